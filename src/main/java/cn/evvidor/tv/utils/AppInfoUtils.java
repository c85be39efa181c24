/*
 * Collects installed packages into AppInfo beans and serializes them to JSON with fastjson.
 * getInstalledAppsJson calls getInstalledApps, which fills one bean per package and keeps only
 * those that shouldIncludeApp accepts, stopping at MAX_APP_NUM. getAppListJson wraps the list from
 * AppUtil.getRequestedPermissions in a GroupBean instead. Both JSON methods add the device model
 * and manufacturer to the wrapper bean, and both return an empty string on a null list or any
 * exception.
 */
package cn.evvidor.tv.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import cn.braletor.terminalsdk.base.utils.AppUtil;
import cn.braletor.terminalsdk.bean.AppInfo;
import cn.braletor.terminalsdk.bean.GroupBean;
import cn.braletor.terminalsdk.bean.MenuBean;

public class AppInfoUtils {
    /**
     * Upper bound on the list from getInstalledApps; the loop stops as soon as this many packages
     * have been accepted.
     */
    static private final int  MAX_APP_NUM = 20;

    public static String getInstalledAppsJson(Context mContext) {
        try {
            List<AppInfo> appInfos = getInstalledApps(mContext);
            if (appInfos != null) {
                MenuBean menuBean = new MenuBean();
                menuBean.setItems(appInfos);
                menuBean.setImageUrl(Build.MODEL);
                menuBean.setTitle(Build.MANUFACTURER);
                String jsonApp = JSON.toJSONString(menuBean);
                return jsonApp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on a null list or after an exception, so callers get "" instead of null.
        return "";
    }

    public static String getAppListJson(Context mContext) {
        try {
            List appInfos = AppUtil.getRequestedPermissions(mContext);
            if (appInfos != null) {
                GroupBean groupBean = new GroupBean();
                groupBean.setItems(appInfos);
                groupBean.setDescription(Build.MODEL);
                groupBean.setName(Build.MANUFACTURER);
                String jsonApp = JSON.toJSONString(groupBean);
                return jsonApp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static List<AppInfo> getInstalledApps(Context context) {
        final PackageManager pm = context.getPackageManager();
        List<AppInfo> apps = new ArrayList<AppInfo>();
        // Flags 0 request no optional details such as permissions or activities.
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        for (PackageInfo info : packageInfos) {
            AppInfo appInfo = new AppInfo();
            String pkg = info.packageName;
            String appName = info.applicationInfo.loadLabel(pm).toString();
            appInfo.setPackageName(pkg);
            appInfo.setAppName(appName);
            appInfo.setVersionCode(info.versionCode);
            appInfo.setVersionName(info.versionName);
            // firstInstallTime exists only from API 9, so on older devices setSize is never
            // called.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                appInfo.setSize(info.firstInstallTime);
            }
            // Every bean is filled before this filter, so rejected packages still have their label
            // loaded.
            if (shouldIncludeApp(info.applicationInfo)) {
                apps.add(appInfo);
                // The list grows by one at a time, so the equality check stops it at exactly 20,
                // kept in PackageManager order.
                if (apps.size() == MAX_APP_NUM) {
                    break;
                }
            }
        }
        return apps;
    }

    /**
     * Example: an updated preinstalled app has FLAG_UPDATED_SYSTEM_APP and is kept; an untouched
     * system app is dropped; a user app without FLAG_SYSTEM is kept.
     */
    public static boolean shouldIncludeApp(ApplicationInfo ai) {
        if ((ai.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
            return true;
        } else {
            return (ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
        }
    }

}
