/*
 * Wraps one private SharedPreferences file with static typed getters and setters. getPrefs opens
 * the file on first use through the AppInitializer context and caches it in a static field without
 * locking. The plain put methods write with commit, which blocks until the write is stored and
 * whose result is discarded. The Async and remove methods use apply, which updates memory at once
 * and writes in the background. The Safe variants only test their context for null and never read
 * from it.
 */
package cn.evvidor.tv.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.evvidor.tv.AppInitializer;

public class SpUtils {
	
	/**
	 * Stays null until the first getPrefs call; every other method goes through getPrefs.
	 */
	private static SharedPreferences prefs = null;

	private static final String prefName = "CIBN-OTT";

	public static SharedPreferences getPrefs() {
		if (prefs == null) {
			prefs = AppInitializer.getInstance().requireContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
		}
		return prefs;
	}

	public static boolean hasKey(String key) {
		return getPrefs().contains(key);
	}
	
    //存储boolean（同步）
    public static void putBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).commit();
    }
    
    //存储String（同步）
    public static void putString(String key, String value) {
    	getPrefs().edit().putString(key, value).commit();
    }

    //存储int（同步）
    public static void putInt(String key, int value) {
    	getPrefs().edit().putInt(key, value).commit();
    }

    //存储float（同步）
    public static void putFloat(String key, float value) {
    	getPrefs().edit().putFloat(key, value).commit();
    }

    //存储long型（同步）
    public static void putLong(String key, long value) {
    	getPrefs().edit().putLong(key, value).commit();
    }

    //获得boolean
    public static boolean getBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }
    
    //获得String
    public static String getString(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    //获得int
    public static int getInt(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    //获得float
    public static float getFloat(String key, float defValue) {
        return getPrefs().getFloat(key, defValue);
    }

    //获得long
    public static long getLong(String key, long defValue) {
        return getPrefs().getLong(key, defValue);
    }

    //获得String，context为空时返回空串
    public static String getStringSafe(Context context, String key, String defValue) {
        return context != null ? getPrefs().getString(key, defValue) : "";
    }

    //异步存储String
    public static void putStringAsync(String key, String value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 获取Int，context为空时返回0
     */
    public static int getIntSafe(Context context, String key, int defValue) {
        return context != null ? getPrefs().getInt(key, defValue) : 0;
    }

    public static void putIntAsync(String key, int value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void clearAll() {
    	// Removes every key in the file, including keys written by other callers, and blocks until
    	// stored.
    	getPrefs().edit().clear().commit();
    }

    //删除
    public static void removeKeySafe(Context context, String key) {
        // A null context makes this a no-op; otherwise the key is removed in the background.
        if(context != null) {
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.remove(key);
            editor.apply();
        }
    }

    public static void removeKey(String key) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.remove(key);
        editor.apply();
    }
}
