// Stand-in for Umeng's com.umeng.commonsdk.UMConfigure (closed analytics SDK, not served): the calls the app
// makes, recorded and otherwise without effect (no statistics are sent).
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_BOX = 2;

    private static boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context context, String appKey, String channel) {
        if (logEnabled) {
            Log.d("UMConfigure", "preInit " + channel);
        }
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        if (logEnabled) {
            Log.d("UMConfigure", "init " + channel + " type " + deviceType);
        }
    }
}
