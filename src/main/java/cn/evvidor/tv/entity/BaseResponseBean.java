package cn.evvidor.tv.entity;

import java.io.Serializable;

/**
 * 接口返回的外层结构：code（或 errcode）为 200 时 data 有效
 */
public class BaseResponseBean<T> implements Serializable {
    private int code;
    private int errcode;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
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
