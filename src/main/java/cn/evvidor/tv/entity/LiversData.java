/*
 * A serializable holder for live-broadcast data: a state string, start and end times, several
 * image and page URLs, a visitor count and a list of anchors. It has only getters and setters and
 * no logic of its own, so values stay exactly as they were set.
 */
package cn.evvidor.tv.entity;

import java.io.Serializable;
import java.util.List;

public class LiversData implements Serializable {
    private String livestate;
    /**
     * Start and end times are kept as strings and are not parsed or checked here.
     */
    private String endtime;
    private String starttime;
    private String headimgurl;
    private String liveurl;
    private String qrcodeurl;
    private String reviewurl;
    /**
     * Defaults to 0 until setVisitorcount is called.
     */
    private long visitorcount;
    /**
     * Stays null until setAnchor is called. The getter returns the stored list itself.
     */
    private List<AnchorData> anchor;

    public String getLivestate() {
        return livestate;
    }

    public void setLivestate(String livestate) {
        this.livestate = livestate;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getLiveurl() {
        return liveurl;
    }

    public void setLiveurl(String liveurl) {
        this.liveurl = liveurl;
    }

    public String getQrcodeurl() {
        return qrcodeurl;
    }

    public void setQrcodeurl(String qrcodeurl) {
        this.qrcodeurl = qrcodeurl;
    }

    public String getReviewurl() {
        return reviewurl;
    }

    public void setReviewurl(String reviewurl) {
        this.reviewurl = reviewurl;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public long getVisitorcount() {
        return visitorcount;
    }

    public void setVisitorcount(long visitorcount) {
        this.visitorcount = visitorcount;
    }

    public List<AnchorData> getAnchor() {
        return anchor;
    }

    public void setAnchor(List<AnchorData> anchor) {
        this.anchor = anchor;
    }
}
