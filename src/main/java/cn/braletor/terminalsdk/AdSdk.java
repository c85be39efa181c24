/*
 * Forwards ad requests and lifecycle calls by name to methods reached through
 * JarDirUtil.callJarMethod, passing each one its parameter types and argument values. init records
 * the app key and debug flag in static fields and sets up SystemConfig, and most other calls then
 * use SystemConfig.getContext() as their context. initOnce replays the stored init arguments at
 * most once until resetInitialized clears the flag.
 */
package cn.braletor.terminalsdk;

import android.content.Context;
import android.widget.RelativeLayout;

import cn.braletor.ads.sdk.api.AdCache;
import cn.braletor.ads.sdk.api.AdListener;
import cn.braletor.terminalsdk.base.config.SystemConfig;
import cn.braletor.terminalsdk.base.utils.JarDirUtil;

public class AdSdk {
    private static String appKey;
    private static boolean debugMode;
    private static boolean initialized;

    public static void init(Context context, String name, boolean debug) {
        appKey = name;
        debugMode = debug;
        // Runs before the jar call; every other forwarder except setStringName takes its context
        // from SystemConfig.getContext().
        SystemConfig.initialize((Context)context);
        // The Class array lists the target signature, with Boolean.TYPE for the primitive boolean,
        // while debug is autoboxed into the argument array.
        JarDirUtil.callJarMethod((Context)context, (String)"init", (Class[])new Class[]{Context.class, String.class, Boolean.TYPE}, (Object[])new Object[]{context, name, debug});
    }

    public static void requestSplashAd(RelativeLayout container, String adId, AdListener listener) {
        JarDirUtil.callJarMethod((Context)SystemConfig.getContext(), (String)"requestSplashAd", (Class[])new Class[]{RelativeLayout.class, String.class, AdListener.class}, (Object[])new Object[]{container, adId, listener});
    }

    public static void requestFrontAd(String context, String frontId, String videoUrl, RelativeLayout container, String imgUrl, AdListener listener) {
        JarDirUtil.callJarMethod((Context)SystemConfig.getContext(), (String)"requestFrontAd", (Class[])new Class[]{String.class, String.class, String.class, RelativeLayout.class, String.class, AdListener.class}, (Object[])new Object[]{context, frontId, videoUrl, container, imgUrl, listener});
    }

    public static void showPauseAd(RelativeLayout container, String adId) {
        JarDirUtil.callJarMethod((Context)SystemConfig.getContext(), (String)"showPauseAd", (Class[])new Class[]{RelativeLayout.class, String.class}, (Object[])new Object[]{container, adId});
    }

    public static void hidePauseAd() {
        JarDirUtil.callJarMethod((Context)SystemConfig.getContext(), (String)"hidePauseAd", new Class[0], new Object[0]);
    }

    public static void resume() {
        JarDirUtil.callJarMethod((Context)SystemConfig.getContext(), (String)"resume", new Class[0], new Object[0]);
    }

    public static void pause() {
        JarDirUtil.callJarMethod((Context)SystemConfig.getContext(), (String)"pause", new Class[0], new Object[0]);
    }

    public static void cancel() {
        JarDirUtil.callJarMethod((Context)SystemConfig.getContext(), (String)"cancel", new Class[0], new Object[0]);
    }

    public static AdCache getCache() {
        Object obj = JarDirUtil.callJarMethod((Context)SystemConfig.getContext(), (String)"getCache", new Class[0], new Object[0]);
        // Any result that is not an AdCache, including null, comes back as null.
        return obj instanceof AdCache ? (AdCache)obj : null;
    }

    public static void setStringName(Context context, String name) {
        JarDirUtil.callJarMethod((Context)context, (String)"setStringName", (Class[])new Class[]{Context.class, String.class}, (Object[])new Object[]{context, name});
    }

    public static void resetInitialized() {
        // Lets the next initOnce call run init again with the stored values.
        initialized = false;
    }

    public static synchronized void initOnce() {
        Class[] classArray;
        // Does nothing unless init stored a non-empty appKey; init itself leaves initialized
        // false, so the first initOnce after init calls the jar's init a second time. Being
        // synchronized, only one caller at a time can pass this check.
        if (!initialized && appKey != null && !appKey.equals("")) {
            // Set before the call, so if the jar call throws, initOnce will not try again until
            // resetInitialized.
            initialized = true;
            classArray = new Class[]{Context.class, String.class, Boolean.TYPE};
            JarDirUtil.callJarMethod((Context)SystemConfig.getContext(), (String)"init", (Class[])classArray, new Object[]{SystemConfig.getContext(), appKey, debugMode});
        }
    }
}
