/*
 * Handles the second EPG request (request type 2) the same way as EpgFirstCallback; the "-->2" and
 * "response2" markers tell its log lines apart.
 */
package cn.braletor.terminalsdk.base.config;

import android.text.TextUtils;
import android.util.Log;

import cn.braletor.terminalsdk.base.jni.ResponseCallback;

final class EpgSecondCallback implements ResponseCallback {
    @Override
    public final void onSuccess(String response) {
        if (TextUtils.isEmpty(response)) {
            Log.e("SystemConfig", "requestEpgByGet onSucess -->2 response is null or empty !!!");
            return;
        }

        Log.i("SystemConfig", "requestEpgByGet response2--->>" + response);
    }

    @Override
    public final void onError(String error) {
        Log.e("SystemConfig", "requestEpgByGet onError , " + (error == null ? "" : error));
    }
}
