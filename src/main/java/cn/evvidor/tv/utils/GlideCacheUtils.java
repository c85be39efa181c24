/*
 * Chooses where Glide keeps its disk cache: a "glide" directory capped at 250 * 1024 * 1024 =
 * 262,144,000 bytes. The external cache directory is used only when external storage counts as
 * available and its glide subdirectory already exists; otherwise the internal cache directory is
 * used. getDiskCachePath and createDiskCache apply the same rule, one returning the path and the
 * other a Glide DiskCache.Factory, so both point at the same place.
 */
package cn.evvidor.tv.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Glide磁盘缓存工具类
 * 提供统一的缓存路径和磁盘缓存创建方法
 */
public class GlideCacheUtils {

    /**
     * Glide磁盘缓存目录名称
     */
    private static final String DISK_CACHE_DIR_NAME = "glide";
    
    /**
     * Glide磁盘缓存大小：250MB
     */
    private static final int DISK_CACHE_SIZE = 250 * 1024 * 1024;

    /**
     * 获取Glide磁盘缓存路径
     * 优先使用externalCacheDir，不可用时使用cacheDir
     *
     * @param context 应用上下文
     * @return 磁盘缓存目录路径，如果都不可用返回空字符串
     */
    public static final String getDiskCachePath(Context context) {
        // 优先尝试外部存储缓存
        File cacheDir = null;
        // getExternalCacheDir can return null even when the storage state check passes, so both
        // conditions are required.
        if (isExternalStorageAvailable() && context.getExternalCacheDir() != null) {
            cacheDir = context.getExternalCacheDir();
        }

        try {
            if (cacheDir != null && cacheDir.exists()) {
                File glideDir = new File(cacheDir, DISK_CACHE_DIR_NAME);
                if (glideDir.exists() && glideDir.isDirectory()) {
                    return glideDir.getAbsolutePath();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 回退到应用内部缓存目录
        File internalCacheDir = context.getCacheDir();
        if (internalCacheDir == null) {
            // An empty string is returned only when the internal cache dir is also unavailable;
            // the internal path returned below is not checked for existence.
            return "";
        }
        return new File(internalCacheDir, DISK_CACHE_DIR_NAME).getAbsolutePath();
    }

    /**
     * 创建Glide磁盘缓存
     * 优先使用外部存储，不可用时使用内部存储
     * 
     * @param context 应用上下文
     * @return 磁盘缓存策略
     */
    public static final com.bumptech.glide.load.engine.cache.DiskCache.Factory createDiskCache(Context context) {
        if (isExternalStorageAvailable() && context.getExternalCacheDir() != null) {
            com.bumptech.glide.load.engine.cache.DiskCache.Factory fd = new com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory(
                context,
                DISK_CACHE_DIR_NAME,
                DISK_CACHE_SIZE
            );
            // 检查目录是否真实存在
            File cacheDir = new File(context.getExternalCacheDir(), DISK_CACHE_DIR_NAME);
            // Falls back to the internal factory when the external glide subdirectory has not been
            // created yet, which keeps this choice in line with getDiskCachePath.
            if ((!cacheDir.exists()) || (!cacheDir.isDirectory())) {
                fd = new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(
                    context,
                    DISK_CACHE_DIR_NAME,
                    DISK_CACHE_SIZE
                );
            }
            return fd;
        }
        // 回退到内部存储缓存
        return new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(
            context,
            DISK_CACHE_DIR_NAME,
            DISK_CACHE_SIZE
        );
    }

    /**
     * 检查外部存储是否可用
     *
     * @return true表示外部存储可用
     */
    private static final boolean isExternalStorageAvailable() {
        // True when the primary external storage is mounted, or when it is built in (not
        // removable) whatever its current state.
        String state = Environment.getExternalStorageState();
        // 挂载状态检查
        return Environment.MEDIA_MOUNTED.equals(state) ||
               (!Environment.isExternalStorageRemovable());
    }
}
