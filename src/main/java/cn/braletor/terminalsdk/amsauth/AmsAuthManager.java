/*
 * Runs the AMS authorization step as a singleton. init stores the app callback and hooks device
 * authorization, and that hook's success leads to requestAuth sending a JNI request. The JSON
 * answer is parsed into an AmsAuthResultBean and posted as a message to a main-looper Handler.
 * There AuthMessageHandler reports the result, screens it against channel and device id (possibly
 * showing a float dialog), or reports an error and schedules retries. The app callback lives under
 * callbackKey and is removed after its first delivery, so each registration is notified once.
 */
package cn.braletor.terminalsdk.amsauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.braletor.terminalsdk.a.popup.FloatDialogManager;
import cn.braletor.terminalsdk.auth.DeviceAuthManager;
import cn.braletor.terminalsdk.base.ApiHostResolver;
import cn.braletor.terminalsdk.base.ChannelHelper;
import cn.braletor.terminalsdk.base.config.SdkConfig;
import cn.braletor.terminalsdk.base.jni.JniBridge;
import cn.braletor.terminalsdk.base.utils.LogUtil;
import cn.braletor.terminalsdk.bean.AmsAuthResultBean;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

import org.json.JSONObject;

public class AmsAuthManager {
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile AmsAuthManager INSTANCE = null;

    private Context context;
    private final int msgResult = 2000;
    private final int msgForbidden = 2001;
    private final int msgRetryAuth = 2002;
    private final int msgError = 1000;
    private final int msgRequest = 1001;

    /**
     * Milliseconds JniAuthListener waits before parsing a response; 0 means parse at once. It
     * changes only through setResponseDelay, which caps it at 5000.
     */
    int responseDelay = 0;
    /**
     * Holds at most one AuthCallback, under callbackKey; a later put replaces the earlier one.
     */
    HashMap callbacks = new HashMap();
    String callbackKey = "amsAuthKey_cibn";
    /**
     * Multiplier for the retry wait: AuthMessageHandler waits retryDelay * 3000 ms, so 1 gives 3
     * s. Each 5001 code grows it 1, 10, 100, 1000, then it stops growing.
     */
    int retryDelay = 1;
    /**
     * Retries scheduled so far; AuthMessageHandler schedules one only while this is below 2.
     */
    int retryCount = 0;
    /**
     * Bound to the main looper, so routed results and app callbacks run on the main thread
     * whatever thread the JNI or device listeners call from.
     */
    Handler handler = new Handler(Looper.getMainLooper(), new AuthMessageHandler(this));

    /**
     * 单例
     */
    public AmsAuthManager() {
    }

