/*
 * Serializable holder for a tab bar's navigation entries plus a separately stored count.
 * TvTabViewBuilder.setData loops over navList by the list's own size, not by navSize.
 */
package cn.evvidor.tv.components.tab;

import cn.evvidor.tv.components.tab.bean.TabNavData;

import java.io.Serializable;
import java.util.List;

public class TvTabData implements Serializable {
    private int navSize;

    private List<TabNavData> navList;

    public int getNavSize() {
        return navSize;
    }

    public void setNavSize(int navSize) {
        this.navSize = navSize;
    }

    public List<TabNavData> getNavList() {
        return navList;
    }

    public void setNavList(List<TabNavData> navList) {
        this.navList = navList;
    }
}
