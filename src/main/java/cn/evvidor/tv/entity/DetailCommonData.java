/*
 * Combines a layout item with a detail info item into one model, with value equality over both.
 */
package cn.evvidor.tv.entity;

import cn.evvidor.tv.components.tab.LayoutItem;

import com.google.common.base.Objects;

/**
 *综合model
 */
public class DetailCommonData {
    /**
     * The fields are public as well as exposed through accessors, so other code can change them
     * without the setters.
     */
    public LayoutItem layoutItem;
    public DetailInfoItemBean infoItemBean;

    public DetailCommonData() {
    }

    public DetailCommonData(LayoutItem layoutItem, DetailInfoItemBean infoItemBean) {
        this.layoutItem = layoutItem;
        this.infoItemBean = infoItemBean;
    }

    public LayoutItem getLayoutItem() {
        return layoutItem;
    }

    public void setLayoutItem(LayoutItem layoutItem) {
        this.layoutItem = layoutItem;
    }

    public DetailInfoItemBean getInfoItemBean() {
        return infoItemBean;
    }

    public void setInfoItemBean(DetailInfoItemBean infoItemBean) {
        this.infoItemBean = infoItemBean;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if(!(obj instanceof DetailCommonData)) return false;
        DetailCommonData that = (DetailCommonData) obj;
        if (!Objects.equal(getLayoutItem(), that.getLayoutItem()))
            return false;
        if (!Objects.equal(getInfoItemBean(), that.getInfoItemBean()))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getLayoutItem(), getInfoItemBean());
    }
}
