package cn.evvidor.tv.entity;

import java.io.Serializable;

/**
 * 详情页推送消息：type 为消息码（1003 商品浮层，1005/1006 更新，1007 支付），title 为商品 JSON
 */
public class DetailMessage implements Serializable {
    private int type;
    private String mediaid;
    private String sid;
    private String uid;
    private String title;
    private String time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMediaid() {
        return mediaid;
    }

    public void setMediaid(String mediaid) {
        this.mediaid = mediaid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * 消息的剧集 id 与当前剧集 id 相同
     */
    public boolean isSeriesidNew(String seriesId) {
        return sid != null && sid.equals(seriesId);
    }

}
