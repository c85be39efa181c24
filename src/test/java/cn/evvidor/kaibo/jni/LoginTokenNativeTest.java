package cn.evvidor.kaibo.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.evvidor.entry.EntryConfig;
import cn.evvidor.entry.EntryManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.net.URL;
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

/** QR sign-in: the native library hands out a login token; when the phone opens its QR URL, message 1000 signs the TV in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTokenNativeTest {

    /** The app is started from its manifest (App: TvSdk.init, the native library); the server stand-in. */
    @Before
    public void start() {
        StubServer.ensureStarted();
    }

    @Test
    public void loginTokenArrivesAndItsConfirmationSignsIn() throws Exception {
        AtomicReference<Boolean> authed = new AtomicReference<>();
        EntryManager.getInstance().init(RuntimeEnvironment.getApplication(), new EntryManager.EntryListener() {
            @Override public void onRegisterResult(boolean success) { }
            @Override public void onAuthResult(boolean success) { authed.compareAndSet(null, success); }
            @Override public void onEpgResult(boolean success) { }
            @Override public void onUpgradeChecked(boolean upgrade) { }
            @Override public void onUpgradeResult(boolean success) { }
        });
        waitFor(() -> authed.get() != null);

        AtomicReference<String> login = new AtomicReference<>();
        int listenerId = JNIRequest.getInstance().registerMessageListener((code, json) -> {
            if (code == 1000) {
                login.set(json);
            }
        });
        AtomicReference<String> token = new AtomicReference<>();
        HttpRequest.getInstance().excute("getLoginToken", new HttpResponseListener() {
            @Override public void onError(String msg) { token.set("error " + msg); }
            @Override public void onSuccess(String data) { token.set(data); }
        });
        waitFor(() -> token.get() != null);
        JSONObject answer = JSON.parseObject(token.get());
        assertEquals(200, answer.getIntValue("code"));

        String qr = EntryConfig.getWxApiUrl() + "/api/wx/authorize" + AppInitializer.LOGIN_PATH
                + AppInitializer.ACCESS_TOKEN_KEY + AppInitializer.KEY_VALUE_SEPARATOR + answer.getString("data");
        try (InputStream in = new URL(qr).openStream()) {
            in.readAllBytes();
        }
        waitFor(() -> login.get() != null);
        JNIRequest.getInstance().unRegisterMessageListener(listenerId);
        assertEquals(10001L, JSON.parseObject(login.get()).getLongValue("uid"));
        assertTrue(JSON.parseObject(login.get()).getString("token").length() > 0);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            VideoKaibo.awaitIdle();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
