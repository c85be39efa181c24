/*
 * Carries the goods part of a detail response: an error code and message, the item list in data,
 * and a second list, goodsfLists, of goods number and id pairs. The mediaid and empty-data flag
 * come from DetailMediaidBas, so isNoThisDetail can check a response against the detail that asked
 * for it.
 */
package cn.evvidor.tv.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 视频详情页的商品列表
 */

public class DetailGoodsListData extends DetailMediaidBas implements Serializable {
    public DetailGoodsListData() {
        super();
    }


    /**
     * Builds a holder tied to mediaId with only the flag set; both lists stay null until their
     * setters run.
     */
    public DetailGoodsListData(String mediaId, boolean isNullData) {
        super();
        this.mediaid = mediaId;
        this.dataIsNull = isNullData;
    }

    /**
     * The error code is kept as a String and is not interpreted here.
     */
    private String errcode;
    private String msg;
    private List<DetailGoodsListItem> data;
    private List<DetailGoodsSonItem> goodsfLists;

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DetailGoodsListItem> getData() {
        return data;
    }

    public void setData(List<DetailGoodsListItem> data) {
        this.data = data;
    }

    public List<DetailGoodsSonItem> getGoodsfLists() {
        return goodsfLists;
    }

    public void setGoodsfLists(List<DetailGoodsSonItem> goodsfLists) {
        this.goodsfLists = goodsfLists;
    }
}
