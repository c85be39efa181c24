/*
 * Serializable holder for seven string settings (pageid, corpid, msgchnid, goods_src, tid, epgid,
 * packageid). Each getter returns exactly what its setter stored, or null if the setter never ran.
 */
package cn.evvidor.entry;

import java.io.Serializable;

public class EntryBaseConfigData implements Serializable {
    private String pageid;
    private String corpid;
    private String msgchnid;
    /**
     * goods_src keeps its underscore in the field and in getGoods_src/setGoods_src, unlike the
     * other names.
     */
    private String goods_src;
    private String tid;
    private String epgid;
    private String packageid;


    public String getPackageid() {
        return packageid;
    }

    public void setPackageid(String packageid) {
        this.packageid = packageid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getEpgid() {
        return epgid;
    }

    public void setEpgid(String epgid) {
        this.epgid = epgid;
    }

    public String getPageid() {
        return pageid;
    }

    public void setPageid(String pageid) {
        this.pageid = pageid;
    }

    public String getCorpid() {
        return corpid;
    }

    public void setCorpid(String corpid) {
        this.corpid = corpid;
    }

    public String getMsgchnid() {
        return msgchnid;
    }

    public void setMsgchnid(String msgchnid) {
        this.msgchnid = msgchnid;
    }

    public String getGoods_src() {
        return goods_src;
    }

    public void setGoods_src(String goods_src) {
        this.goods_src = goods_src;
    }
}
