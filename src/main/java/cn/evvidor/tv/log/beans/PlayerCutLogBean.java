/*
 * Holds the values of one playback status-change log record in mutable Serializable fields behind
 * plain accessors. The one-argument constructor sets only the play id. Every other field starts at
 * 0 until its setter runs.
 */
package cn.evvidor.tv.log.beans;

import java.io.Serializable;

public class PlayerCutLogBean implements Serializable {

    /**
     * 本地跟踪id
     */
    private long localid;

    /**
     * 播放id
     */
    private long playid;

    /**
     * 稿件编号VID,稿件ID、如果自定义っ该值为0
     */
    private long vid;
    /**
     * 码率
     */
    private int bitrate;
    /**
     * 播放状态,00：开始合同播放、01：画面卡顿、02：卡顿结束恢复播放、03：异常停止、04：正常停止
     */
    private int playstatus;

    private long mid;

    private long sid;

    public PlayerCutLogBean() {

    }

    /**
     * Only playid is set from the argument, so vid, bitrate, status, mid, sid and localid all stay
     * 0.
     */
    public PlayerCutLogBean(long pid) {
        this.playid = pid;
    }

    public long getPlayid() {
        return playid;
    }

    public void setPlayid(long playid) {
        this.playid = playid;
    }

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getPlaystatus() {
        return playstatus;
    }

    /**
     * The two-digit codes in the field comment are held as an int, so 00 through 04 are stored as
     * 0 through 4. A status that was never set reads 0, which is the same as the first code.
     */
    public void setPlaystatus(int playstatus) {
        this.playstatus = playstatus;
    }

    public long getMid() {
        return mid;
    }

    public void setMid(long mid) {
        this.mid = mid;
    }

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public long getLocalid() {
        return localid;
    }

    public void setLocalid(long localid) {
        this.localid = localid;
    }
}
