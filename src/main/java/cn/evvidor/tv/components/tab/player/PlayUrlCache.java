/*
 * Maps string keys to a URL and name, each stamped with SystemClock.elapsedRealtime when stored,
 * so changes to the wall clock do not affect expiry. get returns null for an empty key or for a
 * missing or expired entry. Expired entries are removed as they are checked. evictExpiredAsync
 * sweeps all keys on the worker thread.
 */
package cn.evvidor.tv.components.tab.player;

import android.os.SystemClock;
import android.text.TextUtils;

import cn.evvidor.core.common.AsyncHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PlayUrlCache {

    public static final class CacheEntry {

        public String url = null;
        public long timestamp = 0;
        public String name = null;

        public CacheEntry(String url, long timestamp, String name) {
            this.url = url;
            this.timestamp = timestamp;
            this.name = name;
        }

        @Override
        public String toString() {
            return "Cache{url='" + url + '\'' + ", name='" + name + '\'' + '}';
        }

    }

    // Entries expire two hours after being stored
    private static final long CACHE_TTL_MS = 7200000L;
    private final ConcurrentHashMap<String, CacheEntry> cache = new ConcurrentHashMap<>();

    /**
     * Returns true for an empty or missing key. An entry with an empty url or one older than the
     * TTL is removed and reported expired. For example, an entry stored at 1,000 ms and checked at
     * 7,201,001 ms is 7,200,001 ms old, which exceeds 7,200,000, so it is expired.
     */
    private boolean isExpired(String name) {
        if (!TextUtils.isEmpty(name) && cache.containsKey(name)) {
            CacheEntry entry = cache.get(name);
            boolean expired = entry == null || TextUtils.isEmpty(entry.url)
                    || (SystemClock.elapsedRealtime() - entry.timestamp) > CACHE_TTL_MS;
            if (expired) {
                cache.remove(name);
            }
            return expired;
        }
        return true;
    }

    public void put(String key, String url, String name) {
        cache.remove(key);
        cache.put(key, new CacheEntry(url, SystemClock.elapsedRealtime(), name));
    }

    public CacheEntry get(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        return isExpired(name) ? null : cache.get(name);
    }

    public void evictExpiredAsync() {
        AsyncHandler.getInstance().runOnWorkerThread(() -> evictExpired());
    }

    private void evictExpired() {
        for (Map.Entry<String, CacheEntry> entry : cache.entrySet()) {
            if (isExpired(entry.getKey())) {
                cache.remove(entry.getKey());
            }
        }
    }

}
