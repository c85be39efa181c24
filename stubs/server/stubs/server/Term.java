package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

import static stubs.server.StubServer.app;
import static stubs.server.StubServer.fail;
import static stubs.server.StubServer.obj;
import static stubs.server.StubServer.ok;

/** Stand-in for the terminal API (termApi): device register and auth, upgrade, device report, area; and the anchor API. */
final class Term {
    private Term() {
    }

    /** A device of a known project/app/channel gets a new tid. */
    static synchronized JSONObject register(JSONObject b) {
        if (!known(b)) {
            return fail(403, "unknown project/app/channel");
        }
        long tid = app.getLongValue("nextTid");
        app.put("nextTid", tid + 1);
        JSONObject t = obj("tid", String.valueOf(tid), "imToken", StubServer.newToken(),
                "createTime", String.valueOf(System.currentTimeMillis()),
                "firstChannelId", String.valueOf(b.getIntValue("channelId")), "versionNo", b.getString("versionNo"),
                "packageName", b.getString("packageName"), "resources", b.get("resources"));
        StubServer.terminals().put(t.getString("tid"), t);
        return ok(obj("tid", tid, "imToken", t.get("imToken"), "createTime", t.get("createTime"),
                "firstChannelId", t.get("firstChannelId")));
    }

    /** A tid this server handed out gets the service config (URLs of this server) and its app config. */
    static JSONObject auth(JSONObject b, StubServer.Req r) {
        JSONObject t = StubServer.terminals().get(b.getString("tid"));
        if (t == null || !known(b)) {
            return fail(401, "terminal not registered");
        }
        JSONObject appConfig = (JSONObject) app.getJSONObject("appConfig").clone();
        appConfig.put("tid", t.getString("tid"));
        return ok(obj("imtoken", t.get("imToken"), "createTime", t.get("createTime"), "firstChannelId", t.get("firstChannelId"),
                "serviceConfig", app.getJSONObject("serviceConfig"), "appConfig", appConfig));
    }

    private static boolean known(JSONObject b) {
        JSONObject c = app.getJSONObject("accepts");
        return c.getJSONArray("projectIds").contains(b.getIntValue("projectId"))
                && c.getJSONArray("appIds").contains(b.getIntValue("appId"))
                && c.getJSONArray("channelIds").contains(b.getIntValue("channelId"));
    }

    /** Names a newer version only when the data holds one newer than the caller's (and, if it lists tids, the caller's is one). */
    static JSONObject upgrade(JSONObject b) {
        JSONObject latest = app.getJSONObject("upgrade");
        if (latest == null || compare(latest.getString("versionNo"), b.getString("versionNo")) <= 0) {
            return ok(null);
        }
        // a staged release reaches only the terminals it lists
        JSONArray tids = latest.getJSONArray("tids");
        if (tids != null && !tids.contains(b.getString("tid"))) {
            return ok(null);
        }
        JSONObject u = (JSONObject) latest.clone();
        u.remove("tids");
        String file = latest.getString("file") != null ? latest.getString("file") : "kaibo-" + latest.getString("versionNo") + ".apk";
        u.put("file", file);
        u.put("md5", StubServer.md5Bytes(apk(file)));
        u.put("url", app.getJSONObject("serviceConfig").getString("term") + "/download/" + file);
        return ok(u);
    }

    static int compare(String a, String b) {
        String[] x = (a == null ? "0" : a).split("\\."), y = (b == null ? "0" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (Exception e) {
            return 0;
        }
    }

    /** The upgrade package: deterministic bytes named by the data (no real APK is shipped). */
    static byte[] apk(String file) {
        JSONObject latest = app.getJSONObject("upgrade");
        String v = latest == null ? "0" : latest.getString("versionNo");
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 2048; i++) {
            b.append(file).append(':').append(v).append(':').append(i).append('\n');
        }
        return b.toString().getBytes(StandardCharsets.UTF_8);
    }

    static JSONObject report(JSONObject b) {
        String tid = b.getString("tid");
        JSONObject t = tid == null ? null : StubServer.terminals().get(tid);
        if (t != null) {
            t.put("report", b);
        }
        return ok(null);
    }

    static JSONObject area(String tid) {
        if (tid == null || !StubServer.terminals().containsKey(tid)) {
            return fail(401, "terminal not registered");
        }
        return obj("code", 200, "cityCode", app.getString("cityCode"));
    }

    /** Anchor partner certificates, for a request signed as AnchorManager signs it. */
    static Object partners(StubServer.Req r) throws Exception {
        String code = r.header("partnerCode");
        String nonce = r.header("nonce");
        String ts = r.header("timeStamp");
        String sign = r.header("sign");
        JSONObject partner = app.getJSONObject("partners").getJSONObject(code == null ? "" : code);
        if (partner == null || nonce == null || ts == null || sign == null) {
            return fail(401, "unknown partner");
        }
        String text = "nonce=" + nonce + "&partnerCode=" + code + "&timeStamp=" + ts;
        String expect = StubServer.hmacSha256Base64(text, partner.getString("secret").getBytes(StandardCharsets.UTF_8)).toUpperCase();
        if (!expect.equals(sign) || Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(ts)) > 600) {
            return fail(401, "bad sign");
        }
        JSONArray out = partner.getJSONArray("anchors");
        return out;
    }
}
