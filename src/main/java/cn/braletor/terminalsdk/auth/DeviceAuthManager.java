/*
 * Coordinates SDK device authentication. setListener either replays stored credentials or calls
 * register, which sends a JSON request through JniBridge; AuthResponseHandler processes the reply.
 * The registering flag is set in register and cleared by the response handler, which stops
 * setListener from starting a second request while one is pending. A main-looper Handler carries
 * the success message to RegisterMessageCallback and runs the RegisterRetryTask delays queued by
 * scheduleRetry.
 */
package cn.braletor.terminalsdk.auth;

import android.os.Handler;
import android.os.Looper;

import cn.braletor.terminalsdk.base.ApiHostResolver;
import cn.braletor.terminalsdk.base.TerminalSdk;
import cn.braletor.terminalsdk.base.config.SystemConfig;
import cn.braletor.terminalsdk.base.jni.JniBridge;
import cn.braletor.terminalsdk.base.utils.LogUtil;
import cn.braletor.terminalsdk.base.utils.SdkLifecycle;
import cn.braletor.terminalsdk.bean.DeviceAuthenBean;
import cn.braletor.terminalsdk.bean.DeviceAuthenFatherBean;

import com.alibaba.fastjson.JSON;

/**
 * sdk鉴权管理类
 */
public class DeviceAuthManager {

    /**
     * The log tag is TerminalSdk's simple name, so auth logs share the SDK's tag.
     */
    final static String TAG = TerminalSdk.class.getSimpleName();

    private static DeviceAuthManager instance;

    AuthListener listener;
    Handler handler;

    /**
     * 鉴权是否进行中的标识
     */
    boolean registering = false;

    /**
     * 鉴权无结果后的，重试次数
     */
    private int retryCount = 0;

    private Runnable retryTask = new RegisterRetryTask(this);

    private final int MSG_REGISTER = 101;

    public DeviceAuthManager() {
        //主线程Handler，处理鉴权成功后的消息
        handler = new Handler(Looper.getMainLooper(), new RegisterMessageCallback(this));
    }

    /**
     * 鉴权管理类单例
     *
     * @return
     */
    public static DeviceAuthManager getInstance() {

        // Created lazily on first call; the constructor is also public, so other instances can
        // exist.
        if (null == instance)
            instance = new DeviceAuthManager();

        return instance;
    }

    /**
     * 鉴权结果回调接口
     *
     * @param l
     */
    public void setListener(AuthListener l) {
        listener = l;
        if (listener != null) {
            /**
             * 本地TerminalSdk.sdkRegion && TerminalSdk.sdkProfile都存在，说明鉴权信息已存在，可以直接接口回调
             */
            if (TerminalSdk.sdkRegion != null && TerminalSdk.sdkProfile != null) {
                listener.onSuccess(TerminalSdk.sdkRegion, TerminalSdk.sdkProfile);
            } else if (!registering) {
                //鉴权信息不存在，重新鉴权
                register();
            }
        }
    }

    /**
     * 鉴权接口
     */
    public void register() {

        // Set before the request so a setListener arriving in the meantime does not start a
        // duplicate.
        registering = true;
        final DeviceAuthenFatherBean dBean = new DeviceAuthenFatherBean();
        dBean.setData(new DeviceAuthenBean(SystemConfig.getContext()));
        final String params = JSON.toJSONString(dBean);
        LogUtil.debug(TAG, "comcaUserAmsRegister---->>>>" + params);
        JniBridge.getInstance().request("comcaUserAmsRegister", ApiHostResolver.getApiHost(), params, new AuthResponseHandler(this));
    }

    /**
     * 鉴权失败后的重试，最多2次
     */
    public void scheduleRetry() {
        // Removing any pending retry first keeps at most one queued. The first and second calls
        // each post a retry 10 s out; a third call only cancels the pending one.
        handler.removeCallbacks(retryTask);
        if (retryCount < 2) {
            handler.postDelayed(retryTask, 10 * 1000L);
            retryCount++;
        }
    }

    /**
     * 存储权限授权
     */
    public static void reportDeviceInfo() {
        SdkLifecycle.uploadPermissions(SystemConfig.getContext());
    }
}
