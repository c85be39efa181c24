package cn.evvidor.tv.components.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.evvidor.core.common.http.JsonCallback;

import com.alibaba.fastjson.JSON;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** Search by keyword against the server stand-in: the live rooms whose name holds it, with the count. */
@RunWith(RobolectricTestRunner.class)
public class SearchApiServerTest {

    @Test
    public void keywordFindsMatchingLiveRooms() throws Exception {
        StubServer.ensureStarted();
        String template;
        try (InputStream in = new URL("http://epg-gateway.example/int/page/query?pageid=16488848231030339").openStream()) {
            CommonSearchData data = JSON.parseObject(JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONObject("data").getJSONObject("contentdata").getString("c16488848231030339"), CommonSearchData.class);
            template = data.getSearchIntUrl();
        }
        AtomicReference<SearchResult> found = new AtomicReference<>();
        SearchApi.fetchSearchResults(template, "1089", "旗舰店", 30, 1, new JsonCallback<SearchResult>() {
            @Override public void onSuccess(SearchResult result) { found.set(result); }
            @Override public void onFailure() { found.set(new SearchResult()); }
        });
        for (int i = 0; i < 1500 && found.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(3, found.get().getTotal());
        assertEquals(3, found.get().getLists().size());
    }
}
