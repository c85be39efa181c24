/*
 * Carries the order counts from the order-tips response; the top bar reads only toConfirmCount and
 * shows its order entry when that count is above zero.
 */
package cn.evvidor.tv.components.top.bean;

import java.io.Serializable;

public class TopOrderResponse implements Serializable {
   private int toPayCount; //待付款订单个数
   private int toConfirmCount; //待确认订单个数

    public int getToPayCount() {
        return toPayCount;
    }

    public void setToPayCount(int toPayCount) {
        this.toPayCount = toPayCount;
    }

    public int getToConfirmCount() {
        return toConfirmCount;
    }

    public void setToConfirmCount(int toConfirmCount) {
        this.toConfirmCount = toConfirmCount;
    }
}
