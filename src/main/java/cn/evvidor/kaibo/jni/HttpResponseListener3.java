/*
 * Generic two-outcome callback: an error message or a typed success result.
 */
package cn.evvidor.kaibo.jni;

interface HttpResponseListener3<T> {

    void onError(String msg);

    void onSuccess(T data);
}
