package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's backend (termApi, EPG gateway, media, mall, play-auth, stats, anchor, portal, images,
 * H5 pages, the phone's side of the QR codes, and the message service the native library polls). A JDK
 * HttpServer on 127.0.0.1:80 (every host name in stubs/hosts points here; routing is by path), started
 * in-process by the tests and the host runner through {@link #ensureStarted()}. It works on its own data,
 * loaded from stubs/server/data/*.json at start and kept in memory: terminals it registered, pages, media,
 * goods, users with their sessions, orders, addresses and chats, live rooms and the pushes it queues.
 */
public final class StubServer {
    public static final int PORT = 80;
    private static HttpServer server;

    /** All state: the data files' contents plus what the server keeps while running. */
    static final JSONObject app = new JSONObject();
    static final JSONObject epg = new JSONObject();
    static final JSONObject media = new JSONObject();
    static final JSONObject users = new JSONObject();
    private static final Map<String, JSONObject> terminals = new LinkedHashMap<>();
    private static final Map<String, JSONObject> loginTokens = new LinkedHashMap<>();
    private static final Map<String, JSONObject> goodsTokens = new LinkedHashMap<>();
    private static final Map<String, List<String>> rooms = new LinkedHashMap<>();
    private static final List<JSONObject> pushes = new ArrayList<>();
    private static final Map<String, JSONObject> chats = new LinkedHashMap<>();
    private static long seq;

    private StubServer() {
    }

    private static boolean shared;

    /**
     * Starts the server once per JVM; later calls do nothing. When port 80 is already taken by a stub server
     * (another test JVM on this machine, or one started with {@link #main}), that one is used.
     */
    public static synchronized void ensureStarted() {
        if (server == null && !shared) {
            try {
                start();
            } catch (IllegalStateException e) {
                if (!answersAsStubServer()) {
                    throw e;
                }
                shared = true;
            }
        }
    }

    private static boolean answersAsStubServer() {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                    new java.net.URL("http://127.0.0.1:" + PORT + "/api/terminal/time").openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(2000);
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8).startsWith("{\"time\"");
            }
        } catch (IOException e) {
            return false;
        }
    }

    /** Runs the server on its own (java -cp ... stubs.server.StubServer). */
    public static void main(String[] args) {
        start();
        System.out.println("stub server on 127.0.0.1:" + PORT + ", data " + System.getProperty("stubs.server.data", "stubs/server/data"));
    }

    public static synchronized void start() {
        try {
            load();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
            server.createContext("/", StubServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        } catch (IOException e) {
            throw new IllegalStateException("stub server: cannot listen on 127.0.0.1:" + PORT, e);
        }
    }

    private static void load() throws IOException {
        File dir = new File(System.getProperty("stubs.server.data", "stubs/server/data"));
        app.putAll(read(new File(dir, "app.json")));
        epg.putAll(read(new File(dir, "epg.json")));
        media.putAll(read(new File(dir, "media.json")));
        users.putAll(read(new File(dir, "users.json")));
        // unpaid orders were placed a few minutes before the server started, so their pay window is still open
        long placed = System.currentTimeMillis() - 5 * 60 * 1000;
        for (Object u : users.getJSONArray("users")) {
            for (String list : new String[]{"orders", "contentOrders"}) {
                for (Object o : ((JSONObject) u).getJSONArray(list)) {
                    if (((JSONObject) o).getIntValue("orderState") == 1) {
                        ((JSONObject) o).put("createTime", placed);
                        ((JSONObject) o).put("ctime", placed);
                    }
                }
            }
        }
        // a live reservation still ahead: series marked "reserveInHours" go on air that long after the server started
        for (Object o : media.getJSONArray("medias")) {
            for (Object x : ((JSONObject) o).getJSONArray("series")) {
                JSONObject series = (JSONObject) x;
                if (series.containsKey("reserveInHours")) {
                    long at = System.currentTimeMillis() + series.getLongValue("reserveInHours") * 3600_000L;
                    JSONObject ext = series.getJSONObject("ext") != null ? series.getJSONObject("ext") : new JSONObject();
                    ext.put("reservets", String.valueOf(at));
                    ext.put("reservetime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(at)));
                    series.put("ext", ext);
                }
            }
        }
        for (Object o : users.getJSONArray("chats")) {
            JSONObject c = (JSONObject) o;
            chats.put(c.getString("sessid"), c);
        }
    }

    private static JSONObject read(File f) throws IOException {
        return JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    }

    // ================================================================ dispatch

    private static void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            Object answer = route(r);
            if (answer instanceof byte[]) {
                send(ex, 200, r.contentType, (byte[]) answer);
            } else if (answer instanceof String) {
                send(ex, 200, "text/html;charset=UTF-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
            } else if (answer != null) {
                send(ex, 200, "application/json;charset=UTF-8",
                        JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
            } else {
                System.err.println("stub server: no endpoint " + ex.getRequestMethod() + " " + r.host + r.path);
                send(ex, 404, "text/plain", ("no such endpoint: " + r.path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    private static Object route(Req r) throws Exception {
        String p = r.path;
        switch (p) {
            // ---- termApi
            case "/api/terminal/app/register": return Term.register(r.body());
            case "/api/terminal/app/auth": return Term.auth(r.body(), r);
            case "/api/terminal/app/upgrade": return Term.upgrade(r.body());
            case "/api/terminal/app/release": setUpgrade(r.body()); return ok(null);
            case "/api/terminal/equipment/report": return Term.report(r.body());
            case "/api/terminal/time": return obj("time", System.currentTimeMillis());
            case "/api/terminal/area": return Term.area(r.q("tid"));
            case "/api/terminal/login/token": return Users.loginToken(r.body());
            case "/api/terminal/goods/token": return Users.goodsToken(r.body());
            case "/api/user/order/find": return Users.orderFind(r.body(), "orders");
            case "/api/user/order/content/find": return Users.orderFind(r.body(), "contentOrders");
            case "/api/user/order/tips": return Users.tips(r.body());
            case "/api/user/order/page": return Users.orderPage(r.body(), "orders");
            case "/api/user/order/content/page": return Users.orderPage(r.body(), "contentOrders");
            case "/api/user/content/page": return Users.contents(r.body());
            case "/api/user/address/list": return Users.addresses(r.body());
            case "/api/user/address/confirm": return Users.addressConfirm(r.body());
            case "/api/user/logout": return Users.logout(r.body());
            case "/api/content": return Users.contentAuth(r.body());
            // ---- EPG
            case "/int/page/list": return Pages.list(r.q("epgid"), r.q("ishome"));
            case "/int/page/query":
            case "/epgapi/int/page/query": return Pages.query(r.q("pageid"));
            // ---- media
            case "/api/query/package_media": return Media.detail(r);
            case "/api/query/package_media/series": return Media.series(r);
            case "/api/query/package_media/recommend/medias": return Media.recommend(r);
            case "/api/query/package_media_goodss":
            case "/api/query/package_media/series_goodss": return Media.goodsIds(r);
            case "/api/query/package/channels": return Media.channels(r);
            case "/api/query/package/columns": return Media.columns(r);
            case "/api/query/package/medias": return Media.list(r);
            case "/api/query/package/search": return Media.search(r);
            case "/api/term/media/cikus": return Media.cikus(r);
            case "/api/term/media/info": return Media.info(r.q("mediaid"));
            // ---- mall
            case "/api/mall/goods/batchinfo": return Mall.batchinfo(r.body());
            case "/api/mall/goods/info": return Mall.info(r.q("goods_id"));
            case "/api/mall/customerchat": return Mall.chatSession(r.body());
            case "/api/mall/customerchat/msgs": return Mall.chatMessages(r);
            case "/api/mall/customerchat/msg": return Mall.chatSend(r.body(), "user");
            case "/api/mall/customerchat/reply": return Mall.chatSend(r.body(), "corp");
            case "/api/miniwx/acode/create": return Mall.acode(r);
            case "/h5/goods/html": return Mall.goodsPage(r.q("goods_id"));
            case "/h5/agreement/yinsi": return page("隐私政策", app.getJSONObject("agreements").getString("yinsi"));
            case "/h5/agreement/fuwu": return page("服务协议", app.getJSONObject("agreements").getString("fuwu"));
            // ---- play auth, stats, anchor, portal
            case "/playauth/v1": return Media.playAuth(r);
            case "/v1/term/live_stat": return Media.liveStat(r);
            case "/api/partner/all": return Term.partners(r);
            case "/channel": return obj("code", 200, "data", media.getJSONArray("channels"));
            case "/column": return obj("code", 200, "data", obj("content", Media.columnsOf(r.q("channelId"))));
            // ---- the phone's side of the QR codes
            case "/api/wx/authorize": return Users.phoneAuthorize(r);
            case "/api/wx/order/authorize": return Users.phoneOrder(r);
            case "/api/wx/content/authorize": return Users.phoneContent(r);
            case "/api/wx/contentno/authorize": return Users.phoneContentNo(r);
            case "/api/wx/pay": return Users.phonePay(r.q("orderNo"));
            // ---- the native library's message service
            case "/api/msg/poll": return Im.poll(r.q("tid"), r.q("uid"), r.q("since"));
            case "/api/im/chatroom/in": return Im.join(r.body(), true);
            case "/api/im/chatroom/out": return Im.join(r.body(), false);
            case "/api/im/send": return Im.send(r.body());
            case "/api/live/notify": return Im.live(r.body());
            default:
                break;
        }
        if (p.startsWith("/download/")) {
            r.contentType = "application/vnd.android.package-archive";
            return Term.apk(p.substring("/download/".length()));
        }
        if (p.startsWith("/stream/")) {
            r.contentType = "application/vnd.apple.mpegurl";
            return ("#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\n" + p.substring(8) + ".ts\n").getBytes(StandardCharsets.UTF_8);
        }
        if (p.matches(".*\\.(png|jpg|jpeg|webp|gif)$") || p.startsWith("/view/") || p.startsWith("/img/")
                || p.startsWith("/thumbnail") || p.startsWith("/qrcode/")) {
            r.contentType = "image/png";
            return png(p + "?" + r.query);
        }
        return null;
    }

    // ================================================================ state helpers used by tests and routes

    /**
     * Publishes a newer release for the upgrade check ({"versionNo","upgradeState","desc","file"}), or withdraws it
     * (null) — the same as POST {term}/api/terminal/app/release, which also reaches a server another JVM runs.
     */
    public static synchronized void setUpgrade(JSONObject latestOrNull) {
        app.put("upgrade", latestOrNull == null || latestOrNull.isEmpty() ? null : latestOrNull);
    }

    /** The phone confirms payment of an order (goods or content): marks it paid and pushes 1001 (and 1007). */
    public static synchronized JSONObject payOrder(String orderNo) {
        for (Object u : users.getJSONArray("users")) {
            JSONObject user = (JSONObject) u;
            for (String list : new String[]{"orders", "contentOrders"}) {
                for (Object o : user.getJSONArray(list)) {
                    JSONObject order = (JSONObject) o;
                    if (orderNo.equals(order.getString("orderNo")) && order.getIntValue("orderState") == 1) {
                        order.put("orderState", 2);
                        order.put("payTime", System.currentTimeMillis());
                        long uid = user.getLongValue("uid");
                        push(null, uid, 1001, obj("orderType", "订单支付成功！", "orderNo", orderNo, "uid", uid));
                        if ("contentOrders".equals(list)) {
                            user.getJSONArray("contents").add(obj("contentId", order.getString("contentId"),
                                    "contentName", order.getString("contentName"), "contentImg", order.getString("goodsImg"), "state", 1));
                            push(null, uid, 1007, obj("mediaid", order.getString("contentId"), "uid", uid));
                        }
                        return order;
                    }
                }
            }
        }
        return null;
    }

    /** Queues a push for a terminal (tid) or a user (uid, on every terminal signed in as that user). */
    static synchronized void push(String tid, long uid, int code, Object data) {
        JSONObject m = obj("seq", ++seq, "tid", tid, "uid", uid, "code", code,
                "data", data instanceof String ? data : JSON.toJSONString(data));
        pushes.add(m);
        StubServer.class.notifyAll();
    }

    static synchronized JSONObject poll(String tid, long uid, long since, long waitMs) throws InterruptedException {
        if (since < 0) {
            return obj("next", seq, "messages", new JSONArray());
        }
        long end = System.currentTimeMillis() + waitMs;
        while (true) {
            JSONArray out = new JSONArray();
            for (JSONObject m : pushes) {
                if (m.getLongValue("seq") > since && (tid != null && tid.equals(m.getString("tid"))
                        || uid != 0 && m.getLongValue("uid") == uid && m.getString("tid") == null)) {
                    out.add(obj("code", m.getIntValue("code"), "data", m.getString("data")));
                }
            }
            long left = end - System.currentTimeMillis();
            if (!out.isEmpty() || left <= 0) {
                // an empty answer keeps since: what came meanwhile for this terminal's next uid is still its news
                return obj("next", out.isEmpty() ? since : seq, "messages", out);
            }
            StubServer.class.wait(left);
        }
    }

    static Map<String, JSONObject> terminals() {
        return terminals;
    }

    static Map<String, JSONObject> loginTokens() {
        return loginTokens;
    }

    static Map<String, JSONObject> goodsTokens() {
        return goodsTokens;
    }

    static Map<String, List<String>> rooms() {
        return rooms;
    }

    static Map<String, JSONObject> chats() {
        return chats;
    }

    // ================================================================ small helpers

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static JSONObject ok(Object data) {
        return obj("code", 200, "errcode", 0, "msg", "ok", "data", data);
    }

    static JSONObject fail(int code, String msg) {
        return obj("code", code, "errcode", code, "msg", msg, "data", null);
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + body + "</p></body></html>";
    }

    static String md5(String s) {
        return md5Bytes(s.getBytes(StandardCharsets.UTF_8));
    }

    static String md5Bytes(byte[] data) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hmacSha256Base64(String text, byte[] key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A small solid-colour PNG (colour from the URL), for every image the data names. */
    static byte[] png(String key) throws IOException {
        int w = 16, h = 9, rgb = key.hashCode() & 0x7f7f7f | 0x303030;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16 & 255);
                raw.write(rgb >> 8 & 255);
                raw.write(rgb & 255);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        byte[] buf = new byte[4096];
        int n = d.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", java.util.Arrays.copyOf(buf, n));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        out.write(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    /** One request: path, query parameters in order, body, host. */
    static final class Req {
        final String path;
        final String query;
        final String host;
        final LinkedHashMap<String, String> params = new LinkedHashMap<>();
        final List<String[]> ordered = new ArrayList<>();
        final HttpExchange ex;
        String contentType = "application/octet-stream";
        private JSONObject body;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            path = ex.getRequestURI().getRawPath();
            query = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h;
            for (String kv : query.split("&")) {
                if (kv.isEmpty()) {
                    continue;
                }
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
                String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8");
                ordered.add(new String[]{k, v});
                params.putIfAbsent(k, v);
            }
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    b.write(buf, 0, n);
                }
                String s = b.toString("UTF-8").trim();
                body = s.startsWith("{") ? JSON.parseObject(s) : new JSONObject();
            }
        }

        String q(String k) {
            return params.get(k);
        }

        int qi(String k, int def) {
            try {
                return Integer.parseInt(params.get(k));
            } catch (Exception e) {
                return def;
            }
        }

        JSONObject body() {
            return body;
        }

        String header(String k) {
            return ex.getRequestHeaders().getFirst(k);
        }

        /** The values of the query parameters before "sign", in URL order (what signParams covered). */
        List<String> valuesBeforeSign() {
            List<String> v = new ArrayList<>();
            for (String[] kv : ordered) {
                if ("sign".equals(kv[0])) {
                    break;
                }
                v.add(kv[1]);
            }
            return v;
        }
    }
}
