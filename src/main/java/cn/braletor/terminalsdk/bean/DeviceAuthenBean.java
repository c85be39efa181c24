/*
 * Collects the device and app details sent with an authentication request. The constructor does
 * all the work: it reads hardware and app values from a new DeviceInfo, two stored settings from
 * SharedPrefsUtil and the OS version from TerminalSdk, and stores each one through its setter.
 * After that the object is a snapshot, and later changes on the device are not reflected unless
 * setters are called again.
 */
package cn.braletor.terminalsdk.bean;

import android.content.Context;

import cn.braletor.terminalsdk.base.TerminalSdk;
import cn.braletor.terminalsdk.base.utils.DeviceInfo;
import cn.braletor.terminalsdk.base.utils.SharedPrefsUtil;

import java.io.Serializable;

/**
 * 鉴权时，设备的参数信息bean
 */

public class DeviceAuthenBean implements Serializable{

    /**
     * Fixed, so serialized forms stay readable after the class changes; otherwise Java derives the
     * ID from the class shape.
     */
    private static final long serialVersionUID = -5172227272571745659L;

    private String termWiredMac;
    private String termWirelessMac;
    private String termVendo;
    private String termModel;
    private String termResolution;
    private String termOsNam;
    private String termOsVersion;
    private String termHid ;
    private int termType;
    private String appName;
    private String appPackageName;
    private String appVersion;
    private String appVersionCode;

    private String appChannel;
    private String sdkVersion;

    /**
     * Every value is read once here, so the Context must be usable for the DeviceInfo lookups at
     * construction time. Each setter only stores its value, so the calls do not depend on one
     * another's order.
     */
    public DeviceAuthenBean(Context context) {
        DeviceInfo deviceInfo = new DeviceInfo();


        // Reads the stored setting under "TERMTYPE", passing 0 as the fallback argument to
        // getInt2.
        setTermType(SharedPrefsUtil.getInt2("TERMTYPE",0));
        setTermHid(deviceInfo.getDeviceId(context));
        setTermWiredMac(deviceInfo.getLanMac());
        setTermWirelessMac(deviceInfo.getWifiMacForLog(context));
        setTermVendo(deviceInfo.getManufacturer());
        setTermModel(deviceInfo.getModelName());
        setTermResolution(deviceInfo.getScreenSizeText(context));

        // The OS name is the fixed string "android" rather than a value read from the device.
        setTermOsNam("android");
        // Reads the static TerminalSdk.osVersion at this moment, so the bean keeps whatever value
        // that field holds when it is constructed.
        setTermOsVersion(TerminalSdk.osVersion);
        setAppName(deviceInfo.getAppLabel(context));
        setAppPackageName(deviceInfo.getAppPackageName(context));
        setAppVersion(deviceInfo.getAppVersionName(context));
        // appVersionCode is kept as a String, as returned by DeviceInfo.getVersionCode.
        setAppVersionCode(deviceInfo.getVersionCode(context));

        // The channel comes from a stored setting, with an empty string passed as the fallback.
        setAppChannel(SharedPrefsUtil.getString2("cibnkey1024",""));
        // The SDK version is a literal, so it changes only when this line is edited.
        setSdkVersion("1.0.3.5");
    }

    public String getTermWiredMac() {
        return termWiredMac;
    }

    public void setTermWiredMac(String termWiredMac) {
        this.termWiredMac = termWiredMac;
    }

    public String getTermWirelessMac() {
        return termWirelessMac;
    }

    public void setTermWirelessMac(String termWirelessMac) {
        this.termWirelessMac = termWirelessMac;
    }

    public String getTermVendo() {
        return termVendo;
    }

    public void setTermVendo(String termVendo) {
        this.termVendo = termVendo;
    }

    public String getTermModel() {
        return termModel;
    }

    public void setTermModel(String termModel) {
        this.termModel = termModel;
    }

    public String getTermResolution() {
        return termResolution;
    }

    public void setTermResolution(String termResolution) {
        this.termResolution = termResolution;
    }

    public String getTermOsNam() {
        return termOsNam;
    }

    public void setTermOsNam(String termOsNam) {
        this.termOsNam = termOsNam;
    }

    public String getTermOsVersion() {
        return termOsVersion;
    }

    public void setTermOsVersion(String termOsVersion) {
        this.termOsVersion = termOsVersion;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public int getTermType() {
        return termType;
    }

    public void setTermType(int termType) {
        this.termType = termType;
    }

    public String getTermHid() {
        return termHid;
    }

    public void setTermHid(String termHid) {
        this.termHid = termHid;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /**
     * Static accessor for the serialization ID, which does not depend on any instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
