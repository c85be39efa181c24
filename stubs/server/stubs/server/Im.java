package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static stubs.server.StubServer.fail;
import static stubs.server.StubServer.ok;

/**
 * Stand-in for the message service the native library talks to: live-room membership, IM relay (a message sent
 * to a room reaches every other member terminal as message code = its msgType 1/211; to a user,
 * every terminal of that user), and the long poll that hands each terminal its pushes.
 */
final class Im {
    private Im() {
    }

    static JSONObject join(JSONObject b, boolean in) {
        String room = b.getString("room"), tid = b.getString("tid");
        if (room == null || tid == null) {
            return fail(400, "room and tid required");
        }
        synchronized (StubServer.class) {
            List<String> members = StubServer.rooms().computeIfAbsent(room, k -> new ArrayList<>());
            members.remove(tid);
            if (in) {
                members.add(tid);
            }
        }
        return ok(null);
    }

    static JSONObject send(JSONObject b) {
        String message = b.getString("message");
        JSONObject m = message == null ? null : JSON.parseObject(message);
        if (m == null) {
            return fail(400, "message required");
        }
        int code = m.getIntValue("msgType");
        String room = b.getString("room"), to = b.getString("to");
        synchronized (StubServer.class) {
            if (room != null) {
                List<String> members = StubServer.rooms().get(room);
                if (members == null || !members.contains(b.getString("tid"))) {
                    return fail(403, "not in room " + room);
                }
                // the sender's app shows its own message already (ImMessageManager echoes it)
                for (String tid : members) {
                    if (!tid.equals(b.getString("tid"))) {
                        StubServer.push(tid, 0, code, message);
                    }
                }
            } else if (to != null) {
                try {
                    StubServer.push(null, Long.parseLong(to.replaceAll("\\D", "")), code, message);
                } catch (NumberFormatException e) {
                    return fail(404, "no user " + to);
                }
            } else {
                return fail(400, "room or to required");
            }
        }
        return ok(null);
    }

    /**
     * The live room operator's side: an event for a media's room reaches every terminal in it, as the detail
     * page's pushes: goods_floating 1003, live_disabled 1004, series_update 1005, goods_update 1006. The message
     * is the page's DetailMessage: sid the series, type 0, time the seconds the goods float, title the mall's goods.
     */
    static JSONObject live(JSONObject b) {
        String[] types = {"goods_floating", "live_disabled", "series_update", "goods_update"};
        int code = java.util.Arrays.asList(types).indexOf(b.getString("type"));
        JSONObject m = Media.media(b.getString("mediaid"));
        JSONObject goods = Mall.goods(b.getString("goodsid"));
        if (code < 0 || m == null || code == 0 && goods == null) {
            return fail(400, "known type and mediaid required, and goodsid for goods_floating");
        }
        JSONObject data = StubServer.obj("mediaid", m.getString("mediaid"), "sid", b.getString("seriesid"), "type", 0,
                "time", b.getString("time"), "title", goods == null ? null : goods.toJSONString());
        synchronized (StubServer.class) {
            List<String> members = StubServer.rooms().get(m.getString("roomid"));
            for (String tid : members == null ? new ArrayList<String>() : members) {
                StubServer.push(tid, 0, 1003 + code, data);
            }
        }
        return ok(null);
    }

    static JSONObject poll(String tid, String uid, String since) throws InterruptedException {
        return StubServer.poll(tid, number(uid, 0), number(since, -1), 15000);
    }

    private static long number(String s, long def) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return def;
        }
    }
}
