/*
 * Logs the result of the first EPG request sent by SystemConfig.registerEpgCallbacks: a null or
 * empty response is logged only as an error, any other response is logged in full, and a null
 * error prints as empty.
 */
package cn.braletor.terminalsdk.base.config;

import android.text.TextUtils;
import android.util.Log;

import cn.braletor.terminalsdk.base.jni.ResponseCallback;

final class EpgFirstCallback implements ResponseCallback {
    @Override
    public final void onSuccess(String response) {
        if (TextUtils.isEmpty(response)) {
            Log.e("SystemConfig", "requestEpgByGet onSucess -->1 response is null or empty !!!");
            return;
        }

        Log.i("SystemConfig", "requestEpgByGet response1--->>" + response);
    }

    @Override
    public final void onError(String error) {
        Log.e("SystemConfig", "requestEpgByGet onError , " + (error == null ? "" : error));
    }
}
