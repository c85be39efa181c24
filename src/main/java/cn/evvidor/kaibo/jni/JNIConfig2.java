package cn.evvidor.kaibo.jni;

/**
 * 交给 native InitJNI 的配置，序列化为 JSON；终端 SDK 的 InitJNI 也用它（另加 promusChnid）。
 */
public class JNIConfig2 {
    private String vercode;
    private String cachepath;
    private String sldbpath;
    private long availsize;
    private String devId;
    private String chnId;
    private String mac;
    private String mac2;
    private String appId;
    private String projId;
    private String callback_class_path;
    private String chatmsg_method_name;
    private String pullscreen_method_name;
    private long promusChnid;

    public String getVercode() {
        return vercode;
    }

    public void setVercode(String vercode) {
        this.vercode = vercode;
    }

    public String getCachepath() {
        return cachepath;
    }

    public void setCachepath(String cachepath) {
        this.cachepath = cachepath;
    }

    public String getSldbpath() {
        return sldbpath;
    }

    public void setSldbpath(String sldbpath) {
        this.sldbpath = sldbpath;
    }

    public long getAvailsize() {
        return availsize;
    }

    public void setAvailsize(long availsize) {
        this.availsize = availsize;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getChnId() {
        return chnId;
    }

    public void setChnId(String chnId) {
        this.chnId = chnId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMac2() {
        return mac2;
    }

    public void setMac2(String mac2) {
        this.mac2 = mac2;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getProjId() {
        return projId;
    }

    public void setProjId(String projId) {
        this.projId = projId;
    }

    public String getCallback_class_path() {
        return callback_class_path;
    }

    public void setCallback_class_path(String callback_class_path) {
        this.callback_class_path = callback_class_path;
    }

    public String getChatmsg_method_name() {
        return chatmsg_method_name;
    }

    public void setChatmsg_method_name(String chatmsg_method_name) {
        this.chatmsg_method_name = chatmsg_method_name;
    }

    public String getPullscreen_method_name() {
        return pullscreen_method_name;
    }

    public void setPullscreen_method_name(String pullscreen_method_name) {
        this.pullscreen_method_name = pullscreen_method_name;
    }

    public long getPromusChnid() {
        return promusChnid;
    }

    public void setPromusChnid(long promusChnid) {
        this.promusChnid = promusChnid;
    }
}
