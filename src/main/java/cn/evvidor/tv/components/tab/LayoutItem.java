package cn.evvidor.tv.components.tab;

import com.google.common.base.Objects;

/**
 * 一个格子在120单位网格中的大小：c 列宽，r 行高
 */
public class LayoutItem {

    private double c;
    private double r;

    public LayoutItem() {
    }

    public LayoutItem(double c, double r) {
        this.c = c;
        this.r = r;
    }

    public double getC() {
        return c;
    }

    public void setC(double c) {
        this.c = c;
    }

    public double getR() {
        return r;
    }

    public void setR(double r) {
        this.r = r;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof LayoutItem)) return false;
        LayoutItem item = (LayoutItem) obj;
        return Double.compare(c, item.c) == 0 && Double.compare(r, item.r) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(c, r);
    }
}
