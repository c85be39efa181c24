package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static stubs.server.StubServer.fail;
import static stubs.server.StubServer.obj;
import static stubs.server.StubServer.ok;
import static stubs.server.StubServer.page;
import static stubs.server.StubServer.users;

/**
 * Stand-in for the user side of termApi (orders, contents, addresses, logout, content auth), the QR sign-in and
 * goods tokens the native library asks for, and the phone's side of the QR codes (sign-in, order, content pay).
 * Orders stay unpaid until the phone's pay call (/api/wx/pay) or a test's own {@link StubServer#payOrder} confirms.
 */
final class Users {
    private Users() {
    }

    static JSONObject user(long uid) {
        for (Object o : users.getJSONArray("users")) {
            if (((JSONObject) o).getLongValue("uid") == uid) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The signed-in user of a request {userId, token}, or null when the session is not valid. */
    static JSONObject session(JSONObject b) {
        JSONObject u = user(b.getLongValue("userId"));
        String token = b.getString("token");
        return u != null && token != null && token.equals(u.getString("token")) ? u : null;
    }

    // ---------------------------------------------------------------- native library: tokens

    static synchronized JSONObject loginToken(JSONObject b) {
        String tid = b.getString("tid");
        if (tid == null || !StubServer.terminals().containsKey(tid)) {
            return fail(401, "terminal not registered");
        }
        String token = StubServer.newToken();
        StubServer.loginTokens().put(token, obj("tid", tid, "state", "waiting"));
        return obj("code", 200, "data", token);
    }

    static synchronized JSONObject goodsToken(JSONObject b) {
        String token = StubServer.newToken();
        StubServer.goodsTokens().put(token, obj("tid", b.getString("tid"), "uid", b.getLongValue("userId"),
                "mediaid", b.getString("mediaid")));
        return obj("code", 200, "data", token);
    }

    // ---------------------------------------------------------------- the phone's side

    /** type=LOGIN: the phone's user (uid, else the data's phone user) signs the waiting terminal in; push 1000. */
    static synchronized Object phoneAuthorize(StubServer.Req r) {
        String type = r.q("type");
        String token = r.q("accessToken");
        if ("LOGIN".equals(type)) {
            JSONObject t = token == null ? null : StubServer.loginTokens().get(token);
            if (t == null || !"waiting".equals(t.getString("state"))) {
                return page("登录失败", "二维码已失效，请刷新后重试");
            }
            JSONObject u = user(r.q("uid") != null ? Long.parseLong(r.q("uid")) : users.getLongValue("phoneUser"));
            if (u == null) {
                return page("登录失败", "用户不存在");
            }
            u.put("token", StubServer.newToken());
            t.put("state", "confirmed");
            t.put("uid", u.getLongValue("uid"));
            StubServer.push(t.getString("tid"), 0, 1000, obj("uid", u.getLongValue("uid"), "token", u.getString("token"),
                    "nickname", u.getString("nickname"), "portraitUrl", u.getString("portraitUrl")));
            return page("登录成功", u.getString("nickname") + " 已在电视上登录");
        }
        if ("ADDRESS".equals(type)) {
            JSONObject u = user(r.q("uid") != null ? Long.parseLong(r.q("uid")) : users.getLongValue("phoneUser"));
            StringBuilder b = new StringBuilder();
            for (Object o : u.getJSONArray("addresses")) {
                JSONObject a = (JSONObject) o;
                b.append(a.getString("addressee")).append(' ').append(a.getString("mobile")).append(' ')
                        .append(a.getString("provinceName")).append(a.getString("cityName")).append(a.getString("countyName"))
                        .append(a.getString("address")).append("<br>");
            }
            return page("收货地址", b.toString());
        }
        return page("无效请求", "unknown type");
    }

    /** A goods order from a goods token's QR: created unpaid (state 1) for the token's user. */
    static synchronized Object phoneOrder(StubServer.Req r) {
        JSONObject t = StubServer.goodsTokens().get(String.valueOf(r.q("accessToken")));
        JSONObject u = t == null ? null : user(t.getLongValue("uid") != 0 ? t.getLongValue("uid") : users.getLongValue("phoneUser"));
        JSONObject goods = Mall.goods(r.q("goodsId"));
        if (u == null || goods == null) {
            return page("下单失败", "二维码已失效或商品不存在");
        }
        int count = Math.max(1, r.qi("goodsCount", 1));
        long price = Math.round(Double.parseDouble(goods.getString("goods_price")) * 100);
        JSONObject order = obj("orderNo", "G" + System.currentTimeMillis() + (int) (Math.random() * 1000),
                "goodsId", goods.getString("goods_id"), "goodsName", goods.getString("goods_name"),
                "goodsImg", goods.getString("imgurl_150"), "goodsCount", count, "price", price, "amount", price * count,
                "payType", 1, "orderState", 1, "createTime", System.currentTimeMillis(), "ctime", System.currentTimeMillis(),
                "mediaid", r.q("videoId"), "corpId", goods.getString("corpid"), "express", new JSONArray());
        u.getJSONArray("orders").add(0, order);
        return page("确认订单", goods.getString("goods_name") + " ×" + count + " 待支付，订单号 " + order.getString("orderNo"));
    }

    /** A content (paid live/VOD) order from the detail page's price QR: created unpaid for the token's user. */
    static synchronized Object phoneContent(StubServer.Req r) {
        JSONObject t = StubServer.goodsTokens().get(String.valueOf(r.q("accessToken")));
        JSONObject u = t == null ? null : user(t.getLongValue("uid") != 0 ? t.getLongValue("uid") : users.getLongValue("phoneUser"));
        JSONObject m = t == null ? null : Media.media(t.getString("mediaid"));
        JSONObject price = null;
        for (Object o : m == null ? new JSONArray() : m.getJSONArray("prices")) {
            if (((JSONObject) o).getString("priceid").equals(r.q("priceId"))) {
                price = (JSONObject) o;
            }
        }
        if (u == null || price == null) {
            return page("下单失败", "二维码已失效或价格不存在");
        }
        long fen = Math.round(Double.parseDouble(price.getString("pprice")) * 100);
        JSONObject order = obj("orderNo", "C" + System.currentTimeMillis() + (int) (Math.random() * 1000),
                "contentId", m.getString("mediaid"), "contentName", m.getString("name"), "goodsImg", Media.cover(m),
                "priceName", price.getString("name"), "priceDay", price.getIntValue("days"), "price", fen, "amount", fen,
                "payType", 1, "orderState", 1, "createTime", System.currentTimeMillis(), "ctime", System.currentTimeMillis());
        u.getJSONArray("contentOrders").add(0, order);
        return page("确认订单", m.getString("name") + " " + price.getString("name") + " 待支付，订单号 " + order.getString("orderNo"));
    }

    static synchronized Object phoneContentNo(StubServer.Req r) {
        for (Object o : users.getJSONArray("users")) {
            for (Object c : ((JSONObject) o).getJSONArray("contentOrders")) {
                JSONObject order = (JSONObject) c;
                if (order.getString("orderNo").equals(r.q("orderNo"))) {
                    return page("订单支付", order.getString("contentName") + " 订单 " + order.getString("orderNo")
                            + (order.getIntValue("orderState") == 1 ? " 待支付" : " 已支付"));
                }
            }
        }
        return page("订单不存在", String.valueOf(r.q("orderNo")));
    }

    static Object phonePay(String orderNo) {
        JSONObject o = orderNo == null ? null : StubServer.payOrder(orderNo);
        return o == null ? page("支付失败", "订单不存在或已支付") : page("支付成功", "订单 " + orderNo + " 已支付");
    }

    // ---------------------------------------------------------------- termApi /api/user/*

    static synchronized JSONObject orderFind(JSONObject b, String list) {
        JSONObject u = session(b);
        if (u == null) {
            return fail(401, "未登录");
        }
        for (Object o : u.getJSONArray(list)) {
            if (((JSONObject) o).getString("orderNo").equals(b.getString("orderNo"))) {
                return ok(o);
            }
        }
        return fail(404, "订单不存在");
    }

    static synchronized JSONObject tips(JSONObject b) {
        JSONObject u = session(b);
        if (u == null) {
            return fail(401, "未登录");
        }
        int toPay = 0, toConfirm = 0;
        for (Object o : u.getJSONArray("orders")) {
            int s = ((JSONObject) o).getIntValue("orderState");
            toPay += s == 1 ? 1 : 0;
            toConfirm += s == 2 ? 1 : 0;
        }
        return ok(obj("toPayCount", toPay, "toConfirmCount", toConfirm));
    }

    static synchronized JSONObject orderPage(JSONObject b, String list) {
        JSONObject u = session(b);
        if (u == null) {
            return fail(401, "未登录");
        }
        int state = b.getIntValue("orderState");
        JSONArray all = new JSONArray();
        for (Object o : u.getJSONArray(list)) {
            if (state == 0 || inTab(list, state, ((JSONObject) o).getIntValue("orderState"))) {
                all.add(o);
            }
        }
        return ok(obj("total", all.size(), "orders", pageOf(all, b.getIntValue("pageNum"), b.getIntValue("pageSize"))));
    }

    /** Goods order tabs ask for after-sale 5 (rows 6 申请退款, 7 申请退货, 8 已退款) and completed 6 (rows 5 确认收货,
     *  9 已完成); the other tabs, and the content orders' tabs, are the rows' own states. */
    private static boolean inTab(String list, int tab, int state) {
        if ("orders".equals(list) && tab == 5) {
            return state >= 6 && state <= 8;
        }
        if ("orders".equals(list) && tab == 6) {
            return state == 5 || state == 9;
        }
        return state == tab;
    }

    static synchronized JSONObject contents(JSONObject b) {
        JSONObject u = session(b);
        if (u == null) {
            return fail(401, "未登录");
        }
        JSONArray all = u.getJSONArray("contents");
        return ok(obj("total", all.size(), "contents", pageOf(all, b.getIntValue("pageNum"), b.getIntValue("pageSize"))));
    }

    static synchronized JSONObject addresses(JSONObject b) {
        JSONObject u = session(b);
        return u == null ? fail(401, "未登录") : ok(u.getJSONArray("addresses"));
    }

    /** Makes address {id} the confirmed (default) one. */
    static synchronized JSONObject addressConfirm(JSONObject b) {
        JSONObject u = session(b);
        if (u == null) {
            return fail(401, "未登录");
        }
        boolean found = false;
        for (Object o : u.getJSONArray("addresses")) {
            JSONObject a = (JSONObject) o;
            boolean it = a.getIntValue("id") == b.getIntValue("id");
            a.put("state", it ? 1 : 0);
            found |= it;
        }
        return found ? ok(null) : fail(404, "地址不存在");
    }

    static synchronized JSONObject logout(JSONObject b) {
        JSONObject u = session(b);
        if (u == null) {
            return fail(401, "未登录");
        }
        u.remove("token");
        return ok(null);
    }

    /** Content auth: free content, or paid content the user bought, is authorised. */
    static synchronized JSONObject contentAuth(JSONObject b) {
        JSONObject m = Media.media(b.getString("contentId"));
        if (m == null) {
            return fail(404, "内容不存在");
        }
        boolean free = m.getIntValue("paytype") == 0;
        boolean bought = false;
        JSONObject u = session(b);
        if (u != null) {
            for (Object o : u.getJSONArray("contents")) {
                bought |= m.getString("mediaid").equals(((JSONObject) o).getString("contentId"));
            }
        }
        return ok(obj("authen", free || bought, "payTypeNew", bought ? 0 : m.getIntValue("paytype"), "likeTotal", m.getIntValue("likeclick")));
    }

    static JSONArray pageOf(JSONArray all, int pageNum, int pageSize) {
        int size = pageSize <= 0 ? all.size() : pageSize;
        int from = Math.max(0, (Math.max(pageNum, 1) - 1) * size);
        JSONArray out = new JSONArray();
        for (int i = from; i < all.size() && out.size() < size; i++) {
            out.add(all.get(i));
        }
        return out;
    }
}
