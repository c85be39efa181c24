/*
 * Headers implementation that adds no request headers at all.
 */
package cn.braletor.terminalsdk.dl;

import java.util.Collections;
import java.util.Map;

 final class EmptyHeaders implements Headers {

	@Override
	public final Map getHeaders() {
		return Collections.emptyMap();
	}
}
