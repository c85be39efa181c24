package cn.evvidor.core.common.focus;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import cc.evvidor.tv.kaibo.AppBuildConfig;

/**
 * 应用信息：上下文、渠道、版本
 */
public final class AppInfo {
    /** 清单 meta-data 中的渠道名 */
    private static final String CHANNEL_META = "UMENG_CHANNEL";

    private static Context context;

    private AppInfo() {
    }

    /** 最近一次查询时传入的应用上下文，没有查询过时为 null */
    public static Context getContext() {
        return context;
    }

    private static void remember(Context ctx) {
        if (context == null && ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static String getChannel(Context ctx) {
        remember(ctx);
        try {
            ApplicationInfo info = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && !TextUtils.isEmpty(meta.getString(CHANNEL_META))) {
                return meta.getString(CHANNEL_META);
            }
        } catch (Exception ignored) {
        }
        return AppBuildConfig.CHANNEL;
    }

    public static String getChannelId(Context ctx) {
        return getChannel(ctx);
    }

    public static String getVersionName(Context ctx) {
        remember(ctx);
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
