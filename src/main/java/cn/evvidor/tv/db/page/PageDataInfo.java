/*
 * Holds one page_info_table row: an integer id plus pageId and pagedata strings; it has no equals
 * override, so instances compare by identity.
 */
package cn.evvidor.tv.db.page;

import java.io.Serializable;

public class PageDataInfo implements Serializable {
    public int id; //自增的主键
    public String pageId;
    public String pagedata;

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPagedata() {
        return pagedata;
    }

    public void setPagedata(String pagedata) {
        this.pagedata = pagedata;
    }
}
