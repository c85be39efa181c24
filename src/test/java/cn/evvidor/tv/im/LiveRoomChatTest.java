package cn.evvidor.tv.im;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.tv.R;
import cn.evvidor.tv.components.detail.DetailTestSupport;
import cn.evvidor.tv.ui.detail.DetailActivity;
import cn.evvidor.tv.widgets.CibnTaoPlayerView;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.host.Remote;
import stubs.natives.VideoKaibo;

/**
 * 直播间全屏：OK 进入全屏，聊天列表显示本机进场（通知行）与房间里其他终端的发言（code 1，经服务端 /api/im/send）；
 * 1003 的商品浮层出现；菜单键 → 聊天 → 键盘上按键打字发出，经 P2PImSendmsg 送到房间里的其他终端，并出现在本机列表。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class LiveRoomChatTest {

    private static final String ROOM = "1002296";

    @Test
    public void fullScreenShowsRoomMessagesAndGoodsPopAndSendsTypedText() throws Exception {
        DetailTestSupport.startApp();
        DetailActivity a = Robolectric.buildActivity(DetailActivity.class,
                DetailTestSupport.detailIntent(DetailActivity.class, ROOM)).setup().get();
        DetailTestSupport.waitFor(() -> a.findViewById(R.id.contentTitleText) != null, 20000);
        View header = a.findViewById(R.id.root_header);
        TextView title = header.findViewById(R.id.contentTitleText);
        CibnTaoPlayerView player = header.findViewById(R.id.cibnTaoPlayerView);
        DetailTestSupport.waitFor(() -> "示例家电旗舰店".contentEquals(title.getText()) && player.hasFocus(), 20000);

        // OK 在小窗播放器上：全屏，右侧聊天列表显示本机的进场消息（211）
        Remote.press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        RecyclerView list = header.findViewById(R.id.liveConversationViewH).findViewById(R.id.msgRecyclerView);
        waitFor(() -> player.isFullScreen() && rows(list).contains("进入直播间"), 20000);

        // 房间里的另一台终端发言
        http("/api/im/chatroom/in", "{\"room\":\"" + ROOM + "\",\"tid\":\"t-other\"}");
        http("/api/im/send", send("t-other", message(1, "主播好，这个锅多少钱", "{usertype:0,liveNickName:小王}")));
        waitFor(() -> rows(list).contains("小王:  主播好，这个锅多少钱"), 20000);

        // 1003：直播间商品浮层（DetailMessage，title 为商品 JSON）
        JSONObject goods = new JSONObject();
        goods.put("goods_id", "50002");
        goods.put("goods_name", "浮层商品");
        goods.put("goods_price", "9.90");
        JSONObject floating = new JSONObject();
        floating.put("mediaid", ROOM);
        floating.put("sid", "100229601");
        floating.put("type", 1);
        floating.put("time", "10");
        floating.put("title", goods.toJSONString());
        VideoKaibo.message(1003, floating.toJSONString());
        View pop = header.findViewById(R.id.goodsPopView);
        TextView popName = pop.findViewById(R.id.goodsName);
        waitFor(() -> pop.isShown() && "浮层商品".contentEquals(popName.getText()), 10000);

        // 先出的操作提示与推荐层关掉；菜单键 → 右移到“聊天” → OK：键盘；右移到键盘页，下到按键，打 “01”，上到“发送”
        Remote.press(a, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        View send = header.findViewById(R.id.iv_send);
        waitFor(() -> header.findViewById(R.id.editImLayout).isShown(), 10000);
        Remote.press(a, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(send.hasFocus());
        Remote.press(a, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_BACK);
        // 本机的发言（用户类型 1）在列表里显示为一行固定文字；另一台终端收到打出的 “01”
        waitFor(() -> rows(list).contains("电视用户:  发出一条主播可读消息"), 10000);
        String poll = get("/api/msg/poll?tid=t-other&uid=0&since=0");
        assertTrue(poll, poll.contains("\\\"content\\\":\\\"01\\\""));
    }

    /** ImMessageManager hands messages to the list 200 ms later on the main thread: the main clock is moved on while waiting. */
    private static void waitFor(BooleanSupplier condition, long timeoutMs) {
        DetailTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return condition.getAsBoolean();
        }, timeoutMs);
    }

    /** 聊天列表里已绘出的各行文字 */
    private static String rows(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), out);
        }
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v instanceof TextView && v.isShown()) {
            out.append(((TextView) v).getText()).append('\n');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static String message(int type, String content, String title) {
        JSONObject data = new JSONObject();
        data.put("content", content);
        data.put("mediaid", ROOM);
        data.put("pushName", "观众");
        data.put("msgid", Long.toHexString(System.nanoTime()));
        data.put("sendtime", System.currentTimeMillis());
        data.put("title", title);
        data.put("sendcorpid", "corp");
        data.put("sendsubid", "sub");
        JSONObject m = new JSONObject();
        m.put("msgType", type);
        m.put("gtype", 20);
        m.put("data", data);
        return m.toJSONString();
    }

    private static String send(String tid, String message) {
        JSONObject b = new JSONObject();
        b.put("tid", tid);
        b.put("room", ROOM);
        b.put("message", message);
        return b.toJSONString();
    }

    private static String http(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return read(c);
    }

    private static String get(String path) throws Exception {
        return read((HttpURLConnection) new URL("http://127.0.0.1" + path).openConnection());
    }

    private static String read(HttpURLConnection c) throws Exception {
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
