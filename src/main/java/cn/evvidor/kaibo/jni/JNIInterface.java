/*
 * Bridges Java and the video_kaibo native library. The library loads once in the static
 * initializer, Java code calls the declared native methods through the single instance from
 * getInstance, and native code reports back through callback and messageCallback, which pass
 * results to the JNIRequest singleton. Most native calls take a long handle as their first
 * argument, and many also take a requestId. The instance holds no fields, so all state lives on
 * the native side.
 */
package cn.evvidor.kaibo.jni;

import cn.evvidor.tv.AppInitializer;

import com.getkeepsafe.relinker.ReLinker;

public class JNIInterface {
    private static JNIInterface instance;

    static {
        // Runs at class initialization, before any native method of this class can be invoked; if
        // requireContext throws here, initialization fails and every later use of the class raises
        // NoClassDefFoundError.
        ReLinker.loadLibrary(AppInitializer.getInstance().requireContext(), "video_kaibo");
    }

    private JNIInterface() {
    }

    /**
     * Lazily creates the instance on first call, with no locking; since the object carries no
     * fields, any instance behaves the same.
     */
    public static JNIInterface getInstance() {
        if (null == instance)
            instance = new JNIInterface();
        return instance;
    }

    // Invoked from native code
    private int callback(int stat, String data, int appId) {
        // Native code finds this private method by name and signature, so keep both unchanged.
        // Note that data and appId swap order when forwarded.
        return JNIRequest.getInstance().JNICallback(stat, appId, data);
    }

    /**
     * The int from JNIMessageCallback is returned unchanged to the caller.
     */
    public int messageCallback(int code, String data, int flowId) {
        // Swaps data and flowId the same way as callback, for message events.
        return JNIRequest.getInstance().JNIMessageCallback(code, flowId, data);
    }

    /**
     * Native method bodies come from the library loaded above; a name or signature with no match
     * there raises UnsatisfiedLinkError when called.
     */
    public native long InitJNI(long handle, String config, int mode);

    public native int RequestLocalDataList(long handle, int type, String table, String key, int offset, int limit, String extra, int requestId);

    public native int RequestLocalDataById(long handle, int type, String table, String key, String id, String extra, int requestId);

    public native int AddLocalData(long handle, int type, String table, String key, String value, int expire, String extra, int requestId);

    public native int DeleteLocalData(long handle, int type, int mode, String table, String key, String id, String extra, int requestId);

    /**
     * Unlike the other local-data calls, this one takes no type, extra or requestId.
     */
    public native int CountLocalDataById(long handle, String table, String key, String id);

    public native int UserLoginSet(long handle, long userId, String token, int requestId);

    public native int UserLogout(long handle);

    public native int logReport(long handle, int type, String content, int requestId);

    public native int logPageJumpSave(long handle, int type, String content, int requestId);

    public native int clientSendChatroomIn(long handle, long roomId);

    public native int clientSendChatroomOut(long handle, long roomId);

    public native int msgClientHttpSync(long handle, long roomId, long startId, long endId);

    public native int ClientHttpSyncMeetingMsg(long handle, long meetingId, int type, int count);

    public native int P2PImSendmsg(long handle, String toUser, String message, String extra, int requestId);

    public native int GetLoginToken(long handle, int type, String params, int requestId);

    /**
     * Returns a long, where most calls here return int.
     */
    public native long close(long handle);

    public native int getArea(long handle, int type, String params, int requestId);

    public native int getDeviationTime(long handle);

    public native long getServeTime(long handle);

    /**
     * Declared with Object, so the compiler accepts any reference; which types work is settled by
     * the native side.
     */
    public native int blurBitmap(Object bitmap, int radius);

    public native int blurBitmapClip(Object bitmap, int blurBitmap, int blurBitmapShift);

    /**
     * pix is passed as a Java int array that native code can read and write in place.
     */
    public native int blurPixels(int[] pix, int w, int h, int radius);

    public native int RequestComcaLiveAppointmentStatList(long handle, int type, int page, int pageSize, int status, String params, int requestId);

    public native int RequestComcaLiveAppointmentAdd(long handle, int type, String params, int liveType, String extra, int requestId);

    public native int RequestComcaLiveAppointmentConditionList(long handle, int type, int page, int pageSize, int status, String params, int requestId);

    public native int RequestComcaLiveAppointmentList(long handle, int type, int page, int pageSize, String params, int requestId);

    public native int RequestComcaLiveAppointLivestatList(long handle, int type, int page, int pageSize, int status, String params, int requestId);

    public native int RequestComcaLiveAppointmentGet(long handle, int type, long appointmentId, long liveId, String params, int requestId);

    public native int RequestComcaLiveAppointmentDel(long handle, int type, int mode, long appointmentId, long liveId, String params, int requestId);

    public native int GetGoodsToken(long handle, int type, long goodsId, String params, int requestId);

    public native int SetConfDecode(long handle, String config, int requestId);

    public native int RequestComcaCleanCache(long handle, int type, String params, int requestId);

}
