/*
 * Handles the messages AmsAuthManager posts to its main-looper Handler, so app callbacks are
 * called from here. 2000 delivers a result. 2001 screens a result against the stored channel key
 * and the device id, then picks between a dialog via judgeLevel and a plain result. 2002 starts
 * the AMS request, 1000 reports an error and may schedule a retry through RetryRunnable, and 1001
 * asks FloatDialogManager to check its activity.
 */
package cn.braletor.terminalsdk.amsauth;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.braletor.terminalsdk.a.popup.FloatDialogManager;
import cn.braletor.terminalsdk.base.config.SdkConfig;
import cn.braletor.terminalsdk.base.utils.LogUtil;
import cn.braletor.terminalsdk.base.utils.SharedPrefsUtil;
import cn.braletor.terminalsdk.bean.AmsAuthResultBean;

import java.util.Iterator;

final class AuthMessageHandler implements Handler.Callback {
    final AmsAuthManager manager;

    AuthMessageHandler(AmsAuthManager manager) {
        this.manager = manager;
    }

    @Override
    public final boolean handleMessage(Message message) {
        if (null != message) {
            switch (message.what) {
                case 2000:
                    // A missing bean is replaced by code 0, level 0, message "0", so the callback
                    // still gets a success code.
                    AmsAuthResultBean amsRstBean;
                    if (null != message.obj) {
                        amsRstBean = (AmsAuthResultBean) message.obj;
                    } else {
                        amsRstBean = new AmsAuthResultBean();
                        amsRstBean.setCode(0);
                        amsRstBean.setLevel(0);
                        amsRstBean.setMessage("0");
                    }
                    LogUtil.debug(AmsAuthManager.TAG, "responseCode ---->>>>" + amsRstBean.getCode());
                    String resultMsg = amsRstBean.getMessage();
                    if (resultMsg == null || resultMsg.equals("")) {
                        resultMsg = "code:" + amsRstBean.getCode();
                    }
                    // One-shot: after removal, later results reach nobody until setCallback
                    // registers again.
                    if (manager.callbacks.get(manager.callbackKey) != null) {
                        ((AuthCallback) manager.callbacks.get(manager.callbackKey)).onResult(amsRstBean.getCode(), resultMsg);
                        manager.callbacks.remove(manager.callbackKey);
                    }
                    break;
                case 2001:
                    AmsAuthResultBean amsAuthResultBean1;
                    if (null != message.obj) {
                        amsAuthResultBean1 = (AmsAuthResultBean) message.obj;
                    } else {
                        amsAuthResultBean1 = new AmsAuthResultBean();
                        amsAuthResultBean1.setCode(0);
                        amsAuthResultBean1.setLevel(0);
                        amsAuthResultBean1.setMessage("0");
                    }
                    LogUtil.debug(AmsAuthManager.TAG, "ChannelCode ------>" + amsAuthResultBean1.getChannelCode());
                    LogUtil.debug(AmsAuthManager.TAG, "Version ------>" + amsAuthResultBean1.getVersion());
                    // A list that is present and non-empty must contain a match for the dialog
                    // path; each list is scanned in full, with i marking a channel match and k a
                    // device id match.
                    if (amsAuthResultBean1.getChannelCode() != null && amsAuthResultBean1.getChannelCode().size() > 0 && amsAuthResultBean1.getVersion() != null && amsAuthResultBean1.getVersion().size() > 0) {
                        int k = 0;
                        int i = 0;
                        Iterator iterator = amsAuthResultBean1.getChannelCode().iterator();

                        String chnnel_str;
                        String s;
                        while (iterator.hasNext()) {
                            s = (String) iterator.next();
                            // Each channel code is compared with the value stored under
                            // "cibnkey1024"; a missing value reads as the empty default.
                            chnnel_str = SharedPrefsUtil.getString2("cibnkey1024", "");
                            Log.d(AmsAuthManager.TAG, "chnnelStr ------>" + chnnel_str);
                            Log.d(AmsAuthManager.TAG, "getChannelCode ------>" + s);
                            if (s.equals(chnnel_str)) {
                                i = 1;
                            }
                        }

                        iterator = amsAuthResultBean1.getVersion().iterator();

                        while (iterator.hasNext()) {
                            s = (String) iterator.next();
                            Log.d(AmsAuthManager.TAG, "getVersionName ------>" + SdkConfig.getDeviceId());
                            Log.d(AmsAuthManager.TAG, "s ------>" + s);
                            if (s.equals(SdkConfig.getDeviceId())) {
                                k = 1;
                            }
                        }

                        LogUtil.debug(AmsAuthManager.TAG, "i ------>" + i + "--------j----------->" + k);
                        // With both lists given, both must match. Example: channels ["A","B"] with
                        // "B" stored and versions ["X"] with device id "Y" give i=1, k=0, so the
                        // code is reset to 0 and reported as a result.
                        if (i == 1 && k == 1) {
                            manager.judgeLevel(amsAuthResultBean1);
                        } else {
                            // Reset so an unmatched device is reported as success rather than with
                            // the 400x code.
                            amsAuthResultBean1.setCode(0);
                            manager.sendMessage(2000, amsAuthResultBean1);
                        }
                    } else if (amsAuthResultBean1.getVersion() != null && amsAuthResultBean1.getVersion().size() > 0) {
                        int k = 0;
                        Iterator iterator = amsAuthResultBean1.getVersion().iterator();

                        String s;
                        while (iterator.hasNext()) {
                            s = (String) iterator.next();
                            Log.d(AmsAuthManager.TAG, "getVersionName ------>" + SdkConfig.getDeviceId());
                            Log.d(AmsAuthManager.TAG, "s ------>" + s);
                            if (s.equals(SdkConfig.getDeviceId())) {
                                k = 1;
                            }
                        }

                        LogUtil.debug(AmsAuthManager.TAG, "i ------>" + k);
                        if (k == 0) {
                            amsAuthResultBean1.setCode(0);
                            manager.sendMessage(2000, amsAuthResultBean1);
                        } else {
                            manager.judgeLevel(amsAuthResultBean1);
                        }
                    } else if (amsAuthResultBean1.getChannelCode() != null && amsAuthResultBean1.getChannelCode().size() > 0) {
                        int i = 0;
                        Iterator iterator = amsAuthResultBean1.getChannelCode().iterator();

                        String s;
                        String chnnel_str;
                        while (iterator.hasNext()) {
                            s = (String) iterator.next();
                            chnnel_str = SharedPrefsUtil.getString2("cibnkey1024", "");
                            Log.d(AmsAuthManager.TAG, "chnnelStr ------>" + chnnel_str);
                            Log.d(AmsAuthManager.TAG, "getChannelCode ------>" + s);
                            if (s.equals(chnnel_str)) {
                                i = 1;
                            }
                        }

                        LogUtil.debug(AmsAuthManager.TAG, "i ------>" + i);
                        // Unlike the other unmatched branches, this one reports the original code
                        // unchanged.
                        if (i == 0) {
                            manager.sendMessage(2000, amsAuthResultBean1);
                        } else {
                            manager.judgeLevel(amsAuthResultBean1);
                        }
                    } else {
                        // With neither list present, judgeLevel decides from the level alone.
                        manager.judgeLevel(amsAuthResultBean1);
                    }
                    break;
                case 2002:
                    manager.requestAuth();
                    break;
                case 1000:
                    // With the counter starting at 0, only the first two errors schedule a retry.
                    // The wait is retryDelay * 3000 ms, e.g. 3000 ms for a JNI error while the
                    // multiplier is still 1.
                    if (manager.retryCount < 2) {
                        Handler handler = manager.handler;
                        handler.postDelayed(new RetryRunnable(this), manager.retryDelay * 3000);
                        ++manager.retryCount;
                    }
                    // obj is a string from JniAuthListener or parseResponse, and an empty JNI
                    // response arrives as the text "null". A null obj falls back to the default
                    // text below.
                    String errorStr = null;
                    if (null != message.obj) {
                        try {
                            errorStr = (String) message.obj;
                        } catch (Throwable ignored) {
                        }
                    }

                    if (errorStr == null) {
                        errorStr = " AmsAuth is error";
                    }
                    LogUtil.debug(AmsAuthManager.TAG, "error ---->>>>" + errorStr);
                    // The error is reported and the callback removed even when a retry is pending,
                    // so the retry's outcome reaches only a callback set after this.
                    if (manager.callbacks.get(manager.callbackKey) != null) {
                        ((AuthCallback) manager.callbacks.get(manager.callbackKey)).onError(errorStr);
                        manager.callbacks.remove(manager.callbackKey);
                    }
                    break;
                case 1001:
                    FloatDialogManager.getInstance().checkActivity();
                    break;
                default:
                    break;
            }

        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
