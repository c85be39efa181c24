package cn.evvidor.tv.entity;

import java.io.Serializable;

/**
 * 直播间鉴权结果：authen 为是否有观看权，payTypeNew 为付费方式，likeTotal 为点赞总数
 */
public class LiveAuthenBean implements Serializable {
    private boolean authen;
    private int payTypeNew;
    private int likeTotal;

    public boolean isAuthen() {
        return authen;
    }

    public void setAuthen(boolean authen) {
        this.authen = authen;
    }

    public int getPayTypeNew() {
        return payTypeNew;
    }

    public void setPayTypeNew(int payTypeNew) {
        this.payTypeNew = payTypeNew;
    }

    public int getLikeTotal() {
        return likeTotal;
    }

    public void setLikeTotal(int likeTotal) {
        this.likeTotal = likeTotal;
    }
}
