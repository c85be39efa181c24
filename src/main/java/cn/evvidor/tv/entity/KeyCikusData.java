/*
 * Holds a list of KeyCikusBean entries. addLocalText adds a fixed set of preset short chat phrases
 * after whatever the list already holds.
 */
package cn.evvidor.tv.entity;

import java.util.ArrayList;
import java.util.List;

public class KeyCikusData {
    private List<KeyCikusBean> list;

    public List<KeyCikusBean> getList() {
        return list;
    }

    public void setList(List<KeyCikusBean> list) {
        this.list = list;
    }

    /**
     * Creates the list if it is null, then appends 18 fixed phrases after any existing entries.
     * Nothing is cleared or de-duplicated, so calling it twice adds each phrase twice.
     */
    public void addLocalText() {
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(new KeyCikusBean("此处应该有掌声！"));
        list.add(new KeyCikusBean("请介绍一下商品"));
        list.add(new KeyCikusBean("来了~"));
        list.add(new KeyCikusBean("66666"));
        list.add(new KeyCikusBean("商品置顶"));
        list.add(new KeyCikusBean("求讲解"));
        list.add(new KeyCikusBean("快上链接吧！"));
        list.add(new KeyCikusBean("有优惠吗？"));
        list.add(new KeyCikusBean("包邮吗？"));
        list.add(new KeyCikusBean("离近点看看"));
        list.add(new KeyCikusBean("这个什么材质"));
        list.add(new KeyCikusBean("靠谱！"));
        list.add(new KeyCikusBean("为你打call～"));
        list.add(new KeyCikusBean("这个可以有！"));
        list.add(new KeyCikusBean("我懵了..."));
        list.add(new KeyCikusBean("赞！"));
        list.add(new KeyCikusBean("YYDS～"));
        list.add(new KeyCikusBean("蚌埠住了"));
    }
}