    public static AmsAuthManager getInstance() {
        if (INSTANCE == null) {
            synchronized (AmsAuthManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AmsAuthManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Must run before device authorization reports, since the ComcaAuthListener set here is what
     * triggers requestAuth; a null callback keeps any one already stored.
     */
    public void init(Context context, AuthCallback callback) {
        this.context = context;

        if (null != callback) {
            callbacks.put(callbackKey, callback);
        }

        DeviceAuthManager.getInstance().setListener(new ComcaAuthListener(this));
    }


    /**
     * Sends the "comcaAmsAuth" request through JniBridge to the resolved API host; JniAuthListener
     * receives the answer.
     */
    final synchronized void requestAuth() {
        JniBridge.getInstance().request("comcaAmsAuth", ApiHostResolver.getApiHost(), new JniAuthListener(this));
    }

    void parseResponse(String response) {
        // Starts from a success bean: code 0, default message, level 0. An empty or unparsable
        // response, or one without "code", therefore takes the result path with code 0; an
        // exception midway keeps the fields already set.
        int amsError = 0;
        AmsAuthResultBean amsAuthResultBean = new AmsAuthResultBean();
        amsAuthResultBean.setCode(0);
        amsAuthResultBean.setMessage("认证成功");
        amsAuthResultBean.setLevel(0);
        try {
            if (response != null && !response.equals("")) {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("code")) {
                    amsError = jsonObject.getInt("code");
                    amsAuthResultBean.setCode(amsError);
                }

                if (jsonObject.has("version") && jsonObject.getString("version") != null && !jsonObject.getString("version").equals("")) {
                    // version and channelCode hold JSON array text, turned into string lists for
                    // the screening in AuthMessageHandler.
                    amsAuthResultBean.setVersion(JSON.parseArray(jsonObject.getString("version"), String.class));
                }

                if (jsonObject.has("level")) {
                    amsAuthResultBean.setLevel(jsonObject.getInt("level"));
                }

                if (jsonObject.has("message") && jsonObject.getString("message") != null && !jsonObject.getString("message").equals("")) {
                    amsAuthResultBean.setMessage(jsonObject.getString("message"));
                }

                if (jsonObject.has("channelCode") && jsonObject.getString("channelCode") != null && !jsonObject.getString("channelCode").equals("")) {
                    amsAuthResultBean.setChannelCode(JSON.parseArray(jsonObject.getString("channelCode"), String.class));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String status = ChannelHelper.getPackageName();

        // For the paysdk package, or when callbackKey is the leshi key, every code is reported
        // straight as a result, with no screening or retry.
        if ((status != null && status.equals("cn.braletor.paysdk")) || this.callbackKey.equals("amsAuthKey_leshi")) {
            sendMessage(msgResult, amsAuthResultBean);
        } else {
            switch (amsError) {
                case 0:
                case 4001:
                case 4002:
                case 4003:
                    sendMessage(msgResult, amsAuthResultBean);
                    break;
                // These codes go to screening, which may show a dialog before the callback hears
                // anything.
                case 4004:
                case 4005:
                case 4006:
                    sendMessage(msgForbidden, amsAuthResultBean);
                    break;
                case 5001:
                    // Grows the multiplier before the error is routed, so the first 5001 retry
                    // waits 10 * 3000 = 30000 ms.
                    if (retryDelay < 1000) {
                        retryDelay *= 10;
                    }
                    String jsonResult = amsAuthResultBean.toString();
                    sendMessage(msgError, jsonResult);
                    break;
                // Any other code sends no message, so the stored callback is not called for this
                // response.
                default:
                    break;
            }
        }

    }

    /**
     * what selects the branch in AuthMessageHandler, and obj carries a bean for 2000 and 2001 or a
     * string for 1000.
     */
    void sendMessage(int what, Object errorStr) {
        Message msg = new Message();
        msg.obj = errorStr;
        msg.what = what;
        handler.sendMessage(msg);
    }

    /**
     * Reports whether the float dialog is currently showing.
     */
    public boolean isAuthorized() {
        return FloatDialogManager.getInstance().isShowing();
    }

    /**
     * After 3000 ms, message 1001 makes the handler call FloatDialogManager.checkActivity.
     */
    public void scheduleRequest() {
        handler.sendEmptyMessageDelayed(1001, 3000L);
    }

    /**
     * Level 1 with debugMode false sets it and shows a closable dialog; with debugMode true it
     * notifies at once. Levels 2 and 3 show a dialog with no close listener, so this path notifies
     * nothing. Any other level shows a closable dialog whose close notifies.
     */
    void judgeLevel(AmsAuthResultBean amsAuthResultBean) {
        Log.d(TAG, "judgeLevel ---->" + amsAuthResultBean.getCode() + amsAuthResultBean.getMessage());
        switch (amsAuthResultBean.getLevel()) {
            case 1:
                if (SdkConfig.debugMode) {
                    this.notifyCallback(amsAuthResultBean);
                } else {
                    SdkConfig.debugMode = true;
                    FloatDialogManager.getInstance().showClosable(this.context, amsAuthResultBean, true);
                    FloatDialogManager.getInstance().setCloseListener(new AuthPassedCallback(this, amsAuthResultBean));
                }
                return;
            case 2:
                SdkConfig.debugMode = false;
                FloatDialogManager.getInstance().show(this.context, amsAuthResultBean);
                return;
            case 3:
                SdkConfig.debugMode = false;
                FloatDialogManager.getInstance().show(this.context, amsAuthResultBean);
                return;
            default:
                SdkConfig.debugMode = false;
                FloatDialogManager.getInstance().showClosable(this.context, amsAuthResultBean, true);
                FloatDialogManager.getInstance().setCloseListener(new AuthDeniedCallback(this, amsAuthResultBean));
                return;
        }
    }

    /**
     * Forces code 0 before reading it, so an empty message becomes "code:0"; the callback is then
     * called once and removed.
     */
    final void notifyCallback(AmsAuthResultBean amsAuthResultBean) {
        amsAuthResultBean.setCode(0);
        String amsMsg = amsAuthResultBean.getMessage();
        if (amsMsg == null || amsMsg.equals("")) {
            amsMsg = "code:" + amsAuthResultBean.getCode();
        }

        if (this.callbacks.get(this.callbackKey) != null) {
            ((AuthCallback) this.callbacks.get(this.callbackKey)).onResult(amsAuthResultBean.getCode(), amsMsg);
            this.callbacks.remove(this.callbackKey);
        }
    }

    /**
     * Empty responses are dropped; type 5002 reissues the request instead of parsing.
     */
    public void onResponse(int result, String response, int type) {
        Log.d(TAG, "result ---->>" + result + "---response---->>" + response + "--------type-------->>" + type);
        if (TextUtils.isEmpty(response)) {
            Log.e(TAG, "unknownAmsAuth onSucess --> response is null or empty !!!");
            return;
        }
        LogUtil.debug(TAG, "unknownAmsAuth onSuccess --> " + response);
        if (type == 5002) {
            requestAuth();
            return;
        }
        parseResponse(response);

    }
    public void setCallback(AuthCallback callback) {
        if (null != callback) {
            callbacks.put(callbackKey, callback);
        }
    }


    /**
     * Clamps to 5000 and ignores values of 0 or less: 8000 stores 5000, and -1 keeps the current
     * delay.
     */
    public void setResponseDelay(int responseDelay) {
        if (responseDelay > 5000) {
            responseDelay = 5000;
        }

        if (responseDelay > 0) {
            this.responseDelay = responseDelay;
        }
    }

    static final String TAG = "b";
}
