/*
 * Clears and measures Glide's image disk cache away from the calling thread by submitting each job
 * to JniThreadPool and reporting back through a small callback interface. Both jobs fetch the
 * context from AppInitializer when they run. Any exception, including one from requireContext, is
 * printed and the callback is then not called.
 */
package cn.evvidor.tv.utils;

import android.content.Context;

import cn.evvidor.tv.AppInitializer;
import cn.braletor.terminalsdk.base.jni.JniThreadPool;

import com.bumptech.glide.Glide;

/**
 * Glide 图片缓存管理工具类
 */
public class GlideCacheManager {
    
    /**
     * Lazily created single instance; the class holds no other state.
     */
    private static GlideCacheManager instance;
    
    private GlideCacheManager() {
    }
    
    public static GlideCacheManager getInstance() {
        if (instance == null) {
            instance = new GlideCacheManager();
        }
        return instance;
    }
    
    /**
     * 在后台线程清理 Glide 图片缓存
     */
    public void clearGlideCache(final ClearCallback callback) {
        JniThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Context context = AppInitializer.getInstance().requireContext();
                    
                    // Glide requires clearDiskCache to run off the main thread, which is why it
                    // runs inside the pool task; the callback fires from that same task after
                    // clearing finishes.
                    Glide.get(context).clearDiskCache();
                    
                    if (callback != null) {
                        callback.onCleared();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
    /**
     * 获取 Glide 缓存大小
     * @param callback 缓存大小回调
     */
    public void calculateGlideCacheSize(final SizeCallback callback) {
        JniThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Context context = AppInitializer.getInstance().requireContext();
                    
                    // Glide 默认磁盘缓存目录：cache/image_manager_disk_cache
                    String glideCachePath = context.getCacheDir() + "/image_manager_disk_cache";
                    System.out.println("-------Glide图片缓存路径:\"" + glideCachePath + "\"-------");

                    double sizeMb = FileSizeCalculator.calculateSizeMb(glideCachePath, 3);
                    System.out.println("-------Glide图片缓存大小:\"" + sizeMb + "\"MB-------");

                    if (callback != null) {
                        callback.onSizeCalculated(sizeMb);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
    /**
     * 缓存大小回调接口
     */
    public interface SizeCallback {
        void onSizeCalculated(double cacheSizeMb);
    }
    
    /**
     * 清理缓存回调接口
     */
    public interface ClearCallback {
        void onCleared();
    }
}
