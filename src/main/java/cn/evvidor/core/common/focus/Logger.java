package cn.evvidor.core.common.focus;

import android.util.Log;

/**
 * 全工程唯一的日志入口。
 */
public final class Logger {
    private static final String DEFAULT_TAG = "Logger";

    public static boolean debugEnabled = true;

    private Logger() {
    }

    public static void log(String msg) {
        if (debugEnabled) {
            Log.d(DEFAULT_TAG, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void logError(String msg) {
        error(DEFAULT_TAG, msg);
    }
}
