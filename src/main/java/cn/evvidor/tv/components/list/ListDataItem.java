/*
 * Holds one media entry shown as a card in the paged list. ListDataAdapter uses mediaid as the
 * item key and equals as the content check. ListItemViewHolder reads name, abs, paytype and the
 * first cover from it.
 */
package cn.evvidor.tv.components.list;

import cn.evvidor.tv.entity.CoversBean;

import com.google.common.base.Objects;

import java.io.Serializable;
import java.util.List;

public class ListDataItem implements Serializable {

    private int subid;
    private int corpid;
    private String content;

    private String abs;
    private String name;
    private String alias;
    /**
     * The item key for the diff, compared ignoring case; it must be non-null for items that are
     * already shown.
     */
    private String mediaid;
    private String mediatypename;
    private String catname;
    private String mediatype;
    /**
     * A value of 1 or more shows the paid corner badge; it is left out of equals.
     */
    private int paytype;
    /**
     * Only the first entry is loaded as the cover; equals compares the lists element by element
     * through List.equals.
     */
    private List<CoversBean> covers;

    /**
     * 比较内容字段（不含 paytype），列表适配器用它判断条目内容是否变化。
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Rejects null and any other type; subclass instances pass this check.
        if (!(o instanceof ListDataItem)) {
            return false;
        }

        ListDataItem item = (ListDataItem) o;
        // True only when every listed field matches. Objects.equal treats two nulls as equal and
        // boxes the int fields. Example: two items alike except for paytype 0 and 1 compare equal,
        // while items differing only in abs do not.
        return !(!Objects.equal(getMediaid(), item.getMediaid())
                || !Objects.equal(getName(), item.getName())
                || !Objects.equal(getSubid(), item.getSubid())
                || !Objects.equal(getCorpid(), item.getCorpid())
                || !Objects.equal(getContent(), item.getContent())
                || !Objects.equal(getAlias(), item.getAlias())
                || !Objects.equal(getMediatypename(), item.getMediatypename())
                || !Objects.equal(getCatname(), item.getCatname())
                || !Objects.equal(getMediatype(), item.getMediatype())
                || !Objects.equal(getCovers(), item.getCovers())
                || !Objects.equal(getAbs(), item.getAbs())
        );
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
