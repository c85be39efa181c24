/*
 * Callback that receives a token as a plain string.
 */
package cn.evvidor.tv.api;

public interface StringCallback {
    void onToken(String token);
}
