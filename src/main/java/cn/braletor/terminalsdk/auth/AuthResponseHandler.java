/*
 * Processes the reply to the comcaUserAmsRegister request sent by DeviceAuthManager.register and
 * reports the outcome to the manager's listener. An empty body, a parse failure, codes 4001, 4002,
 * 4003 or 5001, or a transport error each end in listener onError. Any other reply counts as
 * success: its AppId and TermId are stored in TerminalSdk and passed to onSuccess, and message 101
 * is sent to the manager's handler. Every path clears the manager's registering flag, so a later
 * setListener can start a new request.
 */
package cn.braletor.terminalsdk.auth;

import android.text.TextUtils;
import android.util.Log;

import cn.braletor.terminalsdk.base.TerminalSdk;
import cn.braletor.terminalsdk.base.jni.ResponseCallback;
import cn.braletor.terminalsdk.bean.DeviceAuthenResultBean;

import com.alibaba.fastjson.JSON;

/**
 * 鉴权结果回调代理
 */
final class AuthResponseHandler implements ResponseCallback {

    /**
     * Owning manager; this class reads its listener and handler and writes its registering flag.
     */
    final DeviceAuthManager m;

    AuthResponseHandler(DeviceAuthManager manager) {
        m = manager;
    }

    @Override
    public final void onSuccess(String response) {

        Log.d(DeviceAuthManager.TAG, "comcaUserAmsRegister----response>>>>" + response);

        // Empty or null body is reported as an error. Registering is cleared before returning so
        // setListener may try again.
        if (TextUtils.isEmpty(response)) {
            Log.e(DeviceAuthManager.TAG, "comcaUserAmsRegister onSucess --> response is null or empty !!!");
            if (null != m.listener)
                m.listener.onError("comcaUserAmsRegister onError , null !");
            m.registering = false;
            return;
        }

        DeviceAuthenResultBean rBean = null;
        try {
            rBean = JSON.parseObject(response, DeviceAuthenResultBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            if (null != m.listener)
                m.listener.onError("comcaUserAmsRegister onError , 解析失败 !");
            m.registering = false;
            return;
        }
        // Codes 4001 (invalid timestamp), 4002 (signature failure), 4003 (parameter error) and
        // 5001 (server error) each end in onError with the code appended; for example, 4002 yields
        // a message ending in "签名失败 !4002".
        if (null != rBean && 4001 == rBean.getCode()) {
            Log.i(DeviceAuthManager.TAG, "comcaUserAmsRegister onSuccess--> 时间戳无效 !");
            if (null != m.listener)
                m.listener.onError("comcaUserAmsRegister onError , 时间戳无效 !" + rBean.getCode());
            m.registering = false;
            return;
        }

        if (null != rBean && 4002 == rBean.getCode()) {
            Log.i(DeviceAuthManager.TAG, "comcaUserAmsRegister onSuccess--> 签名失败 !");
            if (null != m.listener)
                m.listener.onError("comcaUserAmsRegister onError , 签名失败 !" + rBean.getCode());
            m.registering = false;
            return;

        }

        if (null != rBean && 4003 == rBean.getCode()) {
            Log.i(DeviceAuthManager.TAG, "comcaUserAmsRegister onSuccess--> 参数错误 !");
            if (null != m.listener)
                m.listener.onError("comcaUserAmsRegister onError , 参数错误 !" + rBean.getCode());
            m.registering = false;
            return;
        }

        if (null != rBean && 5001 == rBean.getCode()) {
            Log.i(DeviceAuthManager.TAG, "comcaUserAmsRegister onSuccess--> 服务器错误 !");
            if (null != m.listener)
                m.listener.onError("comcaUserAmsRegister onError , 服务器错误 !" + rBean.getCode());
            m.registering = false;
            return;
        }

        /**
         * 鉴权结果返回，将鉴权结果回传给宿主app
         */
        TerminalSdk.sdkRegion = null == rBean.getData().getAppId() ? "" : rBean.getData().getAppId();
        TerminalSdk.sdkProfile = null == rBean.getData().getTermId() ? "" : rBean.getData().getTermId();

        //回调宿主app接口
        if (null != m.listener) {
            m.listener.onSuccess(TerminalSdk.sdkRegion, TerminalSdk.sdkProfile);
        }
        // Message 101 reaches RegisterMessageCallback on the main thread, which uploads permission
        // info.
        m.handler.sendEmptyMessage(101);
        m.registering = false;
    }

    @Override
    public final void onError(String errString) {

        // Transport-level failure: a null message is shown as empty, and registering is reset so
        // another register can run.
        Log.e(DeviceAuthManager.TAG, "comcaUserAmsRegister onError , " + (null == errString ? "" : errString));

        if (null != m.listener)
            m.listener.onError("comcaUserAmsRegister onError , " + (null == errString ? "" : errString));

        m.registering = false;

    }

}
