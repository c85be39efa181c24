/*
 * Holds the values of one collection log record in mutable fields, each behind a plain getter and
 * setter. Nothing is computed or checked, so each field keeps whatever its setter last stored, and
 * a numeric field that was never set reads as 0.
 */
package cn.evvidor.tv.log.beans;

import java.io.Serializable;

public class CollectionLogBean implements Serializable {

    /**
     * The int is stored exactly as passed, and the class gives it no range or meaning.
     */
    private int type;

    private long epgid;

    private long sid;

    /**
     * 珍藏元素id
     */
    private long mediaid;

    /**
     * 所在包id
     */
    private long packageid;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getEpgid() {
        return epgid;
    }

    public void setEpgid(long epgid) {
        this.epgid = epgid;
    }

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public long getMediaid() {
        return mediaid;
    }

    public void setMediaid(long mediaid) {
        this.mediaid = mediaid;
    }

    public long getPackageid() {
        return packageid;
    }

    public void setPackageid(long packageid) {
        this.packageid = packageid;
    }
}
