package stubs.natives;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the native library libvideo_kaibo.so: the Java side of stubs/native/video_kaibo.c, whose JNI
 * functions (cn.evvidor.kaibo.jni.JNIInterface's natives) call the static method of the same name here.
 * It keeps the config, the local data tables (a JSON file under the app's files dir), the login, the live
 * appointments (per user), logs (appended to a file), the server time offset; it asks the server stand-in
 * (service URLs from SetConfDecode) for login/goods tokens, the city code and the pushes, and answers the way
 * the real library does: callback(stat, data, requestId) for requests (stat 0 = success) and
 * messageCallback(code, data, 0) for pushes (1000 login, 1001 order paid, 1003-1007 detail, 1/211 IM),
 * on its own thread.
 */
public final class VideoKaibo {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "video_kaibo");
        t.setDaemon(true);
        return t;
    });
    private static JSONObject config = new JSONObject();
    private static JSONObject serviceConfig = new JSONObject();
    private static JSONObject appConfig = new JSONObject();
    private static String tid = "";
    private static long uid;
    private static String token;
    private static volatile long serverOffset;
    private static volatile Thread poller;
    private static long handles;

    private VideoKaibo() {
    }

    /** Waits until every answer queued so far has been delivered (for tests). */
    public static void awaitIdle() {
        try {
            worker.submit(() -> { }).get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static synchronized long InitJNI(long handle, String cfg, int len) {
        config = JSON.parseObject(cfg);
        return ++handles;
    }

    public static synchronized int SetConfDecode(long handle, String cfg, int len) {
        JSONObject data = JSON.parseObject(cfg).getJSONObject("data");
        serviceConfig = data.getJSONObject("serviceConfig");
        appConfig = data.getJSONObject("appConfig");
        tid = appConfig.getString("tid");
        syncTime();
        startPoller();
        return 0;
    }

    public static long close(long handle) {
        Thread t = poller;
        poller = null;
        if (t != null) {
            t.interrupt();
        }
        return 0;
    }

    // ---------------------------------------------------------------- local data tables

    public static int RequestLocalDataList(long h, int requestId, String table, String key, int offset, int limit, String cb, int cbLen) {
        answer(requestId, cb, () -> {
            JSONArray rows = table(table);
            JSONArray page = new JSONArray();
            for (int i = offset; i < rows.size() && page.size() < limit; i++) {
                page.add(rows.get(i));
            }
            JSONObject o = new JSONObject();
            o.put("localFlag", table);
            o.put("total", rows.size());
            o.put("videoCollectList", page);
            return o.toJSONString();
        });
        return 0;
    }

    public static int RequestLocalDataById(long h, int requestId, String table, String key, String id, String cb, int cbLen) {
        answer(requestId, cb, () -> {
            JSONObject row = find(table(table), key, id);
            if (row == null) {
                throw new Refusal(404);
            }
            return row.toJSONString();
        });
        return 0;
    }

    public static int AddLocalData(long h, int requestId, String table, String key, String value, int len, String cb, int cbLen) {
        answer(requestId, cb, () -> {
            JSONObject row;
            if (value.trim().startsWith("{")) {
                row = JSON.parseObject(value);
            } else {
                // A bare id (a collect): the media's card comes from the media server, as the library fetches it.
                row = mediaInfo(value);
                row.put(key, value);
            }
            String id = row.getString(key);
            if (id == null || id.isEmpty()) {
                throw new Refusal(400);
            }
            row.put("localTime", now());
            synchronized (VideoKaibo.class) {
                JSONObject all = load();
                JSONArray rows = all.getJSONArray(table) != null ? all.getJSONArray(table) : new JSONArray();
                remove(rows, key, id);
                rows.add(0, row);
                all.put(table, rows);
                save(all);
            }
            return row.toJSONString();
        });
        return 0;
    }

    public static int DeleteLocalData(long h, int requestId, int all, String table, String key, String ids, String cb, int cbLen) {
        answer(requestId, cb, () -> {
            int removed = 0;
            synchronized (VideoKaibo.class) {
                JSONObject data = load();
                JSONArray rows = data.getJSONArray(table) != null ? data.getJSONArray(table) : new JSONArray();
                if (all == 1) {
                    removed = rows.size();
                    rows.clear();
                } else if (ids != null) {
                    for (String id : ids.split(",")) {
                        removed += remove(rows, key, id.trim());
                    }
                }
                data.put(table, rows);
                save(data);
            }
            JSONObject o = new JSONObject();
            o.put("count", removed);
            return o.toJSONString();
        });
        return 0;
    }

    public static int CountLocalDataById(long h, String table, String key, String id) {
        return find(table(table), key, id) == null ? 0 : 1;
    }

    // ---------------------------------------------------------------- user

    public static synchronized int UserLoginSet(long h, long userId, String userToken, int len) {
        uid = userId;
        token = userToken;
        startPoller();
        return 0;
    }

    public static synchronized int UserLogout(long h) {
        uid = 0;
        token = null;
        return 0;
    }

    public static int GetLoginToken(long h, int requestId, String cb, int cbLen) {
        answer(requestId, cb, () -> {
            JSONObject body = new JSONObject();
            body.put("tid", tid);
            return post(url("login", "/api/terminal/login/token"), body).toJSONString();
        });
        return 0;
    }

    public static int GetGoodsToken(long h, int requestId, long goodsId, String cb, int cbLen) {
        answer(requestId, cb, () -> {
            JSONObject body = new JSONObject();
            body.put("tid", tid);
            body.put("userId", uid);
            body.put("token", token);
            body.put("mediaid", goodsId);
            return post(url("login", "/api/terminal/goods/token"), body).toJSONString();
        });
        return 0;
    }

    public static int getArea(long h, int requestId, String cb, int cbLen) {
        answer(requestId, cb, () -> get(url("term", "/api/terminal/area?tid=" + enc(tid))).toJSONString());
        return 0;
    }

    public static long getServeTime(long h) {
        return serverOffset;
    }

    public static int getDeviationTime(long h) {
        return (int) (serverOffset / 1000);
    }

    // ---------------------------------------------------------------- logs

    public static int logReport(long h, int type, String content, int len) {
        return log("report", type, content);
    }

    public static int logPageJumpSave(long h, int type, String content, int len) {
        return log("pagejump", type, content);
    }

    /** Clears the library's cache (its log files) and answers the bytes freed. */
    public static int RequestComcaCleanCache(long h, int requestId, String cb, int cbLen) {
        answer(requestId, cb, () -> {
            long size = 0;
            File[] files = dir().listFiles((d, n) -> n.endsWith(".log"));
            for (int i = 0; files != null && i < files.length; i++) {
                size += files[i].length();
                files[i].delete();
            }
            JSONObject o = new JSONObject();
            o.put("cachesize", String.valueOf(size));
            return o.toJSONString();
        });
        return 0;
    }

    // ---------------------------------------------------------------- live appointments, per user

    public static int RequestComcaLiveAppointmentList(long h, int requestId, int page, int pageSize, String cb, int cbLen) {
        answer(requestId, cb, () -> appointments(page, pageSize, -1));
        return 0;
    }

    public static int RequestComcaLiveAppointmentStatList(long h, int requestId, int page, int pageSize, int status, String cb, int cbLen) {
        answer(requestId, cb, () -> appointments(page, pageSize, status));
        return 0;
    }

    public static int RequestComcaLiveAppointmentConditionList(long h, int requestId, int page, int pageSize, int status, String cb, int cbLen) {
        answer(requestId, cb, () -> appointments(page, pageSize, status));
        return 0;
    }

    public static int RequestComcaLiveAppointLivestatList(long h, int requestId, int page, int pageSize, int status, String cb, int cbLen) {
        answer(requestId, cb, () -> appointments(page, pageSize, status));
        return 0;
    }

    public static int RequestComcaLiveAppointmentAdd(long h, int requestId, String json, int len, String cb, int cbLen) {
        answer(requestId, cb, () -> {
            JSONObject row = JSON.parseObject(json);
            String table = appointmentTable();
            synchronized (VideoKaibo.class) {
                JSONObject all = load();
                JSONArray rows = all.getJSONArray(table) != null ? all.getJSONArray(table) : new JSONArray();
                remove(rows, "lid", row.getString("lid"));
                rows.add(0, row);
                all.put(table, rows);
                save(all);
            }
            return row.toJSONString();
        });
        return 0;
    }

    public static int RequestComcaLiveAppointmentGet(long h, int requestId, long appointmentId, long liveId, String cb, int cbLen) {
        answer(requestId, cb, () -> {
            JSONObject row = find(table(appointmentTable()), "lid", String.valueOf(appointmentId));
            if (row == null) {
                throw new Refusal(404);
            }
            return row.toJSONString();
        });
        return 0;
    }

    public static int RequestComcaLiveAppointmentDel(long h, int requestId, int mode, long appointmentId, long liveId, String cb, int cbLen) {
        answer(requestId, cb, () -> {
            int removed;
            String table = appointmentTable();
            synchronized (VideoKaibo.class) {
                JSONObject all = load();
                JSONArray rows = all.getJSONArray(table) != null ? all.getJSONArray(table) : new JSONArray();
                if (mode == 1) {
                    removed = rows.size();
                    rows.clear();
                } else {
                    removed = remove(rows, "lid", String.valueOf(appointmentId));
                }
                all.put(table, rows);
                save(all);
            }
            JSONObject o = new JSONObject();
            o.put("count", removed);
            return o.toJSONString();
        });
        return 0;
    }

    // ---------------------------------------------------------------- live rooms and IM

    public static int clientSendChatroomIn(long h, long roomId) {
        return room("/api/im/chatroom/in", roomId);
    }

    public static int clientSendChatroomOut(long h, long roomId) {
        return room("/api/im/chatroom/out", roomId);
    }

    /** Single chats pass (peer, "null"), rooms ("null", room): the server relays to the peer or the room's members. */
    public static int P2PImSendmsg(long h, String toUser, String room, String message, int len) {
        JSONObject body = new JSONObject();
        body.put("tid", tid);
        body.put("uid", uid);
        body.put("to", "null".equals(toUser) ? null : toUser);
        body.put("room", "null".equals(room) ? null : room);
        body.put("message", message);
        worker.submit(() -> {
            try {
                post(url("msg", "/api/im/send"), body);
            } catch (Exception e) {
                System.err.println("video_kaibo: P2PImSendmsg " + e);
            }
        });
        return 0;
    }

    public static int msgClientHttpSync(long h, long roomId, long startId, long endId) {
        return 0;
    }

    public static int ClientHttpSyncMeetingMsg(long h, long meetingId, int type, int count) {
        return 0;
    }

    public static int blurBitmap(Object bitmap, int radius) {
        return -1;
    }

    public static int blurBitmapClip(Object bitmap, int blurBitmap, int blurBitmapShift) {
        return -1;
    }

    public static int blurPixels(int[] pix, int w, int h, int radius) {
        return -1;
    }

    // ---------------------------------------------------------------- answering

    private interface Work {
        String run() throws Exception;
    }

    private static final class Refusal extends Exception {
        final int stat;

        Refusal(int stat) {
            super("stat " + stat);
            this.stat = stat;
        }
    }

    private static Future<?> answer(int requestId, String method, Work work) {
        return worker.submit(() -> {
            int stat = 0;
            String data;
            try {
                data = work.run();
            } catch (Refusal r) {
                stat = r.stat;
                data = "";
            } catch (Exception e) {
                stat = -1;
                data = String.valueOf(e);
            }
            call(method == null ? "callback" : method, stat, data, requestId);
        });
    }

    /** Calls JNIInterface's (private) callback / message method by the names the config gave, as JNI does. */
    private static int call(String method, int a, String data, int b) {
        try {
            String path = config.getString("callback_class_path");
            Class<?> c = Class.forName((path == null ? "cn/evvidor/kaibo/jni/JNIInterface" : path).replace('/', '.'),
                    true, VideoKaibo.class.getClassLoader());
            Object target = c.getMethod("getInstance").invoke(null);
            Method m = c.getDeclaredMethod(method, int.class, String.class, int.class);
            m.setAccessible(true);
            return (Integer) m.invoke(target, a, data, b);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /** Hands a push to the app as the library's message callback does. */
    public static void message(int code, String data) {
        String m = config.getString("chatmsg_method_name");
        call(m == null ? "messageCallback" : m, code, data, 0);
    }

    private static void startPoller() {
        if (poller != null || serviceConfig.isEmpty()) {
            return;
        }
        Thread t = new Thread(() -> {
            long since = -1; // from now on: what was queued before this terminal listened is not its news
            while (poller == Thread.currentThread()) {
                try {
                    JSONObject r = get(url("msg", "/api/msg/poll?tid=" + enc(tid) + "&uid=" + uid + "&since=" + since));
                    since = r.getLongValue("next");
                    JSONArray list = r.getJSONArray("messages");
                    for (int i = 0; list != null && i < list.size(); i++) {
                        JSONObject m = list.getJSONObject(i);
                        int code = m.getIntValue("code");
                        String data = m.getString("data");
                        worker.submit(() -> message(code, data));
                    }
                } catch (Exception e) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) {
                        return;
                    }
                }
            }
        }, "video_kaibo-push");
        t.setDaemon(true);
        poller = t;
        t.start();
    }

    private static void syncTime() {
        try {
            long before = System.currentTimeMillis();
            long server = get(url("term", "/api/terminal/time")).getLongValue("time");
            long after = System.currentTimeMillis();
            serverOffset = server - (before + after) / 2;
        } catch (Exception e) {
            serverOffset = 0;
        }
    }

    private static int room(String path, long roomId) {
        JSONObject body = new JSONObject();
        body.put("tid", tid);
        body.put("uid", uid);
        body.put("room", String.valueOf(roomId));
        worker.submit(() -> {
            try {
                post(url("msg", path), body);
            } catch (Exception e) {
                System.err.println("video_kaibo: " + path + " " + e);
            }
        });
        return 0;
    }

    private static JSONObject mediaInfo(String mediaid) {
        try {
            JSONObject r = get(url("data", "/api/term/media/info?mediaid=" + enc(mediaid)));
            JSONObject d = r.getJSONObject("data");
            if (d != null) {
                return d;
            }
        } catch (Exception e) {
            System.err.println("video_kaibo: media info " + e);
        }
        return new JSONObject();
    }

    private static String appointments(int page, int pageSize, int status) {
        JSONArray rows = table(appointmentTable());
        JSONArray list = new JSONArray();
        int skip = Math.max(page, 0) * pageSize;
        for (Object o : rows) {
            JSONObject r = (JSONObject) o;
            if (status >= 0 && r.getIntValue("livestatus") != status) {
                continue;
            }
            if (skip-- > 0) {
                continue;
            }
            if (list.size() < pageSize) {
                list.add(r);
            }
        }
        JSONObject o = new JSONObject();
        o.put("liveAppointment", list);
        return o.toJSONString();
    }

    private static String appointmentTable() {
        return "liveAppointment_" + uid;
    }

    private static int log(String file, int type, String content) {
        try (OutputStream o = new FileOutputStream(new File(dir(), file + ".log"), true)) {
            o.write((now() + "\t" + type + "\t" + content + "\n").getBytes(StandardCharsets.UTF_8));
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    // ---------------------------------------------------------------- storage

    private static File dir() {
        File base = null;
        try {
            Class<?> at = Class.forName("android.app.ActivityThread", true, VideoKaibo.class.getClassLoader());
            Object app = at.getMethod("currentApplication").invoke(null);
            if (app != null) {
                base = (File) app.getClass().getMethod("getFilesDir").invoke(app);
            }
        } catch (Throwable ignored) {
        }
        if (base == null) {
            base = new File(System.getProperty("java.io.tmpdir"));
        }
        File d = new File(base, "video_kaibo");
        d.mkdirs();
        return d;
    }

    private static synchronized JSONObject load() {
        File f = new File(dir(), "localdata.json");
        try {
            if (f.exists()) {
                JSONObject o = JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                if (o != null) {
                    return o;
                }
            }
        } catch (Exception e) {
            System.err.println("video_kaibo: " + f + " " + e);
        }
        return new JSONObject();
    }

    private static synchronized void save(JSONObject all) throws Exception {
        Files.write(new File(dir(), "localdata.json").toPath(), all.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static JSONArray table(String name) {
        JSONArray rows = load().getJSONArray(name);
        return rows == null ? new JSONArray() : rows;
    }

    private static JSONObject find(JSONArray rows, String key, String id) {
        for (Object o : rows) {
            JSONObject r = (JSONObject) o;
            if (id != null && id.equals(r.getString(key))) {
                return r;
            }
        }
        return null;
    }

    private static int remove(JSONArray rows, String key, String id) {
        int n = 0;
        for (Iterator<Object> it = rows.iterator(); it.hasNext(); ) {
            if (id != null && id.equals(((JSONObject) it.next()).getString(key))) {
                it.remove();
                n++;
            }
        }
        return n;
    }

    private static long now() {
        return System.currentTimeMillis() + serverOffset;
    }

    // ---------------------------------------------------------------- HTTP to the service URLs of SetConfDecode

    private static String url(String service, String path) {
        String base = serviceConfig.getString(service);
        if (base == null || base.isEmpty()) {
            base = serviceConfig.getString("term");
        }
        if (base == null) {
            throw new IllegalStateException("no service config");
        }
        return base.replaceAll("/+$", "") + path;
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static JSONObject get(String url) throws Exception {
        return request(url, null);
    }

    private static JSONObject post(String url, JSONObject body) throws Exception {
        return request(url, body.toJSONString());
    }

    private static JSONObject request(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(30000);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            try (OutputStream o = c.getOutputStream()) {
                o.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = c.getResponseCode();
        if (code != 200) {
            c.disconnect();
            throw new Refusal(code);
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                b.write(buf, 0, n);
            }
            return JSON.parseObject(b.toString("UTF-8"));
        }
    }
}
