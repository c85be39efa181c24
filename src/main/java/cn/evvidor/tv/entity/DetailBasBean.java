package cn.evvidor.tv.entity;

import java.io.Serializable;

/**
 * 详情页接口返回的外层结构
 */
public class DetailBasBean<T> implements Serializable {
    private String errcode;
    private String msg;
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
