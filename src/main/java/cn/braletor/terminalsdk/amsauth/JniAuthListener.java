/*
 * Receives the JNI answer to requestAuth. Errors and empty responses become message 1000, the
 * empty case carrying the text "null". A non-empty response is parsed at once on the calling
 * thread, or after responseDelay ms on the main thread via DelayedResponse; parsing then routes
 * its outcome through the handler.
 */
package cn.braletor.terminalsdk.amsauth;

import android.text.TextUtils;
import android.util.Log;

import cn.braletor.terminalsdk.base.jni.ResponseCallback;
import cn.braletor.terminalsdk.base.utils.LogUtil;

final class JniAuthListener implements ResponseCallback {
    final AmsAuthManager manager;

    JniAuthListener(AmsAuthManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onSuccess(String response) {
        if (TextUtils.isEmpty(response)) {
            LogUtil.debug(AmsAuthManager.TAG, "comcaAmsAuth onSucess --> response is null or empty !!!");
            manager.sendMessage(1000, "null");
        } else {
            Log.d(AmsAuthManager.TAG, "comcaAmsAuth onSuccess --> " + response);
            if (manager.responseDelay > 0) {
                manager.handler.postDelayed(new DelayedResponse(this, response), manager.responseDelay);
            } else {
                manager.parseResponse(response);
            }

        }
    }

    @Override
    public final void onError(String error) {
        LogUtil.debug(AmsAuthManager.TAG, "comcaAmsAuth onError ----->" + (error == null ? "" : error));
        // A null error reaches the handler as null obj and is replaced there with its default
        // text.
        manager.sendMessage(1000, error);
    }
}
