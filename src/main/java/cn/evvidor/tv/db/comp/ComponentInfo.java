/*
 * Holds one comp_info_table row: a numeric id, the owning page's id, an ordinal position within
 * that page, and three strings naming and describing the component. ComponentDaoImpl fills it
 * through the setters and reads it through the getters.
 */
package cn.evvidor.tv.db.comp;

import com.google.common.base.Objects;

import java.io.Serializable;

public class ComponentInfo implements Serializable {
    public int id; //自增的主键
    public String pageId;//页面id
    public int position; //第几个
    public String compId;
    public String compType;
    public String compData;

    public ComponentInfo() {
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public String getCompData() {
        return compData;
    }

    public void setCompData(String compData) {
        this.compData = compData;
    }

    public String getCompType() {
        return compType;
    }

    public void setCompType(String compType) {
        this.compType = compType;
    }

    @Override
    public String toString() {
        return "ComponentInfo{" +
                "id=" + id +
                ", pageId='" + pageId + '\'' +
                ", position=" + position +
                ", compId='" + compId + '\'' +
                ", compType='" + compType + '\'' +
                ", compData='" + compData + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof ComponentInfo))
            return false;

        ComponentInfo other = (ComponentInfo) obj;
        return this.getPosition() == other.getPosition() &&
                Objects.equal(this.getPageId(), other.getPageId()) &&
                Objects.equal(this.getCompId(), other.getCompId()) &&
                Objects.equal(this.getCompType(), other.getCompType()) &&
                Objects.equal(this.getCompData(), other.getCompData());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.getPageId(),
                this.getPosition(),
                this.getCompId(),
                this.getCompType(),
                this.getCompData());
    }
}
