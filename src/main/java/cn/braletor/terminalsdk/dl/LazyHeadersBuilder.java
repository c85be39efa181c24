/*
 * Builds LazyHeaders starting from defaults: Accept-Encoding identity and, when the http.agent
 * system property is non-empty, a User-Agent. The shared default map is copied before the first
 * change, so no builder alters it. The first add or set of either default header replaces the
 * default value, while later adds for that name append to it. Other names always append on add and
 * replace on set.
 */
package cn.braletor.terminalsdk.dl;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LazyHeadersBuilder {
	private static final Map DEFAULT_HEADERS;
	private static final String USER_AGENT;
	static {
		USER_AGENT = System.getProperty("http.agent");
		Map defaultHeaders = new HashMap(2);
		if (!TextUtils.isEmpty(USER_AGENT)) {
			defaultHeaders.put("User-Agent",
					Collections.singletonList(new StringHeaderFactory(USER_AGENT)));
		}
		defaultHeaders.put("Accept-Encoding", Collections.singletonList(new StringHeaderFactory(
				"identity")));
		DEFAULT_HEADERS = Collections.unmodifiableMap(defaultHeaders);
	}

	/**
	 * True while headers is the shared default map or a map already handed to a LazyHeaders;
	 * build() sets it again so the next change copies first and leaves the built object untouched.
	 */
	private boolean isInitialHeaders = true;
	private Map headers = DEFAULT_HEADERS;
	private boolean useDefaultEncoding = true;

	private boolean useDefaultUserAgent = true;

	public final LazyHeadersBuilder addHeader(String key, String value) {
		return addHeader(key, new StringHeaderFactory(value));
	}

	public final LazyHeadersBuilder addHeader(String key, HeaderFactory factory) {
		// E.g. addHeader("Accept-Encoding", "gzip") on a fresh builder yields only gzip, not
		// identity,gzip.
		if ((useDefaultEncoding && "Accept-Encoding".equalsIgnoreCase(key))
				|| (useDefaultUserAgent && "User-Agent".equalsIgnoreCase(key))) {
			setHeader(key, factory);
		} else {
			copyHeadersIfNeeded();
			getMutableList(key).add(factory);
		}
		return this;
	}

	public final LazyHeadersBuilder setHeader(String key, String value) {
		return setHeader(key, (value == null) ? null : new StringHeaderFactory(value));
	}

	public final LazyHeadersBuilder setHeader(String key, HeaderFactory factory) {
		copyHeadersIfNeeded();
		// A null factory removes the header; the flags are still cleared below, so a later add of
		// a removed default name appends to an empty list.
		if (factory == null) {
			headers.remove(key);
		} else {
			List factories = getMutableList(key);
			factories.clear();
			factories.add(factory);
		}
		if (useDefaultEncoding && "Accept-Encoding".equalsIgnoreCase(key)) {
			useDefaultEncoding = false;
		}
		if (useDefaultUserAgent && "User-Agent".equalsIgnoreCase(key)) {
			useDefaultUserAgent = false;
		}
		return this;
	}

	private List getMutableList(String key) {
		List factories = (List) headers.get(key);
		if (factories == null) {
			factories = new ArrayList();
			headers.put(key, factories);
		}
		return factories;
	}

	private void copyHeadersIfNeeded() {
		if (isInitialHeaders) {
			isInitialHeaders = false;
			Map copy = new HashMap(headers.size());
			for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
				// Lists are copied too, because the default lists are immutable singleton lists
				// and getMutableList() adds to them.
				copy.put(entry.getKey(), new ArrayList((Collection) entry.getValue()));
			}
			headers = copy;
		}
	}

	public final LazyHeaders build() {
		isInitialHeaders = true;
		return new LazyHeaders(headers);
	}
}
