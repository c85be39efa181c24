package cn.evvidor.tv.ui.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.tv.R;
import cn.evvidor.tv.config.AppConfig;
import cn.evvidor.tv.widgets.keyboard.CustomKeyboardView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** Customer chat against the server stand-in: the session's messages load, a sent message reaches the shop, the shop's reply arrives by the poll. */
@RunWith(RobolectricTestRunner.class)
public class CustomerChatTest {

    @Before
    public void setUp() {
        StubServer.ensureStarted();
        AppConfig.lastUpdateTime = 10001;
    }

    @Test
    public void sendAndReceive() throws Exception {
        CustomerActivity activity = Robolectric.buildActivity(CustomerActivity.class,
                new Intent().putExtra("ORDER_ID", "G1001").putExtra("GOOD_CORP", "2001")).setup().get();
        RecyclerView list = activity.findViewById(R.id.customer_message_recycle);
        waitFor(() -> list.getAdapter().getItemCount() >= 1);
        int loaded = list.getAdapter().getItemCount();

        CustomKeyboardView keyboard = activity.findViewById(R.id.customer_view_keyboard);
        keyboard.setKeyword("HELLO");
        activity.findViewById(R.id.iv_send).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == loaded + 1);
        assertTrue(http("GET", "http://api.example/api/mall/customerchat/msgs?sessid=s-10001-2001&page=1&pagesize=1", null)
                .contains("HELLO"));

        http("POST", "http://api.example/api/mall/customerchat/reply", "{\"sessid\":\"s-10001-2001\",\"content\":\"有货，今天发\"}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        waitFor(() -> list.getAdapter().getItemCount() == loaded + 2);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String http(String method, String url, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod(method);
            if (body != null) {
                c.setDoOutput(true);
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
