package cn.evvidor.core.common.cache;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 磁盘缓存（ACache 式），每个名字对应 cacheDir 下的一个目录
 */
public class DiskCache {
    private static final Map<String, DiskCache> INSTANCES = new HashMap<>();

    private final File cacheDir;

    private DiskCache(File cacheDir) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }

    public static synchronized DiskCache get(Context context, String cacheName) {
        File dir = new File(context.getCacheDir(), cacheName);
        DiskCache cache = INSTANCES.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new DiskCache(dir);
            INSTANCES.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }
}
