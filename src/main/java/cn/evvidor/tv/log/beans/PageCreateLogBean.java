/*
 * Carries the values recorded when a page is created, in mutable Serializable fields behind plain
 * accessors. Most of its fields appear with the same names and types in PageDestoryLogBean, so
 * values can be copied from one bean to the other field by field. Every field starts at 0 until
 * its setter runs.
 */
package cn.evvidor.tv.log.beans;

import java.io.Serializable;

public class PageCreateLogBean implements Serializable {

    /**
     * 本地跟踪id
     */
    private long localid;

    /**
     * 页面id
     */
    private long pageid;

    /**
     * 页面类型
     */
    private int pagetype;

    private long epgid;

    private long id;

    /**
     * This field has no counterpart in PageDestoryLogBean. Copying into that bean drops the value.
     */
    private long sid;

    private long packageid;

    /**
     * 自定义页面的打开方式,１：窗口方式,２：发送消息方式
     */
    private int pageflag;

    /**
     * 一次人工进入页面的id
     */
    private long pagesession;

    public long getPageid() {
        return pageid;
    }

    public long getPagesession() {
        return pagesession;
    }

    /**
     * This is the same name and type as the page session kept in the destroy bean. Nothing here
     * links the two, so any pairing of records depends on the caller storing equal values.
     */
    public void setPagesession(long pagesession) {
        this.pagesession = pagesession;
    }

    public void setPageid(long pageid) {
        this.pageid = pageid;
    }

    public int getPagetype() {
        return pagetype;
    }

    public void setPagetype(int pagetype) {
        this.pagetype = pagetype;
    }

    public long getEpgid() {
        return epgid;
    }

    public void setEpgid(long epgid) {
        this.epgid = epgid;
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

    public long getPackageid() {
        return packageid;
    }

    public void setPackageid(long packageid) {
        this.packageid = packageid;
    }

    public int getPageflag() {
        return pageflag;
    }

    /**
     * Any int is accepted without a check. A flag that was never set reads 0, which is neither of
     * the two modes listed in the field comment.
     */
    public void setPageflag(int pageflag) {
        this.pageflag = pageflag;
    }

    public long getLocalid() {
        return localid;
    }

    public void setLocalid(long localid) {
        this.localid = localid;
    }
}
