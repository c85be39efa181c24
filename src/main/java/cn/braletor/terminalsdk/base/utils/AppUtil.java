package cn.braletor.terminalsdk.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.braletor.terminalsdk.base.config.SdkConfig;
import cn.braletor.terminalsdk.base.config.SystemConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppUtil {

    /**
     * 删除 secret_lib 下长度为 0 的 libsdk.so，免得 NativeLibLoader 去加载坏文件。
     */
    public static void checkSoFile(Context context) {
        File libFile = new File(context.getDir("secret_lib", Context.MODE_PRIVATE), "libsdk.so");
        if (libFile.exists() && libFile.length() == 0) {
            libFile.delete();
        }
    }

    /**
     * 清空 dex 优化目录，动态加载的 jar 下次加载时重新生成。
     */
    public static void resetStorage() {
        File[] files = new File(SdkConfig.getDexDir(SystemConfig.getContext())).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * 去掉所有空白字符。
     */
    public static String stripWhitespace(String data) {
        return data.replaceAll("\\s", "");
    }

    /**
     * 本应用申请的权限列表，取不到时返回 null。
     */
    public static List<String> getRequestedPermissions(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions == null) {
                return new ArrayList<>();
            }
            return new ArrayList<>(Arrays.asList(info.requestedPermissions));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
