package cn.evvidor.tv.entity;

import java.io.Serializable;

/**
 * 详情页推送消息：mediaid/sid 指明详情与剧集，uid 为用户，title 为商品 JSON，time 为时间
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
     * 剧集列表刷新后，让消息指向当前播放的剧集（type 0，剧集列表按它选中）；seriesId 为空时不变
     */
    public void isSeriesidNew(String seriesId) {
        if (seriesId != null) {
            this.sid = seriesId;
            this.type = 0;
        }
    }
}
