/*
 * Holds one page of goods identifiers for a media id, with paging values kept as strings exactly
 * as received. It inherits mediaid and the empty-data flag from DetailMediaidBas. The constructors
 * let a caller create an empty holder, one bound to a media id, or one bound to a media id with
 * the flag preset.
 */
package cn.evvidor.tv.entity;

import java.io.Serializable;
import java.util.List;

/**
 * mediaid
 总数量
 偏移
 分页
 每页大小
 */
public class DetailGoodsSonData extends DetailMediaidBas implements Serializable {
    /**
     * All paging fields are Strings, so callers must parse them before doing arithmetic; this
     * class does not check that they are numeric.
     */
    private String total;
    private String offset;
    private String page;
    private String pagesize;
    /**
     * The previous and next page markers are strings, not booleans, and their values are not
     * interpreted in this class.
     */
    private String hasprevpage;
    private String hasnextpage;
    private List<DetailGoodsSonItem> lists;
    private String isUpdata;


    public DetailGoodsSonData() {
        super();
    }

    /**
     * The boolean is stored as the inherited dataIsNull flag.
     */
    public DetailGoodsSonData(String mediaid, boolean data) {
        super();
        this.mediaid = mediaid;
        this.dataIsNull = data;
    }

    /**
     * Leaves dataIsNull at its default of false.
     */
    public DetailGoodsSonData(String mediaid) {
        super();
        this.mediaid = mediaid;
    }

    /**
     * These overrides read and write the same inherited protected field as the base methods.
     */
    @Override
    public String getMediaid() {
        return mediaid;
    }

    @Override
    public void setMediaid(String mediaid) {
        this.mediaid = mediaid;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPagesize() {
        return pagesize;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public String getHasprevpage() {
        return hasprevpage;
    }

    public void setHasprevpage(String hasprevpage) {
        this.hasprevpage = hasprevpage;
    }

    public String getHasnextpage() {
        return hasnextpage;
    }

    public void setHasnextpage(String hasnextpage) {
        this.hasnextpage = hasnextpage;
    }

    public List<DetailGoodsSonItem> getLists() {
        return lists;
    }

    public void setLists(List<DetailGoodsSonItem> lists) {
        this.lists = lists;
    }

    public String getIsUpdata() {
        return isUpdata;
    }

    public void setIsUpdata(String isUpdata) {
        this.isUpdata = isUpdata;
    }

}
