/*
 * ResponseCallback that drops both success and error payloads without action.
 */
package cn.braletor.terminalsdk.base.jni;

public class EmptyResponseCallback implements ResponseCallback {
    @Override
    public void onSuccess(String arg) {

    }

    @Override
    public void onError(String arg) {

    }
}
