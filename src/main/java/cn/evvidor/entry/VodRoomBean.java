package cn.evvidor.entry;

import java.io.Serializable;

/**
 * 已购买直播间；state 为 0 表示已过期。
 */
public class VodRoomBean implements Serializable {
    private String contentId;
    private String contentName;
    private String contentImg;
    private int state;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getContentImg() {
        return contentImg;
    }

    public void setContentImg(String contentImg) {
        this.contentImg = contentImg;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
