/*
 * Builds file-system paths for the SDK. One is a "/jni/sdk" cache directory chosen between the
 * internal and external cache, and the other is the package name written as a slash-separated
 * path.
 */
package cn.braletor.terminalsdk.base.utils;

import android.content.Context;
import android.os.Environment;

import cn.braletor.terminalsdk.base.ChannelHelper;
import cn.braletor.terminalsdk.base.TerminalSdk;

/**
 * 所有操作路径相关的方法
 */

public class PathUtil {

    /**
     * 获取当前app缓存目录下的 jni/sdk 路径
     *
     * @return 缓存目录下的 jni/sdk 路径
     */
    public static String getCacheDirPath() {
        try {
            // ChannelHelper can force the internal cache. Otherwise the external cache is used
            // when storage is mounted or is not removable.
            if (ChannelHelper.useInternalCache()) {
                return TerminalSdk.appContext.getCacheDir().getPath() + "/jni/sdk";
            } else {
                return (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable() ?
                        TerminalSdk.appContext.getExternalCacheDir().getPath() :
                        TerminalSdk.appContext.getCacheDir().getPath()) + "/jni/sdk";
            }
        } catch (Exception e) {
            // Any exception falls back to the internal cache path, for example a
            // NullPointerException when getExternalCacheDir returns null.
            e.printStackTrace();
            return TerminalSdk.appContext.getCacheDir().getPath() + "/jni/sdk";
        }
    }


    /**
     * 获取应用包名，context 为空时返回空串
     */
    public static String getPackageName2(Context mContext) {
        if (mContext == null) {
            return "";
        }
        return mContext.getApplicationContext().getPackageName();
    }

    /**
     * 将包名转换成斜线表示
     * cn.braletor.terminalsdk ---> cn/braletor/terminalsdk
     */
    public static String getPackagePath(Context mContext) {
        // A null context gives "" through getPackageName2, and so an empty path.
        return getPackageName2(mContext).replace(".", "/");
    }
}
