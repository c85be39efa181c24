package cn.evvidor.tv.utils;

import android.content.Context;
import android.os.Build;

import cn.braletor.terminalsdk.base.utils.DeviceInfo;
import cn.evvidor.tv.AppInitializer;

/**
 * 设备信息（设备 id、型号、MAC），由终端 SDK 的 DeviceInfo 取得
 */
public class DeviceUtils {

    public static String getDeviceId(Context context) {
        return DeviceInfo.getInstance().getDeviceId(context);
    }

    /**
     * 用应用 Context 取设备 id；应用尚未初始化时为空串
     */
    public static String getDeviceId() {
        try {
            return getDeviceId(AppInitializer.getInstance().requireContext());
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getDeviceName() {
        return DeviceInfo.getInstance().getModel();
    }

    public static String getBuildId() {
        return Build.ID != null ? Build.ID : "";
    }

    /**
     * 有线网卡 MAC
     */
    public static String getMac() {
        return DeviceInfo.getInstance().getLanMac();
    }

    /**
     * 无线网卡 MAC
     */
    public static String getSecondaryMac(Context context) {
        return DeviceInfo.getInstance().getWifiMac(context);
    }

    public static String getMacAddress() {
        return DeviceInfo.getInstance().getMacAddress();
    }

    public static String getMacFromContext(Context context) {
        return DeviceInfo.getInstance().getWifiMac(context);
    }

    public static String getFallbackMac() {
        return DeviceInfo.getInstance().getAnyInterfaceMac();
    }
}
