package cn.evvidor.kaibo.jni;

/**
 * 以状态码报告失败的应答监听。
 */
public interface SimpleHttpResponseListener {
    void handleResponse(String response);

    void handleError(int stat);
}
