/*
 * Describes one installed application: icon, label, package name, size, and version code and name,
 * held in plain fields with getters and setters and no other logic.
 */
package cn.braletor.terminalsdk.bean;

import android.graphics.drawable.Drawable;

public class AppInfo {

    private Drawable icon;// 应用程序图标
    private String appName; // 应用程序名称
    private String packageName; // 应用程序包名 唯一性
    /**
     * Public, unlike the other fields, so it can be read or written directly as well as through
     * getSize and setSize. Both routes reach the same value.
     */
    public long size;// app大小
    private int versionCode;
    private String versionName;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
