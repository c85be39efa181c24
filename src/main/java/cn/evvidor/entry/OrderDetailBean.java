package cn.evvidor.entry;

import java.io.Serializable;

/**
 * /api/user/order/content/find 的应答 {data:OrderBean}。
 */
public class OrderDetailBean implements Serializable {
    private OrderBean data;

    public OrderBean getData() {
        return data;
    }

    public void setData(OrderBean data) {
        this.data = data;
    }
}
