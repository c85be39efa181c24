/*
 * Carries the values recorded when a page is destroyed, in mutable Serializable fields behind
 * plain accessors. Compared with PageCreateLogBean, it adds a user-action flag and the previous
 * page id and has no sid. No method computes or checks a value.
 */
package cn.evvidor.tv.log.beans;

import java.io.Serializable;

public class PageDestoryLogBean implements Serializable {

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

    private long packageid;

    /**
     * 页面跳转,点击跳转的页面为１跳转到其他页面为０ 默认为0
     */
    private short useraction;

    /**
     * This value has the same name and type as the create bean's page session. Only the caller can
     * make the two equal; nothing in this class does so.
     */
    private long pagesession;

    /**
     * 自定义页面的打开方式,１：窗口方式,２：发送消息方式
     */
    private int pageflag;

    /**
     * 上一个页面id
     */
    private long oldid;

    public long getPageid() {
        return pageid;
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

    public long getPackageid() {
        return packageid;
    }

    public void setPackageid(long packageid) {
        this.packageid = packageid;
    }

    public short getUseraction() {
        return useraction;
    }

    /**
     * The parameter is a short, so a caller holding an int flag must cast it. The default of 0
     * named in the field comment comes from Java field initialization, not from code in this
     * class.
     */
    public void setUseraction(short useraction) {
        this.useraction = useraction;
    }

    public long getPagesession() {
        return pagesession;
    }

    public void setPagesession(long pagesession) {
        this.pagesession = pagesession;
    }

    public int getPageflag() {
        return pageflag;
    }

    public void setPageflag(int pageflag) {
        this.pageflag = pageflag;
    }

    public long getLocalid() {
        return localid;
    }

    public void setLocalid(long localid) {
        this.localid = localid;
    }

    public long getOldid() {
        return oldid;
    }

    /**
     * The previous page id is stored exactly as passed. If it is never set, it reads 0.
     */
    public void setOldid(long oldid) {
        this.oldid = oldid;
    }
}
