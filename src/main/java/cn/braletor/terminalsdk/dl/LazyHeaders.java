/*
 * Immutable header set that keeps, per header name, a list of HeaderFactory objects and turns them
 * into plain strings only on the first getHeaders() call. The result is cached and then returned
 * on every later call, so factories are read once. equals and hashCode compare the raw factory
 * lists, not the generated strings.
 */
package cn.braletor.terminalsdk.dl;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LazyHeaders implements Headers {
	private final Map rawHeaders;
	private volatile Map combinedHeaders;

	LazyHeaders(Map headers) {
		rawHeaders = Collections.unmodifiableMap(headers);
	}

	@Override
	public final Map getHeaders() {
		// Double-checked so concurrent callers generate the map once; volatile makes the finished
		// map visible to other threads.
		if (combinedHeaders == null) {
			synchronized (this) {
				if (combinedHeaders == null) {
					combinedHeaders = Collections
							.unmodifiableMap(generateHeaders());
				}
			}
		}
		return combinedHeaders;
	}

	private Map generateHeaders() {
		Map combinedHeaders = new HashMap();
		for (Map.Entry headerEntry : (Set<Map.Entry>) this.rawHeaders.entrySet()) {
			StringBuilder sb = new StringBuilder();
			List factories = (List) headerEntry.getValue();
			int size = factories.size();
			for (int i = 0; i < size; i++) {
				HeaderFactory factory = (HeaderFactory) factories
						.get(i);
				String header = factory.getValue();
				sb.append(header);
				// Values for one name are joined with commas and no space, e.g. factories "gzip"
				// and "br" give "gzip,br".
				if (i != size - 1) {
					sb.append(',');
				}
			}
			combinedHeaders.put(headerEntry.getKey(), sb.toString());
		}
		return combinedHeaders;
	}

	@Override
	public final String toString() {
		return "LazyHeaders{headers=" + rawHeaders + "}";
	}

	@Override
	public final boolean equals(Object o) {
		if (o instanceof LazyHeaders) {
			LazyHeaders other = (LazyHeaders) o;
			return rawHeaders.equals(other.rawHeaders);
		}
		return false;
	}

	@Override
	public final int hashCode() {
		return rawHeaders.hashCode();
	}
}
