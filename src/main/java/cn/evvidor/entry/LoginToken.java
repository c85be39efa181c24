package cn.evvidor.entry;

import java.io.Serializable;

/**
 * native GetLoginToken 的应答 {code,data}，data 为扫码登录的 token。
 */
public class LoginToken implements Serializable {
    private Integer code;
    private String data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
