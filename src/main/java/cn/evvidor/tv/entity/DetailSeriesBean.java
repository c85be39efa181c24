/*
 * Holds one page of series episodes for a media id, together with an active position, a resume
 * position and a message. The paging fields mix types: page and pagesize are ints, while total,
 * offset and the previous and next markers stay strings. The media id and empty-data flag come
 * from DetailMediaidBas and are set by the two-argument constructor.
 */
package cn.evvidor.tv.entity;

import java.io.Serializable;
import java.util.List;

public class DetailSeriesBean extends DetailMediaidBas implements Serializable{
    /**
     * total and offset are strings while page and pagesize are ints, so combining them needs
     * parsing first.
     */
    private String total;
    private String offset;
    private int page;
    private int pagesize;
    private String hasprevpage;
    private String hasnextpage;
    private List<DetailSeriesItem> lists;
    /**
     * Stays 0 until setActivePosition is called.
     */
    private int  activePosition;
    private int videoLastPosition;/*用来断点续播*/
    private DetailMessage detailMessage;
    public DetailSeriesBean() {
        super();
    }

    /**
     * The boolean is stored as the inherited dataIsNull flag.
     */
    public DetailSeriesBean(String mediaid, boolean onece) {
        super();
        this.mediaid = mediaid;
        this.dataIsNull = onece;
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

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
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

    public List<DetailSeriesItem> getLists() {
        return lists;
    }

    public void setLists(List<DetailSeriesItem> lists) {
        this.lists = lists;
    }

    public int getActivePosition() {
        return activePosition;
    }

    public void setActivePosition(int activePosition) {
        this.activePosition = activePosition;
    }

    public int getVideoLastPosition() {
        return videoLastPosition;
    }

    public void setVideoLastPosition(int videoLastPosition) {
        this.videoLastPosition = videoLastPosition;
    }

    public DetailMessage getDetailMessage() {
        return detailMessage;
    }

    public void setDetailMessage(DetailMessage detailMessage) {
        this.detailMessage = detailMessage;
    }
}
