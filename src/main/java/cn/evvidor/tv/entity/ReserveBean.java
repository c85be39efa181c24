package cn.evvidor.tv.entity;

import java.io.Serializable;

/**
 * 直播预约：lid 为节目 id，sid 为剧集 id，livestatus 0 为未开播；liveFlag 100 为已取消（列表内标记）
 */
public class ReserveBean implements Serializable {
    private String lid;
    private long sid;
    private String name;
    private String posterFid;
    private String storyPlot;
    private String epgId;
    private String liveStartDate;
    private long liveStartTimeStamp;
    private long liveEndTimeStamp;
    private long currTimeStamp;
    private int livestatus;
    private int liveFlag;
    private DetailContentBean detailData;

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosterFid() {
        return posterFid;
    }

    public void setPosterFid(String posterFid) {
        this.posterFid = posterFid;
    }

    public String getStoryPlot() {
        return storyPlot;
    }

    public void setStoryPlot(String storyPlot) {
        this.storyPlot = storyPlot;
    }

    public String getEpgId() {
        return epgId;
    }

    public void setEpgId(String epgId) {
        this.epgId = epgId;
    }

    public String getLiveStartDate() {
        return liveStartDate;
    }

    public void setLiveStartDate(String liveStartDate) {
        this.liveStartDate = liveStartDate;
    }

    public long getLiveStartTimeStamp() {
        return liveStartTimeStamp;
    }

    public void setLiveStartTimeStamp(long liveStartTimeStamp) {
        this.liveStartTimeStamp = liveStartTimeStamp;
    }

    public long getLiveEndTimeStamp() {
        return liveEndTimeStamp;
    }

    public void setLiveEndTimeStamp(long liveEndTimeStamp) {
        this.liveEndTimeStamp = liveEndTimeStamp;
    }

    public long getCurrTimeStamp() {
        return currTimeStamp;
    }

    public void setCurrTimeStamp(long currTimeStamp) {
        this.currTimeStamp = currTimeStamp;
    }

    public int getLivestatus() {
        return livestatus;
    }

    public void setLivestatus(int livestatus) {
        this.livestatus = livestatus;
    }

    public int getLiveFlag() {
        return liveFlag;
    }

    public void setLiveFlag(int liveFlag) {
        this.liveFlag = liveFlag;
    }

    public DetailContentBean getDetailData() {
        return detailData;
    }

    public void setDetailData(DetailContentBean detailData) {
        this.detailData = detailData;
    }
}
