package cn.evvidor.tv.components.top.bean;

import java.io.Serializable;

/**
 * 待确认订单提示请求体
 */
public class TopOrderRequest implements Serializable {

    private String tid;
    private long userId;
    private String token;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
