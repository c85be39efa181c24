/*
 * Serializable holder for four strings: an error code, a video type, a url and a room id. It has
 * plain getters and setters, and every field, errcode included, is text that starts as null.
 */
package cn.evvidor.tv.components.tab.player;

import java.io.Serializable;

public class VideoUrlBean implements Serializable {

    private String errcode;
    private String videotype;
    private String url;
    private String roomid;

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public String getVideotype() {
        return videotype;
    }

    public void setVideotype(String videotype) {
        this.videotype = videotype;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }
}
