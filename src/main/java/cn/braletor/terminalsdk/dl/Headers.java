/*
 * Source of request headers; DEFAULT carries the builder's default User-Agent and encoding.
 */
package cn.braletor.terminalsdk.dl;

import java.util.Map;

public interface Headers {

	Headers NONE = new EmptyHeaders();
	Headers DEFAULT = new LazyHeadersBuilder().build();

	Map getHeaders();
}
