/*
 * Holds the values of one playback-start log record in mutable Serializable fields behind plain
 * accessors. Three strings each have a separate length field: videoName with vnlen, sName with
 * snlen, and playurl with pulen. The setters never compute a length, so a caller that changes a
 * string must also set its length. Apart from playid, which the one-argument constructor sets,
 * every field starts at 0 or null.
 */
package cn.evvidor.tv.log.beans;

import java.io.Serializable;

public class PlayerStartLogBean implements Serializable {

    /**
     * 本地跟踪id
     */
    private long localid;
    
    /**
     * 播放id
     */
    private long playid;

    /**
     * 稿件名称
     */
    private String videoName;

    /**
     * 名称长度
     */
    private int vnlen;

    /**
     * 稿件编号VID
     */
    private long vid;

    private long sid;
    
    /**
     * The accessors are getsName and setsName, with a lower-case s. Its length is held in snlen
     * and is not derived from it.
     */
    private String sName;

    private long mid;

    /**
     * 播放地址
     */
    private String playurl;

    /**
     * 地址长度
     */
    private int pulen;

    /**
     * 播放稿件类型,01：点播、02：直播
     */
    private int playtype;

    private long epgid;

    private long packageid;
    
    /**
     * For a 4-character sName, this stays 0 until setSnlen(4) is called, and nothing checks that
     * the two agree.
     */
    private int snlen;
    
    
    public PlayerStartLogBean() {
        
    }
    
    /**
     * Only playid comes from the argument. The strings stay null and every other number stays 0.
     */
    public PlayerStartLogBean(long pid){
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

    public void setVnlen(int vnlen) {
        this.vnlen = vnlen;
    }

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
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

    public String getPlayurl() {
        return playurl;
    }

    /**
     * The URL is stored as given, and pulen is left unchanged.
     */
    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public int getPulen() {
        return pulen;
    }

    /**
     * For a 20-character playurl, this must be set to 20 separately. Nothing compares it with the
     * stored string.
     */
    public void setPulen(int pulen) {
        this.pulen = pulen;
    }

    public int getPlaytype() {
        return playtype;
    }

    /**
     * Codes 01 and 02 from the field comment are kept as 1 and 2. A type that was never set reads
     * 0, which matches neither.
     */
    public void setPlaytype(int playtype) {
        this.playtype = playtype;
    }

    public long getEpgid() {
        return epgid;
    }

    public void setEpgid(long epgid) {
        this.epgid = epgid;
    }

    public long getPackageid() {
        return packageid;
    }

    public void setPackageid(long packageid) {
        this.packageid = packageid;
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
