package cn.evvidor.tv.components.tab.bean;

import java.io.Serializable;

/**
 * 目标映射：extraParams 以 filterKey 开头时，目标改为 filterValue
 */
public class TargetMappingData implements Serializable {

    private String filterKey;
    private String filterValue;

    public String getFilterKey() {
        return filterKey;
    }

    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }

    public String getFilterValue() {
        return filterValue;
    }

    public void setFilterValue(String filterValue) {
        this.filterValue = filterValue;
    }
}
