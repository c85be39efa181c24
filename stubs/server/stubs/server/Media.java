package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import static stubs.server.StubServer.app;
import static stubs.server.StubServer.fail;
import static stubs.server.StubServer.media;
import static stubs.server.StubServer.obj;
import static stubs.server.StubServer.ok;

/**
 * Stand-in for the media API (detail, series, recommendations, goods ids, the channel/column/content lists and
 * search, keywords), play-auth and the live stats. Signed requests are checked as the app signs them
 * (DetailUtils.signParams: md5 of the signed values then the sign key; md5OfValues for play-auth).
 */
final class Media {
    /** Fields of a media row the server keeps to itself. */
    private static final String[] INTERNAL = {"series", "goods", "keywords", "pinyin", "channelid", "columnid", "viewBase"};

    private Media() {
    }

    static JSONObject media(String id) {
        for (Object o : media.getJSONArray("medias")) {
            if (((JSONObject) o).getString("mediaid").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static JSONObject card(JSONObject m) {
        JSONObject c = (JSONObject) m.clone();
        for (String k : INTERNAL) {
            c.remove(k);
        }
        return c;
    }

    static String cover(JSONObject m) {
        JSONArray covers = m.getJSONArray("covers");
        return covers == null || covers.isEmpty() ? "" : covers.getJSONObject(0).getString("viewurl");
    }

    static int viewers(JSONObject m) {
        List<String> room = StubServer.rooms().get(m.getString("roomid"));
        return room == null ? 0 : room.size();
    }

    static int viewTotal(JSONObject m) {
        return m.getIntValue("viewBase") + viewers(m);
    }

    // ---------------------------------------------------------------- signs

    /** signParams over the query values before sign (and the media host first, for the list templates). */
    static boolean signed(StubServer.Req r, boolean hostFirst) {
        StringBuilder b = new StringBuilder(hostFirst ? "http://" + r.host : "");
        for (String v : r.valuesBeforeSign()) {
            b.append(v);
        }
        b.append(app.getString("signKey"));
        return StubServer.md5(b.toString()).equals(r.q("sign")) && fresh(r.q("timestamp"));
    }

    private static boolean fresh(String ts) {
        if (ts == null) {
            return true;
        }
        try {
            return Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(ts)) <= 600;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static JSONObject badSign() {
        return fail(403, "sign error");
    }

    // ---------------------------------------------------------------- detail

    static JSONObject detail(StubServer.Req r) {
        if (!signed(r, false)) {
            return badSign();
        }
        JSONObject m = media(r.q("mediaid"));
        return m == null ? fail(404, "no media") : ok(card(m));
    }

    /** The native library's own media lookup (for collect rows). */
    static JSONObject info(String mediaid) {
        JSONObject m = mediaid == null ? null : media(mediaid);
        return m == null ? fail(404, "no media") : ok(card(m));
    }

    static JSONObject series(StubServer.Req r) {
        if (!signed(r, false)) {
            return badSign();
        }
        JSONObject m = media(r.q("mediaid"));
        if (m == null) {
            return fail(404, "no media");
        }
        JSONArray all = m.getJSONArray("series");
        int page = Math.max(1, r.qi("page", 1)), size = r.qi("pagesize", 200);
        JSONArray lists = Users.pageOf(all, page, size);
        return ok(obj("total", all.size(), "offset", (page - 1) * size, "page", page, "pagesize", size,
                "hasprevpage", page > 1, "hasnextpage", page * size < all.size(), "lists", lists));
    }

    /** Other media of the same category, paged. */
    static JSONObject recommend(StubServer.Req r) {
        if (!signed(r, false)) {
            return badSign();
        }
        JSONObject m = media(r.q("mediaid"));
        if (m == null) {
            return fail(404, "no media");
        }
        JSONArray all = new JSONArray();
        for (Object o : media.getJSONArray("medias")) {
            JSONObject x = (JSONObject) o;
            if (x != m && ("0".equals(r.q("ifcatid")) || x.getString("catid").equals(m.getString("catid")))) {
                all.add(card(x));
            }
        }
        int page = Math.max(1, r.qi("page", 1));
        return ok(obj("page", page, "total", all.size(), "lists", Users.pageOf(all, page, r.qi("pagesize", 20))));
    }

    /** The goods of a media (or of one of its series). */
    static JSONObject goodsIds(StubServer.Req r) {
        if (!signed(r, false)) {
            return badSign();
        }
        JSONObject m = media(r.q("mediaid"));
        if (m == null) {
            return fail(404, "no media");
        }
        JSONArray ids = m.getJSONArray("goods");
        String sid = r.q("seriesid");
        if (sid != null) {
            for (Object o : m.getJSONArray("series")) {
                JSONObject s = (JSONObject) o;
                if (sid.equals(s.getString("seriesid")) && s.getJSONArray("goods") != null) {
                    ids = s.getJSONArray("goods");
                }
            }
        }
        JSONArray lists = new JSONArray();
        for (Object id : ids) {
            JSONObject g = Mall.goods(String.valueOf(id));
            if (g != null) {
                lists.add(obj("goodsid", g.getString("goods_id"), "goodsno", g.getString("goodsno")));
            }
        }
        int page = Math.max(1, r.qi("page", 1));
        return ok(obj("total", lists.size(), "page", page, "isUpdata", false,
                "lists", Users.pageOf(lists, page, r.qi("pagesize", 200))));
    }

    // ---------------------------------------------------------------- list templates and search

    static JSONObject channels(StubServer.Req r) {
        if (!signed(r, true)) {
            return badSign();
        }
        JSONArray out = new JSONArray();
        for (Object o : media.getJSONArray("channels")) {
            JSONObject c = (JSONObject) o;
            out.add(obj("channelid", c.getString("channelid"), "name", c.getString("name")));
        }
        return ok(obj("total", out.size(), "lists", Users.pageOf(out, r.qi("pagenum", 1), r.qi("pagesize", 200))));
    }

    static JSONArray columnsOf(String channelid) {
        for (Object o : media.getJSONArray("channels")) {
            JSONObject c = (JSONObject) o;
            if (c.getString("channelid").equals(channelid)) {
                return c.getJSONArray("columns");
            }
        }
        return new JSONArray();
    }

    static JSONObject columns(StubServer.Req r) {
        if (!signed(r, true)) {
            return badSign();
        }
        JSONArray cols = columnsOf(r.q("channelid"));
        return ok(obj("total", cols.size(), "lists", Users.pageOf(cols, r.qi("pagenum", 1), r.qi("pagesize", 200))));
    }

    /** The media of a channel's column, paged (keyword, when given, filters too). */
    static JSONObject list(StubServer.Req r) {
        if (!signed(r, true)) {
            return badSign();
        }
        JSONArray all = new JSONArray();
        for (Object o : media.getJSONArray("medias")) {
            JSONObject m = (JSONObject) o;
            if (m.getString("channelid").equals(r.q("channelid"))
                    && (empty(r.q("columnid")) || "0".equals(r.q("columnid")) || m.getString("columnid").equals(r.q("columnid")))
                    && matches(m, r.q("keyword"))) {
                all.add(card(m));
            }
        }
        return ok(obj("total", all.size(), "lists", Users.pageOf(all, r.qi("pagenum", 1), r.qi("pagesize", 30))));
    }

    /** Search by keyword (name, alias, summary or pinyin initials) and media type, paged, with the total. */
    static JSONObject search(StubServer.Req r) {
        if (!signed(r, true)) {
            return badSign();
        }
        JSONArray all = new JSONArray();
        for (Object o : media.getJSONArray("medias")) {
            JSONObject m = (JSONObject) o;
            if ((empty(r.q("mediatype")) || r.q("mediatype").equals(m.getString("mediatype"))) && matches(m, r.q("keyword"))) {
                all.add(card(m));
            }
        }
        return ok(obj("total", all.size(), "lists", Users.pageOf(all, r.qi("pagenum", 1), r.qi("pagesize", 30))));
    }

    private static boolean matches(JSONObject m, String keyword) {
        if (empty(keyword)) {
            return true;
        }
        String k = keyword.toLowerCase();
        for (String f : new String[]{"name", "alias", "abs", "pinyin"}) {
            String v = m.getString(f);
            if (v != null && v.toLowerCase().contains(k)) {
                return true;
            }
        }
        return false;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static JSONObject cikus(StubServer.Req r) {
        JSONObject m = media(r.q("mediaid"));
        if (m == null) {
            return fail(404, "no media");
        }
        JSONArray list = new JSONArray();
        for (Object k : m.getJSONArray("keywords")) {
            if (list.size() < r.qi("pagesize", 10)) {
                list.add(obj("content", k));
            }
        }
        return ok(obj("list", list));
    }

    // ---------------------------------------------------------------- play auth and live stats

    /**
     * Play auth, signed with md5OfValues over timestamp, channelid, epgid, tid-uid-sessid, secret, mediaid, vid, sid, nonce:
     * the stream of the media's video vid. A refusal carries no url (the app's play error).
     */
    static JSONObject playAuth(StubServer.Req r) {
        String s = r.q("timestamp") + r.q("channelid") + r.q("epgid") + r.q("tid") + "-" + r.q("uid") + "-" + r.q("sessid")
                + app.getString("signKey") + r.q("mediaid") + r.q("vid") + r.q("sid") + r.q("nonce");
        if (!StubServer.md5(s).equals(r.q("sign")) || !fresh(r.q("timestamp"))) {
            return obj("errcode", "403", "msg", "sign error");
        }
        if (!StubServer.terminals().containsKey(r.q("tid"))) {
            return obj("errcode", "401", "msg", "terminal not registered");
        }
        JSONObject m = media(r.q("mediaid"));
        if (m == null || !hasVideo(m, r.q("vid"))) {
            return obj("errcode", "404", "msg", "no video");
        }
        String base = app.getJSONObject("serviceConfig").getString("play");
        return obj("errcode", "0", "videotype", "liveroom".equals(m.getString("mediatype")) ? "1" : "2",
                "url", base + "/stream/" + r.q("vid") + ".m3u8", "roomid", m.getString("roomid"));
    }

    private static boolean hasVideo(JSONObject m, String vid) {
        for (Object s : m.getJSONArray("series")) {
            for (Object v : ((JSONObject) s).getJSONArray("videos")) {
                if (((JSONObject) v).getString("videoid").equals(vid)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The room's counts at the top level, as the app parses them (PeopleSizeData). */
    static JSONObject liveStat(StubServer.Req r) {
        JSONObject m = media(r.q("liveid"));
        if (m == null) {
            return fail(404, "no live");
        }
        return obj("tid_num", viewers(m), "view_total", viewTotal(m));
    }
}
