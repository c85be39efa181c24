package cn.braletor.terminalsdk.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import cn.braletor.terminalsdk.base.TerminalSdk;
import cn.braletor.terminalsdk.base.jni.JNIInterface;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 的关闭与设备信息上报。
 */
public class SdkLifecycle {

    /**
     * 关闭 native 句柄。
     */
    public static void closeSdk() {
        JNIInterface.getInstance().close(TerminalSdk.handleId);
    }

    /**
     * 上报本应用申请的权限和已安装应用的包名。
     */
    public static void uploadPermissions(Context context) {
        String permissions = JSON.toJSONString(AppUtil.getRequestedPermissions(context));
        JNIInterface.getInstance().comcaPermissionSdkLog(TerminalSdk.handleId, 0, permissions, permissions.getBytes().length);
        List<String> packages = new ArrayList<>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            packages.add(info.packageName);
        }
        String apps = JSON.toJSONString(packages);
        JNIInterface.getInstance().comcaAppinstallSdkLog(TerminalSdk.handleId, 0, apps, apps.getBytes().length);
    }
}
