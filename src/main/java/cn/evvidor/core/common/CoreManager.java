/*
 * Static holder for process-wide state: the application context, a lazily opened DiskCache, the
 * foreground flag, the channel string, and the component factory and key parser. init should run
 * first; it stores the application context and subscribes to ForegroundMonitor so the foreground
 * flag follows app transitions. The factory and parser getters throw until their setters have been
 * called, and getAppContext falls back to AppInfo before throwing.
 */
package cn.evvidor.core.common;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.evvidor.core.common.cache.DiskCache;
import cn.evvidor.core.common.components.ComponentCreator;
import cn.evvidor.core.common.components.ComponentKeyParser;
import cn.evvidor.core.common.focus.AppInfo;

/**
 * @Description 这是一个全局管理器
 */
public final class CoreManager {

    //应用程序上下文
    private static Context appContext;

    //缓存
    private static volatile DiskCache cache;
    /**
     * Guards lazy creation of cache in getCache.
     */
    private final static Object cacheLock = new Object();

    //主线程Handler
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    //组件创建工厂
    private static ComponentCreator componentFactory;
    private static ComponentKeyParser componentKeyParser;

    private static String channel;
    /**
     * Starts true, so code that asks before the first monitor callback treats the app as being in
     * the foreground.
     */
    private static boolean isForeground = true;

    public static DiskCache getCache() {
        // The cache is opened once under cacheLock. It reads the appContext field directly rather
        // than calling getAppContext, so init should have run first.
        if (cache == null) {
            synchronized (cacheLock) {
                if (cache == null) {
                    cache = DiskCache.get(appContext, "CIBN_ACache");
                }
            }
        }
        return cache;
    }

    /**
     * 初始化
     */
    public static void init(Context applicationContext) {
        if (applicationContext instanceof Application) {
            appContext = applicationContext;
        } else {
            // Converting any Context to the application context avoids holding an activity for the
            // life of the process; the cast below relies on this.
            appContext = applicationContext.getApplicationContext();
        }
        ForegroundMonitor.init((Application) appContext);
        ForegroundMonitor.getInstance(appContext).addListener(new ForegroundMonitor.ForegroundListener() {
            @Override
            public void onForeground() {
                isForeground = true;
            }

            @Override
            public void onBackground() {
                isForeground = false;
            }

        });
    }

    public static Context getAppContext() {
        if (appContext == null) {
            appContext = AppInfo.getContext();
        }

        if (appContext == null) {
            throw new RuntimeException("You should call initAppContext at first!");
        }
        return appContext;
    }

    public static void setChannel(String channel) {
        CoreManager.channel = channel;
    }

    public static String getChannel() {
        // A null or empty channel counts as unset. The first lookup through AppInfo is stored, so
        // later calls skip it unless that result was empty too.
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        setChannel(AppInfo.getChannel(CoreManager.getAppContext()));
        return channel;
    }

    public static void setForeground(boolean foreground) {
        CoreManager.isForeground = foreground;
    }

    public static boolean isForeground() {
        return isForeground;
    }

    /**
     * 设置组件构建工厂
     */
    public static void setComponentFactory(ComponentCreator componentFactory) {
        CoreManager.componentFactory = componentFactory;

    }

    /**
     * 获取组件构建工厂
     */
    public static ComponentCreator getComponentFactory() {
        if (componentFactory == null){
            throw new RuntimeException("You must setComponentFactory at first !!!");
        }
        return componentFactory;
    }

    public static ComponentKeyParser getComponentKeyParser(){
        if (componentKeyParser == null){
            throw new RuntimeException("You must setComponentKeyParser at first !!!");
        }
        return componentKeyParser;
    }

    public static void setComponentKeyParser(ComponentKeyParser parser){
        componentKeyParser = parser;
    }

}
