package cn.evvidor.tv.components.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

/** The channel list page's content list, signed and paged, from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ListRequestServerTest {

    @Test
    public void secondPageOfAChannel() throws Exception {
        StubServer.ensureStarted();
        String template;
        try (InputStream in = new URL("http://epg-gateway.example/int/page/query?pageid=16488848231036696").openStream()) {
            CommonListData data = JSON.parseObject(JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONObject("data").getJSONObject("contentdata").getString("c16488848231036696"), CommonListData.class);
            template = data.getMediaListIntUrl();
        }
        AtomicReference<ListResult> page = new AtomicReference<>();
        ListRequest.requestList(template, "1089", "c1", "0", 4, 2, new JsonCallback<ListResult>() {
            @Override public void onSuccess(ListResult result) { page.set(result); }
            @Override public void onFailure() { page.set(new ListResult()); }
        });
        for (int i = 0; i < 1500 && page.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(7, page.get().getTotal());
        assertEquals(3, page.get().getLists().size());
        assertTrue(page.get().getLists().get(0).getName() != null);
    }
}
