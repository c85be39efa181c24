package cn.evvidor.entry;

import java.io.Serializable;

/**
 * native GetGoodsToken 的应答 {data}；success 由调用方按 data 是否为空设置。
 */
public class GoodsToken implements Serializable {
    private boolean success;
    private String data;

    public GoodsToken() {
    }

    public GoodsToken(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
