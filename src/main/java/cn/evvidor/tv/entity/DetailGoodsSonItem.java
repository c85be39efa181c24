/*
 * Pairs a goods number with a goods id as two strings; it is the element type of the id lists held
 * by DetailGoodsSonData and DetailGoodsListData.
 */
package cn.evvidor.tv.entity;

import java.io.Serializable;

public class DetailGoodsSonItem implements Serializable {
    private String goodsno;
    private String goodsid;

    public String getGoodsno() {
        return goodsno;
    }

    public void setGoodsno(String goodsno) {
        this.goodsno = goodsno;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

}
