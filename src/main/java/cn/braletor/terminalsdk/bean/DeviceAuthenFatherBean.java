package cn.braletor.terminalsdk.bean;

import java.io.Serializable;

/**
 * AMS 设备注册请求体 {data:DeviceAuthenBean}。
 */
public class DeviceAuthenFatherBean implements Serializable {
    private DeviceAuthenBean data;

    public DeviceAuthenBean getData() {
        return data;
    }

    public void setData(DeviceAuthenBean data) {
        this.data = data;
    }
}
