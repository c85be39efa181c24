package cn.evvidor.tv.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 组件扩展数据（商品列表）
 */
public class CompomentExtBean implements Serializable {
    private List<CompomentGoodsBean> goods;

    public List<CompomentGoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<CompomentGoodsBean> goods) {
        this.goods = goods;
    }
}
