package cn.evvidor.kaibo.jni;

/**
 * 终端消息类请求的应答监听，形同 SimpleHttpResponseListener。
 */
public interface UtermSimpleHttpResponseListener {
    void handleResponse(String response);

    void handleError(int stat);
}
