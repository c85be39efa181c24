package cn.evvidor.tv.entity;

import java.io.Serializable;

/**
 * 列表项基类：viewtype 决定列表中的布局类型
 */
public class RecyclerViewItem implements Serializable, Cloneable {
    private int viewtype;

    public int getViewtype() {
        return viewtype;
    }

    public void setViewtype(int viewtype) {
        this.viewtype = viewtype;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
