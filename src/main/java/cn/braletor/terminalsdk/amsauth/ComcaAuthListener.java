/*
 * Listens to device authorization for AmsAuthManager. Success posts message 2002 so requestAuth
 * runs on the main thread. Failure schedules a device retry and at once reports a code-0 result,
 * so the app callback hears success without any AMS request.
 */
package cn.braletor.terminalsdk.amsauth;

import android.util.Log;

import cn.braletor.terminalsdk.auth.AuthListener;
import cn.braletor.terminalsdk.auth.DeviceAuthManager;
import cn.braletor.terminalsdk.bean.AmsAuthResultBean;

final class ComcaAuthListener implements AuthListener {
    final AmsAuthManager manager;

    ComcaAuthListener(AmsAuthManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onSuccess(String response, String amsResult) {
        Log.d(AmsAuthManager.TAG, "comcaAmsAuth----response>>>>");
        manager.handler.sendEmptyMessage(2002);
    }

    @Override
    public final void onError(String error) {
        DeviceAuthManager.getInstance().scheduleRetry();
        AmsAuthResultBean amsAuthResultBean = new AmsAuthResultBean();
        amsAuthResultBean.setCode(0);
        manager.sendMessage(2000, amsAuthResultBean);
    }
}
