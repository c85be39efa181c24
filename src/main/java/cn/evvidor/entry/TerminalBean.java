package cn.evvidor.entry;

import android.os.Build;

import java.io.Serializable;

/**
 * 终端设备信息，注册和设备上报时随请求发送；构造时读取。
 */
public class TerminalBean implements Serializable {
    private String termVendo = Build.MANUFACTURER;
    private String termModel = Build.MODEL;
    private String termOsVersion = Build.VERSION.RELEASE;

    public String getTermVendo() {
        return termVendo;
    }

    public String getTermModel() {
        return termModel;
    }

    public String getTermOsVersion() {
        return termOsVersion;
    }
}
