package cn.evvidor.entry;

import java.io.Serializable;
import java.util.List;

/**
 * 订单分页：{orders:[...]}。
 */
public class OrderBeanPage<T> implements Serializable {
    private List<T> orders;

    public List<T> getOrders() {
        return orders;
    }

    public void setOrders(List<T> orders) {
        this.orders = orders;
    }
}
