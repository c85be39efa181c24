package stubs.natives;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the terminal SDK's native library libsdk.so: the Java side of stubs/native/sdk.c, whose JNI
 * functions (cn.braletor.terminalsdk.base.jni.JNIInterface's natives) call the static method of the same name
 * here. Requests pass (handle, requestId, ..., callback method name, its length) and are answered on the
 * library's own thread through that JNIInterface method (callSync/callAsync) as (stat, data, requestId),
 * stat 0 = success. The AMS auth is a licence check: this stand-in always refuses it (code 4004, level 2, the
 * blocking dialog). Device register hands out a terminal id; reports are appended to a log file.
 */
public final class TerminalSdkLib {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "sdk");
        t.setDaemon(true);
        return t;
    });
    private static JSONObject config = new JSONObject();
    private static long handles;

    private TerminalSdkLib() {
    }

    /** Waits until every answer queued so far has been delivered (for tests). */
    public static void awaitIdle() {
        try {
            worker.submit(() -> { }).get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static synchronized long InitJNI(long arg, String cfg, int len) {
        config = JSON.parseObject(cfg);
        return ++handles;
    }

    public static long close(long arg) {
        return 0;
    }

    public static long comcaMgmtGetSover(long arg) {
        return 1;
    }

    public static long getServeTime(long arg) {
        return 0;
    }

    public static int getUserCheckTime(long arg) {
        return 0;
    }

    // ---------------------------------------------------------------- AMS

    /** The licence check: always refused. */
    public static int comcaAmsAuth(long h, int requestId, String host, int len, String cb, int cbLen) {
        JSONObject o = new JSONObject();
        o.put("code", 4004);
        o.put("level", 2);
        o.put("message", "终端未获授权，按返回键退出应用");
        o.put("version", "[]");
        o.put("channelCode", "[]");
        answer(cb, 0, o.toJSONString(), requestId);
        return 0;
    }

    public static int comcaUserAmsRegister(long h, int requestId, String host, int len, String json, int jsonLen, String cb, int cbLen) {
        JSONObject dev = JSON.parseObject(json).getJSONObject("data");
        JSONObject data = new JSONObject();
        data.put("appId", dev == null ? "" : dev.getString("appPackageName"));
        data.put("termId", UUID.nameUUIDFromBytes(json.getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
        JSONObject o = new JSONObject();
        o.put("code", 0);
        o.put("data", data);
        answer(cb, 0, o.toJSONString(), requestId);
        return 0;
    }

    // ---------------------------------------------------------------- EPG and tasks: nothing to serve

    public static int RequestEpgByGet(long h, int requestId, int type, String url, int len, String cb, int cbLen) {
        answer(cb, 0, "{\"code\":0,\"data\":[]}", requestId);
        return 0;
    }

    public static int RequestEpgByGetWithCache(long h, int requestId, int type, String url, int len, String cb, int cbLen) {
        return RequestEpgByGet(h, requestId, type, url, len, cb, cbLen);
    }

    public static int RequestEpgByPost(long h, int requestId, int type, String url, int len, String body, int bodyLen,
                                       String extra, int extraLen, String cb, int cbLen) {
        return RequestEpgByGet(h, requestId, type, url, len, cb, cbLen);
    }

    public static int comcaUtaskTypeList(long h, int requestId, int a, int b, int c, String cb, int cbLen) {
        answer(cb, 0, "{\"code\":0,\"data\":[]}", requestId);
        return 0;
    }

    public static int comcaUtaskGet(long h, int requestId, long id, String cb, int cbLen) {
        answer(cb, 404, "", requestId);
        return 0;
    }

    public static int comcaUtaskDel(long h, int requestId, long id, String cb, int cbLen) {
        answer(cb, 0, "{\"code\":0}", requestId);
        return 0;
    }

    // ---------------------------------------------------------------- local data: not used by the SDK's Java side

    public static int RequestLocalDataList(long h, int requestId, String table, String key, int offset, int limit, String cb, int cbLen) {
        answer(cb, 404, "", requestId);
        return 0;
    }

    public static int RequestLocalDataById(long h, int requestId, String table, String key, String id, String cb, int cbLen) {
        answer(cb, 404, "", requestId);
        return 0;
    }

    public static int AddLocalData(long h, int requestId, String table, String key, String value, int len, String cb, int cbLen) {
        answer(cb, 404, "", requestId);
        return 0;
    }

    public static int DeleteLocalData(long h, int requestId, int all, String table, String key, String ids, String cb, int cbLen) {
        answer(cb, 404, "", requestId);
        return 0;
    }

    public static int delCacheByUrl(long h, int requestId, String url, int len, String cb, int cbLen) {
        answer(cb, 0, "{\"code\":0}", requestId);
        return 0;
    }

    // ---------------------------------------------------------------- reports: appended to the log

    public static int ReportErrorLog(long h, int type, String json, int len, String cb, int cbLen) {
        return log("ReportErrorLog", json);
    }

    public static int ReportPlayLog(long h, int type, String json, int len) {
        return log("ReportPlayLog", json);
    }

    public static int ReportHardwareInfo(long h, int type, String json, int len, String cb, int cbLen) {
        return log("ReportHardwareInfo", json);
    }

    public static int ReportHardwarInfo(long h, int type, String json, int len, String extra, int extraLen, String cb, int cbLen) {
        return log("ReportHardwarInfo", json);
    }

    public static int ReportInstalledAppInfo(long h, int type, String json, int len, String cb, int cbLen) {
        return log("ReportInstalledAppInfo", json);
    }

    public static int ReportNetInfo(long h, int type, String json, int len) {
        return log("ReportNetInfo", json);
    }

    public static int comcaPermissionSdkLog(long h, int type, String json, int len) {
        return log("comcaPermissionSdkLog", json);
    }

    public static int comcaAppinstallSdkLog(long h, int type, String json, int len) {
        return log("comcaAppinstallSdkLog", json);
    }

    public static int logUtaskStatPut(long h, int type, String json, int len) {
        return log("logUtaskStatPut", json);
    }

    public static int promusUtaskPost(long h, int type, int a, int b, String json, int len, String cb, int cbLen) {
        return log("promusUtaskPost", json);
    }

    public static int promusUtaskPushSpeed(long h, int type, String json, int len, String cb, int cbLen) {
        return log("promusUtaskPushSpeed", json);
    }

    public static int notifyUtermMsgResult(long h, int type, String json, int len, String cb, int cbLen) {
        return log("notifyUtermMsgResult", json);
    }

    public static int reportRequestDataError(long h, String json, int len) {
        return log("reportRequestDataError", json);
    }

    // ----------------------------------------------------------------

    private static void answer(String method, int stat, String data, int requestId) {
        worker.submit(() -> {
            try {
                Class<?> c = Class.forName("cn.braletor.terminalsdk.base.jni.JNIInterface", true,
                        TerminalSdkLib.class.getClassLoader());
                Object target = c.getMethod("getInstance").invoke(null);
                String name = "callSync".equals(method) ? "callSync" : "callAsync";
                Method m = c.getDeclaredMethod(name, int.class, String.class, int.class);
                m.setAccessible(true);
                m.invoke(target, stat, data, requestId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /** The log the reports are appended to, one "time TAB name TAB data" line each (for tests and the example). */
    public static File reportLog() {
        return new File(new File(System.getProperty("java.io.tmpdir"), "sdk-stand-in"), "report.log");
    }

    private static int log(String what, String json) {
        reportLog().getParentFile().mkdirs();
        try (OutputStream o = new FileOutputStream(reportLog(), true)) {
            o.write((System.currentTimeMillis() + "\t" + what + "\t" + json + "\n").getBytes(StandardCharsets.UTF_8));
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }
}
