/*
 * Single-method callback that hands a String result to its receiver.
 */
package cn.evvidor.tv.im.callback;

public interface StringCallback {

    void onResult(String result);

}
