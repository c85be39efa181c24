package cn.braletor.terminalsdk.bean;

import java.io.Serializable;

/**
 * AMS 设备注册应答 {code, data:{appId, termId}}。
 */
public class DeviceAuthenResultBean implements Serializable {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private String appId;
        private String termId;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getTermId() {
            return termId;
        }

        public void setTermId(String termId) {
            this.termId = termId;
        }
    }
}
