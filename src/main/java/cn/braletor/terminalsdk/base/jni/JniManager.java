package cn.braletor.terminalsdk.base.jni;

import cn.braletor.terminalsdk.base.TerminalSdk;
import cn.braletor.terminalsdk.base.utils.LogUtil;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * libsdk 的请求：每个请求得到一个 appId，回调按 appId 存放，native 经 JNIInterface.callAsync 带回同一 appId。
 */
public class JniManager {
    private static final String TAG = "JniManager";
    private static final String CALLBACK = "callAsync";
    private static JniManager instance;
    private final AtomicInteger appIdOffset = new AtomicInteger(1000);
    private final ConcurrentHashMap<Integer, ResponseCallback> callbacks = new ConcurrentHashMap<>();

    private JniManager() {
    }

    public static synchronized JniManager getInstance() {
        if (instance == null) {
            instance = new JniManager();
        }
        return instance;
    }

    /**
     * 加载 libsdk。
     */
    public void setup() {
        JNIInterface.getInstance();
    }

    public long getSover() {
        return JNIInterface.getInstance().comcaMgmtGetSover(TerminalSdk.handleId);
    }

    /**
     * native 应答（经 JNIInterface.callSync）：stat 为 0 是成功，appId 为请求时给出的编号。
     */
    public int invoke(int stat, int appId, String data) {
        ResponseCallback callback = callbacks.remove(appId);
        if (callback == null) {
            LogUtil.error(TAG, "no callback for " + appId);
            return -1;
        }
        if (stat == 0) {
            callback.onSuccess(data);
        } else {
            callback.onError(data);
        }
        return 0;
    }

    /**
     * native 应答（经 JNIInterface.callAsync），同 invoke。
     */
    public int invokeAsync(int stat, int appId, String data) {
        return invoke(stat, appId, data);
    }

    void comcaAmsAuth(String host, ResponseCallback callback) {
        JNIInterface.getInstance().comcaAmsAuth(TerminalSdk.handleId, put(callback), host, host.getBytes().length,
                CALLBACK, CALLBACK.length());
    }

    void comcaUserAmsRegister(String host, String json, ResponseCallback callback) {
        JNIInterface.getInstance().comcaUserAmsRegister(TerminalSdk.handleId, put(callback), host, host.getBytes().length,
                json, json.getBytes().length, CALLBACK, CALLBACK.length());
    }

    void requestEpgByGet(Integer type, String url, ResponseCallback callback) {
        JNIInterface.getInstance().RequestEpgByGet(TerminalSdk.handleId, put(callback), type, url, url.getBytes().length,
                CALLBACK, CALLBACK.length());
    }

    private int put(ResponseCallback callback) {
        int appId = appIdOffset.incrementAndGet();
        callbacks.put(appId, callback);
        return appId;
    }
}
