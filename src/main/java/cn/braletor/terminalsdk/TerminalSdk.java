/*
 * Exposes a lazily created singleton whose methods hand their work to the base TerminalSdk
 * singleton, SdkLifecycle and LogUtil.
 */
package cn.braletor.terminalsdk;

import android.content.Context;

import cn.braletor.terminalsdk.base.utils.LogUtil;
import cn.braletor.terminalsdk.base.utils.SdkLifecycle;

/**
 * Forwards to cn.braletor.terminalsdk.base.TerminalSdk under the same class name.
 */
public class TerminalSdk {
    private static volatile TerminalSdk sInstance;

    public TerminalSdk() {
    }

    /**
     * Double-checked locking; the volatile field lets callers that see a non-null instance skip
     * the lock and still see it fully constructed.
     */
    public static TerminalSdk getInstance() {
        if (sInstance == null) {
            synchronized (TerminalSdk.class) {
                if (sInstance == null) {
                    sInstance = new TerminalSdk();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context, String adSource) {
        cn.braletor.terminalsdk.base.TerminalSdk.getInstance().init(context, "YOUR_APP_KEY", adSource, 1
        );
    }

    public void loadAd (Context context, String adSpace, String adSource,
                                        int count){
        cn.braletor.terminalsdk.base.TerminalSdk.getInstance().init(context, adSpace, adSource,
                count);
    }

    public void stopTasks (){
        // Delegates entirely to SdkLifecycle.closeSdk.
        SdkLifecycle.closeSdk();
    }

    public void releaseAll (){
        LogUtil.enable();
    }
}
