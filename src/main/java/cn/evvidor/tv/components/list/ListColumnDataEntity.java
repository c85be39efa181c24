package cn.evvidor.tv.components.list;

import java.io.Serializable;

/**
 * 栏目菜单中的一项
 */
public class ListColumnDataEntity implements Serializable {

    private String columnid;
    private String name;

    public String getColumnid() {
        return columnid;
    }

    public void setColumnid(String columnid) {
        this.columnid = columnid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
