package cn.evvidor.tv.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 详情页推荐内容列表
 */
public class DetailContentData extends DetailMediaidBas implements Serializable {
    private int page;
    private List<DetailContentBean> lists;

    public DetailContentData() {
        super();
    }

    public DetailContentData(String mediaid, boolean dataIsNull) {
        super();
        this.mediaid = mediaid;
        this.dataIsNull = dataIsNull;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<DetailContentBean> getLists() {
        return lists;
    }

    public void setLists(List<DetailContentBean> lists) {
        this.lists = lists;
    }
}
