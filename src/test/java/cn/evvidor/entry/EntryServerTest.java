package cn.evvidor.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.evvidor.core.common.http.HttpCallback;
import cn.evvidor.core.common.http.HttpManager;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import okhttp3.Call;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** A new device against the server stand-in: register → auth (service config) → home page of the epg → that page's views. */
@RunWith(RobolectricTestRunner.class)
public class EntryServerTest {

    /** The app is started from its manifest (App: TvSdk.init, the native library); the server stand-in. */
    @Before
    public void start() {
        StubServer.ensureStarted();
    }

    @Test
    public void newDeviceRegistersAuthenticatesAndFindsHomePage() throws Exception {
        AtomicReference<Boolean> registered = new AtomicReference<>(), authed = new AtomicReference<>(), epg = new AtomicReference<>();
        EntryManager.getInstance().init(RuntimeEnvironment.getApplication(), new EntryManager.EntryListener() {
            @Override public void onRegisterResult(boolean success) { registered.set(success); }
            @Override public void onAuthResult(boolean success) { authed.compareAndSet(null, success); }
            @Override public void onEpgResult(boolean success) { epg.set(success); }
            @Override public void onUpgradeChecked(boolean upgrade) { }
            @Override public void onUpgradeResult(boolean success) { }
        });
        waitFor(() -> epg.get() != null && !EntryConfig.getDefaultZeroSecond().isEmpty());
        assertEquals(Boolean.TRUE, registered.get());
        assertEquals(Boolean.TRUE, authed.get());
        assertEquals(Boolean.TRUE, epg.get());
        assertEquals("http://epg-gateway.example", EntryConfig.getEpgApiGwUrl());
        assertEquals("16405717318028923", EntryConfig.getDefaultZeroSecond());

        AtomicReference<String> page = new AtomicReference<>();
        HttpManager.getInstance().get(EntryConfig.getEpgApiGwUrl() + "/int/page/query?pageid=" + EntryConfig.getDefaultZeroSecond(),
                new HttpCallback() {
                    @Override public void onResponse(Call call, String response) { page.set(response); }
                    @Override public void onFailure(Call call) { page.set(""); }
                });
        waitFor(() -> page.get() != null);
        assertTrue(page.get().contains("tvcom-pageNavTab"));
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
