package cn.braletor.terminalsdk.bean;

import java.io.Serializable;

/**
 * 宿主传入的 SDK 状态，code 为 54007 时由宿主处理 jar 调用。
 */
public class SdkBean implements Serializable {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
