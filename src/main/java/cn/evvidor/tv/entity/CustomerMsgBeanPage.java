package cn.evvidor.tv.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 客服会话消息页：cuinfo 为会话双方信息，lists 为消息
 */
public class CustomerMsgBeanPage<M, C> implements Serializable {
    private C cuinfo;
    private List<M> lists;

    public C getCuinfo() {
        return cuinfo;
    }

    public void setCuinfo(C cuinfo) {
        this.cuinfo = cuinfo;
    }

    public List<M> getLists() {
        return lists;
    }

    public void setLists(List<M> lists) {
        this.lists = lists;
    }
}
