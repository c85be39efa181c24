package cn.evvidor.tv.components.list;

import java.io.Serializable;
import java.util.List;

/**
 * 一页结果：总数与本页条目
 */
public class ListResult implements Serializable {

    private int total;
    private List<ListDataItem> lists;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ListDataItem> getLists() {
        return lists;
    }

    public void setLists(List<ListDataItem> lists) {
        this.lists = lists;
    }
}
