/*
 * Carries the values of one component click log record in mutable fields behind plain accessors,
 * with no validation and no derived data. Because the class implements Serializable, all six
 * fields, the two strings included, are written out when an instance is serialized.
 */
package cn.evvidor.tv.log.beans;

import java.io.Serializable;

public class ComponoentClickLogBean implements Serializable {

    /**
     * 本地跟踪id
     */
    private long localid;

    /**
     * The component id and type are strings, so they start as null, while the numeric fields start
     * at 0. Readers should expect null when no setter was called.
     */
    private String componentid;

    private int componentseq;

    private String componenttype;

    /**
     * pid或者kid
     */
    private long id;

    private long sid;

    public String getComponentid() {
        return componentid;
    }

    public void setComponentid(String componentid) {
        this.componentid = componentid;
    }

    public int getComponentseq() {
        return componentseq;
    }

    public void setComponentseq(int componentseq) {
        this.componentseq = componentseq;
    }

    public String getComponenttype() {
        return componenttype;
    }

    public void setComponenttype(String componenttype) {
        this.componenttype = componenttype;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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
