/*
 * Holds the values of one playback-end log record in mutable Serializable fields behind plain
 * accessors. The two names are each paired with a separate length field, and no setter derives one
 * from the other, so a caller that fills the bean must set both to keep them consistent. Apart
 * from playid in the one-argument form, each constructor leaves strings null and numbers 0.
 */
package cn.evvidor.tv.log.beans;

import java.io.Serializable;

public class PlayerEndLogBean implements Serializable {

    /**
     * 本地跟踪id
     */
    private long localid;
    
    /**
     * 播放id
     */
    private long playid;

    /**
     * 长度
     */
    private int vnlen;

    /**
     * 稿件名称
     */
    private String videoName;

    /**
     * 稿件编号VID
     */
    private long vid;

    /**
     * 播放状态,00：结束播放
     */
    private int playstatus;
    /**
     * 错误描述
     */
    private String errordesc;

    /**
     * 错误描述长度
     */
    private int edlen;

    /**
     * 延迟
     */
    private int delay;

    /**
     * 卡的次数
     */
    private int catonnum;
    
    private long mid;
    
    private long sid;
    
    /**
     * This field is reached through getsName and setsName, with a lower-case s. Renaming those
     * methods changes the property name that bean-introspecting tools report.
     */
    private String sName;
    
    /**
     * This length is separate from sName. If the name is set to a 5-character string, the length
     * stays 0 until setSnlen(5) is also called.
     */
    private int snlen;
    
    
    public PlayerEndLogBean() {
        
    }
    
    /**
     * Every field other than playid is left at 0 or null.
     */
    public PlayerEndLogBean(long pid){
        this.playid = pid;
    }

    public long getPlayid() {
        return playid;
    }

    public void setPlayid(long playid) {
        this.playid = playid;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public int getVnlen() {
        return vnlen;
    }

    /**
     * This setter does not read videoName. Setting a new name leaves the old length in place until
     * it is set again here.
     */
    public void setVnlen(int vnlen) {
        this.vnlen = vnlen;
    }

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public int getPlaystatus() {
        return playstatus;
    }

    public void setPlaystatus(int playstatus) {
        this.playstatus = playstatus;
    }

    public String getErrordesc() {
        return errordesc;
    }

    public void setErrordesc(String errordesc) {
        this.errordesc = errordesc;
    }

    public int getEdlen() {
        return edlen;
    }

    /**
     * The error length is stored on its own, just like the name lengths. With errordesc left null,
     * this value still reads whatever was last stored.
     */
    public void setEdlen(int edlen) {
        this.edlen = edlen;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getCatonnum() {
        return catonnum;
    }

    /**
     * The stall count is taken as given and never incremented by this class, so a caller counting
     * stalls must pass the total.
     */
    public void setCatonnum(int catonnum) {
        this.catonnum = catonnum;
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

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public int getSnlen() {
        return snlen;
    }

    public void setSnlen(int snlen) {
        this.snlen = snlen;
    }

    public long getLocalid() {
        return localid;
    }

    public void setLocalid(long localid) {
        this.localid = localid;
    }
    
}
