package cn.evvidor.tv.ui.user;

import static cn.evvidor.tv.ui.user.UserTestSupport.boot;
import static cn.evvidor.tv.ui.user.UserTestSupport.login;
import static cn.evvidor.tv.ui.user.UserTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static stubs.host.Remote.press;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.tv.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class CustomerActivityTest {

    /** The chat shows the server's messages, picks up the shop's reply on the 20-second poll, and sends
     *  what is typed on the on-screen keyboard below the QR panel: from "发送" down to F, L, left to H, OK, I, OK, up
     *  to "发送", OK. */
    @Test
    public void chatShowsServerMessagesPollsRepliesAndSends() throws Exception {
        boot();
        login();
        Intent intent = new Intent().putExtra("ORDER_ID", "G1002").putExtra("GOOD_CORP", "2001");
        CustomerActivity chat = Robolectric.buildActivity(CustomerActivity.class, intent).setup().get();
        RecyclerView list = chat.findViewById(R.id.customer_message_recycle);
        waitFor(() -> list.getAdapter().getItemCount() >= 1);
        int before = list.getAdapter().getItemCount();

        post("/api/mall/customerchat/reply", "{\"sessid\":\"s-10001-2001\",\"content\":\"已为您加急发货\"}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        waitFor(() -> list.getAdapter().getItemCount() == before + 1);

        View qr = chat.findViewById(R.id.customer_qrcode_bg);
        waitFor(() -> qr.getVisibility() == View.VISIBLE);
        Rect panel = new Rect(), bar = new Rect();
        qr.getGlobalVisibleRect(panel);
        chat.findViewById(R.id.rl_search_key).getGlobalVisibleRect(bar);
        assertFalse(Rect.intersects(panel, bar));
        press(chat, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT,
                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(() -> list.getAdapter().getItemCount() == before + 2);
        list.scrollToPosition(before + 1);
        waitFor(() -> list.findViewHolderForAdapterPosition(before + 1) != null);
        TextView mine = list.findViewHolderForAdapterPosition(before + 1).itemView.findViewById(R.id.msg_content2);
        assertEquals("HI", mine.getText().toString());
    }

    private static void post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.getBytes(StandardCharsets.UTF_8));
        }
        c.getResponseCode();
    }
}
