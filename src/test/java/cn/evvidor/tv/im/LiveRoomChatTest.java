package cn.evvidor.tv.im;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.tv.R;
import cn.evvidor.tv.components.detail.DetailTestSupport;
import cn.evvidor.tv.entity.im.UiMessage;
import cn.evvidor.tv.im.conversation.ConversationAdapter;
import cn.evvidor.tv.im.conversation.LiveConversationViewH;
import cn.evvidor.tv.im.message.GroupAddContent;
import cn.evvidor.tv.im.message.TextMessageContent;
import cn.evvidor.tv.ui.detail.DetailActivity;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * 直播间聊天：进入直播间的详情页，其他观众的发言（code 1）与进场（code 211）经原生库替身推来后出现在聊天列表；
 * 本机从聊天面板的词库点发的消息经 P2PImSendmsg 送到房间里的其他终端，并出现在本机列表。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class LiveRoomChatTest {

    private static final String ROOM = "1002296";

    @Test
    public void pushedAndSentRoomMessagesShowInChatList() throws Exception {
        DetailTestSupport.startApp();
        DetailActivity a = Robolectric.buildActivity(DetailActivity.class,
                DetailTestSupport.detailIntent(DetailActivity.class, ROOM)).setup().get();
        LiveConversationViewH chat = a.findViewById(R.id.liveConversationViewH);
        RecyclerView list = chat.findViewById(R.id.msgRecyclerView);
        // 进入直播间：本机的进场消息（211）回显在列表里
        waitFor(() -> texts(list).stream().anyMatch(t -> t.contains("进入直播间")), 20000);

        // 房间里的另一台终端
        http("/api/im/chatroom/in", "{\"room\":\"" + ROOM + "\",\"tid\":\"t-other\"}");
        http("/api/im/send", send("t-other", message(1, "主播好，这个锅多少钱", "{usertype:0,liveNickName:小王}")));
        http("/api/im/send", send("t-other", message(211, "小李 进入直播间", "")));
        waitFor(() -> texts(list).contains("主播好，这个锅多少钱")
                && texts(list).contains("小李 进入直播间"), 20000);

        // 本机发言：经 P2PImSendmsg 到服务端，转给房间里的其他终端
        // 聊天面板的词库（直播间常用语）：点一条即发出
        RecyclerView words = a.findViewById(R.id.ciku_keyboard_recycle);
        waitFor(() -> words.getAdapter() != null && words.getAdapter().getItemCount() > 0, 10000);
        words.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        words.layout(0, 0, 1000, 400);
        words.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> texts(list).contains("多少钱"), 10000);
        String poll = get("/api/msg/poll?tid=t-other&uid=0&since=0");
        assertTrue(poll, poll.contains("多少钱"));
    }

    /** ImMessageManager hands messages to the list 200 ms later on the main thread: the main clock is moved on while waiting. */
    private static void waitFor(BooleanSupplier condition, long timeoutMs) {
        DetailTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return condition.getAsBoolean();
        }, timeoutMs);
    }

    private static List<String> texts(RecyclerView list) {
        List<String> out = new ArrayList<>();
        if (!(list.getAdapter() instanceof ConversationAdapter)) {
            return out;
        }
        List<UiMessage> messages = ((ConversationAdapter) list.getAdapter()).getMessages();
        for (UiMessage m : messages == null ? new ArrayList<UiMessage>() : new ArrayList<>(messages)) {
            if (m != null && m.message.content instanceof TextMessageContent) {
                out.add(((TextMessageContent) m.message.content).getText());
            } else if (m != null && m.message.content instanceof GroupAddContent) {
                out.add(((GroupAddContent) m.message.content).getText());
            }
        }
        return out;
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
