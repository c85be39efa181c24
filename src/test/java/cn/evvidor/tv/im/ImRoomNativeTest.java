package cn.evvidor.tv.im;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.evvidor.entry.EntryManager;
import cn.evvidor.kaibo.jni.JNIInterface;
import cn.evvidor.kaibo.jni.JNIRequest;
import cn.evvidor.tv.entity.im.Message;
import cn.evvidor.tv.im.listener.MessageListener;
import cn.evvidor.tv.im.message.StringHolder;
import cn.evvidor.tv.im.message.TextMessageContent;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import cn.evvidor.tv.AppInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.natives.VideoKaibo;
import stubs.server.StubServer;

/** Live-room chat through the native library: the TV's message reaches another terminal in the room, and theirs reaches the TV's IM. */
@RunWith(RobolectricTestRunner.class)
public class ImRoomNativeTest {
    private static final String ROOM = "1002296";

    /** The app is started from its manifest (App: TvSdk.init, the native library); the server stand-in. */
    @Before
    public void start() {
        StubServer.ensureStarted();
    }

    @Test
    public void messagesReachTheRoomBothWays() throws Exception {
        AtomicReference<Boolean> authed = new AtomicReference<>();
        EntryManager.getInstance().init(RuntimeEnvironment.getApplication(), new EntryManager.EntryListener() {
            @Override public void onRegisterResult(boolean success) { }
            @Override public void onAuthResult(boolean success) { authed.compareAndSet(null, success); }
            @Override public void onEpgResult(boolean success) { }
            @Override public void onUpgradeChecked(boolean upgrade) { }
            @Override public void onUpgradeResult(boolean success) { }
        });
        waitFor(() -> authed.get() != null);

        // another terminal in the same room
        String other = JSON.parseObject(http("http://terminal-api.example/api/terminal/app/register",
                "{\"projectId\":1001,\"appId\":100,\"channelId\":10001}")).getJSONObject("data").getString("tid");
        http("http://msg.kaibo.example/api/im/chatroom/in", "{\"tid\":\"" + other + "\",\"room\":\"" + ROOM + "\"}");

        // the TV enters the room as the detail page does, and its IM announces it
        JNIInterface.getInstance().clientSendChatroomIn(AppInitializer.getInstance().getJniHandle(), Long.parseLong(ROOM));
        List<Message> received = new CopyOnWriteArrayList<>();
        ImMessageManager im = ImMessageManager.getInstance();
        im.init(RuntimeEnvironment.getApplication(), ROOM, ROOM);
        im.addMessageListener(new MessageListener() {
            @Override public void onMessagesReceived(List<Message> ms, boolean hasMore, StringHolder holder) { received.addAll(ms); }
            @Override public void onWhiteMessage(cn.evvidor.tv.entity.im.MessageWhite message) { }
        });
        int listenerId = JNIRequest.getInstance().registerMessageListener((code, json) -> {
            if (code == 1 || code == 211) {
                im.getMainHandler().post(() -> im.handleJsonMessage(code, json));
            }
        });
        VideoKaibo.awaitIdle();
        im.sendEnterRoomMessage(ROOM, ROOM, "开播TV");
        VideoKaibo.awaitIdle();
        String polled = http("http://msg.kaibo.example/api/msg/poll?tid=" + other + "&uid=0&since=0", null);
        assertTrue(polled, polled.contains("进入直播间"));

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)); // the TV's own echo
        int before = received.size();
        String text = "{\"msgType\":1,\"gtype\":20,\"data\":{\"content\":\"主播好\",\"mediaid\":\"" + ROOM + "\",\"title\":\"\",\"msgid\":\"m1\",\"sendtime\":1}}";
        http("http://msg.kaibo.example/api/im/send", JSON.toJSONString(JSON.parseObject(
                "{\"tid\":\"" + other + "\",\"room\":\"" + ROOM + "\"}").fluentPut("message", text)));
        waitFor(() -> received.size() > before);
        JNIRequest.getInstance().unRegisterMessageListener(listenerId);
        assertTrue(received.get(received.size() - 1).content instanceof TextMessageContent);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            VideoKaibo.awaitIdle();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String http(String url, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestMethod("POST");
                try (OutputStream o = c.getOutputStream()) {
                    o.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                in.transferTo(b);
                return b.toString("UTF-8");
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
