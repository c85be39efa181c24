/*
 * Receives the PNG bytes of a loaded image, or an error message.
 */
package cn.braletor.terminalsdk.image;

public interface LoadCallback {

    void onSuccess(byte[] bytes);

    void onError(String msg);
}
