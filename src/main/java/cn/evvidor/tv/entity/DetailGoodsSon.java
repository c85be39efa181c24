package cn.evvidor.tv.entity;

import java.io.Serializable;

/**
 * 直播间商品序号接口的返回
 */
public class DetailGoodsSon implements Serializable {
    private DetailGoodsSonData data;

    public DetailGoodsSonData getData() {
        return data;
    }

    public void setData(DetailGoodsSonData data) {
        this.data = data;
    }
}
