/*
 * Describes what the player needs to start a video: a type code, the play URL, a room id, a resume
 * time and the series item it came from. videotype is a string code: isVideo treats 2, 3 and 4 as
 * videos, and addVideotypeNew rewrites code 5 to 2 or 1 using the series item's newer type field.
 * getVideoidLong turns the string id into a number for callers that need one.
 */
package cn.evvidor.tv.entity;

import java.io.Serializable;

public class DetailPlayerLiveData implements Serializable{
    /**
     * The String errcode and the int errorCode are separate fields, and nothing here links them.
     */
    private String errcode;
    private String videotype;//视频类型
    private String url;   //视频播放地址
    private String roomid;
    private long seektime; //断点续播时间
    private DetailSeriesItem detailSeriesItem;
    private String videoid;
    private String name;
    private int errorCode;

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

    public long getSeektime() {
        return seektime;
    }

    public void setSeektime(long seektime) {
        this.seektime = seektime;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public DetailSeriesItem getDetailSeriesItem() {
        return detailSeriesItem;
    }

    public void setDetailSeriesItem(DetailSeriesItem detailSeriesItem) {
        this.detailSeriesItem = detailSeriesItem;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getVideoidLong() {
        // Returns 0 when videoid is null, not a number, or out of long range, because any failure
        // from Long.valueOf is caught.
        long vidL = 0;
        try {
            vidL = Long.valueOf(videoid);
        } catch (Throwable th) {

        }
        return vidL;
    }
    public boolean isVideo(){
        // A null code or any other code, including 1 and 5, counts as not a video.
        return videotype != null && (videotype.equals("2") || videotype.equals("3") || videotype.equals("4"));
    }

    /**
     * videotype 为 5 时,根据 videotypeNew 更改 videotype
     */
    public void addVideotypeNew() {
        // Must run after detailSeriesItem is set, otherwise code 5 stays unchanged. Example: "5"
        // with videotypeNew "vod" becomes "2", with "live" becomes "1", and with any other value
        // stays "5".
        if (videotype != null && "5".equals(getVideotype())) {
            if (detailSeriesItem != null) {
                String type = detailSeriesItem.getVideotypeNew();
                if (type != null) {
                    if (type.equals("vod")) {
                        this.videotype = "2";
                    } else if (type.equals("live")) {
                        this.videotype = "1";
                    }
                }
            }
        }
    }

}
