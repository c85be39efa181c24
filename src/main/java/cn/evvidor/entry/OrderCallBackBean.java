package cn.evvidor.entry;

import java.io.Serializable;

/**
 * native 推送 1001（订单支付回调）的内容。
 */
public class OrderCallBackBean implements Serializable {
    private String orderType;
    private String orderNo;

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
