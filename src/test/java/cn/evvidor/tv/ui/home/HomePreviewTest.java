package cn.evvidor.tv.ui.home;

import static cn.evvidor.tv.ui.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.entry.EntryConfig;
import cn.evvidor.tv.R;
import cn.evvidor.tv.components.tab.film.FilmCardHolder;
import cn.evvidor.tv.config.AppConfig;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.host.Remote;

/** A focused live card plays its video inline once the play-auth answer arrives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w1920dp-h1080dp-mdpi")
public class HomePreviewTest {

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.init();
        // the play auth is signed for a terminal the server registered
        String answer = post("http://termapi.demopartner.example/api/terminal/app/register",
                "{\"projectId\":1001,\"appId\":100,\"channelId\":10001,\"versionNo\":\"1.0.0.0\",\"packageName\":\"cc.evvidor.tv.kaibo\"}");
        AppConfig.appKey = JSON.parseObject(answer).getJSONObject("data").getString("tid");
        // the play-auth host the auth answer names (EntryManager sets it after auth)
        EntryConfig.setPlayAuthUrl("http://playauth.example");
    }

    @Test
    public void focusedCardPlaysInline() throws Exception {
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("cloud_epg_page_id_param", "16405717318028923")).setup().get();
        waitFor(() -> a.getWindow().getDecorView().findFocus() != null);
        RecyclerView grid = a.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 4);
        // down from the tab strip over the rows of cards to the first live card (the grid's first cell is a
        // section title, which takes no focus)
        for (int i = 0; i < 6 && !(HomeTestSupport.focused(a, grid) instanceof FilmCardHolder); i++) {
            Remote.press(a, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        FilmCardHolder card = (FilmCardHolder) HomeTestSupport.focused(a, grid);
        // 1 s focus delay, 0.5 s schedule, the play-auth request, then the stand-in player starts over the card
        waitFor(() -> card.itemView.findViewById(R.id.img).getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.homePlayerView).getVisibility());
        // the preloading picture named what was about to play
        assertEquals("即将播放 示例家电旗舰店", ((TextView) a.findViewById(R.id.player_pre_text)).getText().toString());
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }
}
