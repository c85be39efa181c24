/*
 * Generic callback that delivers a typed result on success or reports failure through one of five
 * categorized error methods.
 */
package cn.evvidor.kaibo.jni;

interface HttpResponseListener2<T> {

    void onSuccess(T data);

    /**
     * 数据结构错误
     */
    void onParseError(String msg);

    /**
     * 服务器无返回
     */
    void onNullError(String msg);

    /**
     * 服务器返回错误
     */
    void onServerError(String msg);

    /**
     * 网络问题
     */
    void onNetwrokError(String msg);

    /**
     * 未知错误
     */
    void onUnknownError(String msg);
}
