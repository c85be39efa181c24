/*
 * Callback the host app implements to receive authentication results or failures.
 */
package cn.braletor.terminalsdk.auth;

public interface AuthListener {

    /**
     * 获取到鉴权结果
     */
    void onSuccess(String AppId, String TermId);

    /**
     * 鉴权超时、失败
     */
    void onError(String msg);

}
