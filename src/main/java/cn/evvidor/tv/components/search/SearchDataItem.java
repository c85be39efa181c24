/*
 * Serializable value object for one search result, read and written through plain getters and
 * setters. equals compares mediaid, name, subid, corpid, content, alias, mediatypename, catname,
 * mediatype, covers and abs with Guava's null-safe Objects.equal. paytype is left out, so two
 * items that differ only in paytype are equal.
 */
package cn.evvidor.tv.components.search;

import cn.evvidor.tv.entity.CoversBean;

import com.google.common.base.Objects;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索结果条目
 */
public class SearchDataItem implements Serializable {

    /**
     * CommonSearchViewBuilder sends this as text when it opens the item page.
     */
    private int subid;
    private int corpid;
    private String content;
    private String abs;
    private String name;
    private String alias;
    /**
     * Sent as the item id when the page opens, and the first field equals checks.
     */
    private String mediaid;
    private String mediatypename;
    private String catname;
    private String mediatype;
    /**
     * Not compared by equals.
     */
    private int paytype;
    /**
     * Compared with List.equals, so element order and each element's equals decide the result.
     */
    private List<CoversBean> covers;

    @Override
    public boolean equals(Object obj) {

        // The identity check returns early for the same instance.
        if (this == obj) return true;
        // instanceof also rejects null and accepts subclasses.
        if (!(obj instanceof SearchDataItem)) return false;
        SearchDataItem item = (SearchDataItem) obj;
        // Objects.equal treats two nulls as equal, and int fields are boxed before comparison.
        return Objects.equal(this.getMediaid(), item.getMediaid())
                && Objects.equal(this.getName(), item.getName())
                && Objects.equal(this.getSubid(), item.getSubid())
                && Objects.equal(this.getCorpid(), item.getCorpid())
                && Objects.equal(this.getContent(), item.getContent())
                && Objects.equal(this.getAlias(), item.getAlias())
                && Objects.equal(this.getMediatypename(), item.getMediatypename())
                && Objects.equal(this.getCatname(), item.getCatname())
                && Objects.equal(this.getMediatype(), item.getMediatype())
                && Objects.equal(this.getCovers(), item.getCovers())
                && Objects.equal(this.getAbs(), item.getAbs());
    }

    public int getSubid() {
        return subid;
    }

    public void setSubid(int subid) {
        this.subid = subid;
    }

    public int getCorpid() {
        return corpid;
    }

    public void setCorpid(int corpid) {
        this.corpid = corpid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAbs() {
        return abs;
    }

    public void setAbs(String abs) {
        this.abs = abs;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getMediaid() {
        return mediaid;
    }

    public void setMediaid(String mediaid) {
        this.mediaid = mediaid;
    }

    public String getMediatypename() {
        return mediatypename;
    }

    public void setMediatypename(String mediatypename) {
        this.mediatypename = mediatypename;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public String getMediatype() {
        return mediatype;
    }

    public void setMediatype(String mediatype) {
        this.mediatype = mediatype;
    }

    public int getPaytype() {
        return paytype;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public List<CoversBean> getCovers() {
        return covers;
    }

    public void setCovers(List<CoversBean> covers) {
        this.covers = covers;
    }

}
