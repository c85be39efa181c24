package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static stubs.server.StubServer.epg;
import static stubs.server.StubServer.fail;
import static stubs.server.StubServer.obj;
import static stubs.server.StubServer.ok;

/** Stand-in for the EPG gateway: the pages of an epgid and a page's views with their content (and live counts). */
final class Pages {
    private Pages() {
    }

    static JSONObject list(String epgid, String ishome) {
        JSONArray out = new JSONArray();
        for (Object o : epg.getJSONArray("pages")) {
            JSONObject p = (JSONObject) o;
            if (p.getString("epgid").equals(epgid) && (!"1".equals(ishome) || p.getIntValue("ishome") == 1)) {
                out.add(obj("pageid", p.getString("pageid"), "name", p.getString("name"), "ishome", p.getIntValue("ishome")));
            }
        }
        return out.isEmpty() ? fail(404, "no pages for epgid " + epgid) : ok(out);
    }

    /** A page's views and contentdata, with the relate block (likes, fees, viewers) taken from the media data. */
    static JSONObject query(String pageid) {
        for (Object o : epg.getJSONArray("pages")) {
            JSONObject p = (JSONObject) o;
            if (p.getString("pageid").equals(pageid)) {
                JSONArray likes = new JSONArray(), fees = new JSONArray(), stats = new JSONArray();
                JSONObject contentdata = p.getJSONObject("contentdata");
                for (String k : contentdata.keySet()) {
                    JSONArray films = contentdata.getJSONObject(k).getJSONArray("filmList");
                    for (int i = 0; films != null && i < films.size(); i++) {
                        JSONObject m = Media.media(films.getJSONObject(i).getString("filmId"));
                        if (m != null) {
                            String id = m.getString("mediaid");
                            likes.add(obj("contentId", id, "likeTotal", m.getIntValue("likeclick")));
                            fees.add(obj("mediaid", id, "paytype", m.getIntValue("paytype")));
                            stats.add(obj("liveid", id, "view_total", Media.viewTotal(m), "tid_total", Media.viewers(m)));
                        }
                    }
                }
                return ok(obj("pageid", pageid, "name", p.getString("name"), "views", p.getJSONArray("views"),
                        "contentdata", contentdata,
                        "relate", obj("mediaLikesInfo", likes, "mediaFeeInfo", fees, "mediaViewStatInfo", stats)));
            }
        }
        return fail(404, "no page " + pageid);
    }
}
