package cn.braletor.terminalsdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.braletor.terminalsdk.base.config.SystemConfig;

/**
 * SDK 自己的 SharedPreferences（文件 terminal_sdk），需先有 SystemConfig 的上下文。
 */
public class SharedPrefsUtil {
    private static final String PREFS_NAME = "terminal_sdk";

    private static SharedPreferences prefs() {
        return SystemConfig.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString2(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString2(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt2(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt2(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
