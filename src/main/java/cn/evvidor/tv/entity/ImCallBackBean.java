package cn.evvidor.tv.entity;

import java.io.Serializable;

/**
 * IM 回调消息（1004 直播下架）
 */
public class ImCallBackBean implements Serializable {
    private String mediaid;

    public String getMediaid() {
        return mediaid;
    }

    public void setMediaid(String mediaid) {
        this.mediaid = mediaid;
    }
}
