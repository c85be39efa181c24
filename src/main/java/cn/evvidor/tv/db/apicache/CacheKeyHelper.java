/*
 * Joins apiName, apiVersion and each extra with '-' and returns FileHasher.hash of the joined
 * text.
 */
package cn.evvidor.tv.db.apicache;

import cn.evvidor.core.common.focus.FileHasher;

import java.util.Objects;

public final class CacheKeyHelper {

    private static final String CACHE_KEY_TAG = "CacheKey";

    public static String buildKey(String apiName, String apiVersion, String ...extras) {
        // A null apiName or apiVersion throws NullPointerException here.
        Objects.requireNonNull(apiName);
        Objects.requireNonNull(apiVersion);
        StringBuilder key = new StringBuilder(apiName);
        key.append('-');
        key.append(apiVersion);
        // A null extras array adds nothing, but a null element is appended as the text null. For
        // example, ("page", "v1.0", "a", null) hashes "page-v1.0-a-null".
        if (extras != null) {
            for (String item: extras) {
                key.append('-');
                key.append(item);
            }
        }
        return FileHasher.hash(key.toString());
    }
}
