/*
 * Carries an authentication response: a numeric code, app id, level, message, a nested
 * AmsAuthDataBean and two untyped lists. Instances are filled through setters or copied from
 * another instance, and the class is Serializable along with the nested data bean.
 */
package cn.braletor.terminalsdk.bean;

import java.io.Serializable;
import java.util.List;

public class AmsAuthResultBean implements Serializable{

    /**
     * Primitive int fields read 0 when never set, so a 0 code or level cannot be told apart from a
     * missing value.
     */
    private  int code;
    private int appId;
    /**
     * Raw List, so no element type is fixed here and callers must cast what they read.
     */
    private List version;
    private String message;
    private int level;
    private AmsAuthDataBean data;
    private List channelCode;

    public AmsAuthResultBean() {
    }

    /**
     * Shallow copy: the two lists and the data bean are shared with the source by reference, so
     * changing one list changes it in both. A null source throws NullPointerException at the first
     * getter call.
     */
    public AmsAuthResultBean(AmsAuthResultBean bean) {
        this.code = bean.getCode();
        this.appId = bean.getAppId();
        this.version = bean.getVersion();
        this.message = bean.getMessage();
        this.level = bean.getLevel();
        this.data = bean.getData();
        this.channelCode = bean.getChannelCode();
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public List getVersion() {
        return version;
    }

    public void setVersion(List version) {
        this.version = version;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public AmsAuthDataBean getData() {
        return data;
    }

    public void setData(AmsAuthDataBean data) {
        this.data = data;
    }

    public List getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(List channelCode) {
        this.channelCode = channelCode;
    }

    /**
     * Lists and data print through their own toString, and only message is quoted.
     */
    @Override
    public String toString() {
        return "AmsAuthResultBean{" +
                "code=" + code +
                ", appId=" + appId +
                ", version=" + version +
                ", message='" + message + '\'' +
                ", level=" + level +
                ", data=" + data +
                ", channelCode=" + channelCode +
                '}';
    }
}
