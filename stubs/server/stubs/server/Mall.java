package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static stubs.server.StubServer.app;
import static stubs.server.StubServer.fail;
import static stubs.server.StubServer.media;
import static stubs.server.StubServer.obj;
import static stubs.server.StubServer.ok;
import static stubs.server.StubServer.page;

/** Stand-in for the mall API: goods, the customer chat (sessions and messages kept per session), mini-program codes, goods H5. */
final class Mall {
    private Mall() {
    }

    static JSONObject goods(String id) {
        for (Object o : media.getJSONArray("goods")) {
            if (((JSONObject) o).getString("goods_id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static JSONObject batchinfo(JSONObject b) {
        String ids = b.getString("goods_id");
        if (ids == null || ids.isEmpty()) {
            return obj("errcode", 400, "msg", "goods_id required", "data", new JSONArray());
        }
        JSONArray out = new JSONArray();
        for (String id : ids.split(",")) {
            JSONObject g = goods(id.trim());
            if (g != null) {
                out.add(g);
            }
        }
        return obj("errcode", 0, "code", 200, "msg", "ok", "data", out);
    }

    static JSONObject info(String id) {
        JSONObject g = id == null ? null : goods(id);
        return g == null ? obj("errcode", 404, "msg", "no goods", "data", null) : obj("errcode", 0, "code", 200, "msg", "ok", "data", g);
    }

    static Object goodsPage(String id) {
        JSONObject g = id == null ? null : goods(id);
        return g == null ? page("商品不存在", String.valueOf(id))
                : page(g.getString("goods_name"), "¥" + g.getString("goods_price") + "<br>" + g.getString("content")
                + "<br><img src=\"" + g.getString("imgurl_720") + "\">");
    }

    /** The session between a user (sendid "U"+uid) and a shop (recvid "C"+corpid), made on first use. */
    static synchronized JSONObject chatSession(JSONObject b) {
        String send = b.getString("sendid"), recv = b.getString("recvid");
        if (send == null || recv == null || !send.startsWith("U") || !recv.startsWith("C")) {
            return fail(400, "sendid/recvid required");
        }
        for (JSONObject c : StubServer.chats().values()) {
            if (send.substring(1).equals(c.getString("uid")) && recv.substring(1).equals(c.getString("corpid"))) {
                return obj("code", 200, "errcode", 200, "data", obj("chatid", c.getIntValue("chatid"), "sessid", c.getString("sessid")));
            }
        }
        JSONObject u = Users.user(parse(send.substring(1)));
        JSONObject shop = app.getJSONObject("shops").getJSONObject(recv.substring(1));
        int chatid = StubServer.chats().size() + 1;
        JSONObject c = obj("sessid", StubServer.newToken(), "chatid", chatid, "uid", send.substring(1), "corpid", recv.substring(1),
                "cuinfo", obj("cname", shop == null ? "客服" : shop.getString("name"), "uname", u == null ? "用户" + send.substring(1) : u.getString("nickname"),
                        "cimg", shop == null ? "" : shop.getString("img"), "uimg", u == null ? "" : u.getString("portraitUrl")),
                "lists", new JSONArray());
        StubServer.chats().put(c.getString("sessid"), c);
        return obj("code", 200, "errcode", 200, "data", obj("chatid", chatid, "sessid", c.getString("sessid")));
    }

    private static long parse(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Messages of a session, newest first, paged; gettype=2 gives those from cmts on (the poll). */
    static synchronized JSONObject chatMessages(StubServer.Req r) {
        JSONObject c = StubServer.chats().get(String.valueOf(r.q("sessid")));
        if (c == null) {
            return fail(404, "no session");
        }
        long from = "2".equals(r.q("gettype")) ? Long.parseLong(r.q("cmts")) : 0;
        JSONArray newestFirst = new JSONArray();
        JSONArray all = c.getJSONArray("lists");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.getJSONObject(i).getLongValue("cmts") >= from) {
                newestFirst.add(all.get(i));
            }
        }
        return obj("code", 200, "errcode", 200, "data", obj("cuinfo", c.get("cuinfo"),
                "lists", Users.pageOf(newestFirst, r.qi("page", 1), r.qi("pagesize", 400))));
    }

    /** A message into a session, from the user (the app) or the shop (/reply, the shop's side). */
    static synchronized JSONObject chatSend(JSONObject b, String from) {
        JSONObject c = StubServer.chats().get(String.valueOf(b.getString("sessid")));
        String content = b.getString("content");
        if (c == null || content == null || content.isEmpty()) {
            return fail(400, "session and content required");
        }
        long now = System.currentTimeMillis();
        JSONArray all = c.getJSONArray("lists");
        long cmts = all.isEmpty() ? now : Math.max(now, all.getJSONObject(all.size() - 1).getLongValue("cmts") + 1);
        JSONObject m = obj("chatid", "user".equals(from) ? String.valueOf(c.getIntValue("chatid")) : "C" + c.getString("corpid"),
                "content", content, "ctime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(cmts)),
                "cmts", cmts, "orderid", b.getString("orderid"), "type", b.getIntValue("type"));
        all.add(m);
        return obj("code", 200, "errcode", 200, "data", m);
    }

    /** The shop's mini-program code for a chat: a QR image URL of this server. */
    static JSONObject acode(StubServer.Req r) {
        if (r.q("sendid") == null || r.q("recvid") == null) {
            return obj("errcode", 400, "msg", "sendid/recvid required");
        }
        String url = app.getJSONObject("serviceConfig").getString("goods") + "/qrcode/acode.png?sendid=" + r.q("sendid")
                + "&recvid=" + r.q("recvid") + "&orderid=" + r.q("orderid");
        return obj("errcode", 200, "code", 200, "data", url);
    }
}
