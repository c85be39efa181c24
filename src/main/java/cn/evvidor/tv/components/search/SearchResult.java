package cn.evvidor.tv.components.search;

import java.io.Serializable;
import java.util.List;

/**
 * 一页结果：总数与本页条目
 */
public class SearchResult implements Serializable {

    private int total;
    private List<SearchDataItem> lists;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<SearchDataItem> getLists() {
        return lists;
    }

    public void setLists(List<SearchDataItem> lists) {
        this.lists = lists;
    }
}
