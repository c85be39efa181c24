package cn.evvidor.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cc.evvidor.tv.kaibo.LaunchActivity;
import cc.evvidor.tv.kaibo.SchemeActivity;
import cn.evvidor.core.common.focus.SharedPrefs;
import cn.evvidor.entry.EntryConfig;
import cn.evvidor.entry.EntryDialog;
import cn.evvidor.tv.AppInitializer;
import cn.evvidor.tv.R;
import cn.evvidor.tv.config.AppConfig;
import cn.evvidor.tv.ui.home.HomeActivity;
import cn.evvidor.tv.utils.SpUtils;

import com.alibaba.fastjson.JSON;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.natives.VideoKaibo;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void server() {
        StubServer.ensureStarted();
    }

    /**
     * A new device registers, authenticates, finds the home page (the EPG's first home page) and opens Home with
     * its id; a second start keeps the tid.
     */
    @Test
    public void newDeviceRegistersAuthenticatesAndOpensHomeWithTheHomePageId() throws Exception {
        SharedPrefs.getInstance().putString("PUBLIC_TID", "-1001");
        SharedPrefs.getInstance().putString("ENTRY_AUTH_DATA", "");
        ActivityController<LaunchActivity> splash = Robolectric.buildActivity(LaunchActivity.class).setup();
        Intent home = waitForNextActivity(splash.get());
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        String pageId = home.getStringExtra("cloud_epg_page_id_param");
        String list = read(EntryConfig.getEpgApiGwUrl() + "/int/page/list?epgid=" + EntryConfig.getEpgId() + "&ishome=1");
        assertEquals(JSON.parseObject(list).getJSONArray("data").getJSONObject(0).getString("pageid"), pageId);
        assertTrue(splash.get().isFinishing());
        String tid = SharedPrefs.getInstance().getString("PUBLIC_TID", "-1001");
        assertFalse("-1001".equals(tid));

        ActivityController<LaunchActivity> again = Robolectric.buildActivity(LaunchActivity.class).setup();
        assertEquals(pageId, waitForNextActivity(again.get()).getStringExtra("cloud_epg_page_id_param"));
        assertEquals(tid, SharedPrefs.getInstance().getString("PUBLIC_TID", "-1001"));
    }

    /** When the server refuses the device, EntryDialog shows its code and the splash stays: Home is not opened. */
    @Test
    public void refusedAuthShowsEntryDialogWithItsCodeAndStays() {
        SharedPrefs.getInstance().putString("PUBLIC_TID", "424242");
        SharedPrefs.getInstance().putString("ENTRY_AUTH_DATA", "");
        ActivityController<LaunchActivity> splash = Robolectric.buildActivity(LaunchActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof EntryDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("认证失败！103", ((TextView) dialog.findViewById(R.id.text)).getText().toString());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        assertFalse(splash.get().isFinishing());
    }

    /** A login saved by an earlier run is handed back to AppConfig (uid, token, name, portrait) at start. */
    @Test
    public void savedLoginIsRestoredAtStart() {
        SharedPrefs.getInstance().putString("ENTRY_AUTH_DATA", "");
        SpUtils.putBoolean("isLogin", true);
        SpUtils.putLong("uid", 77L);
        SpUtils.putString("token", "tok-77");
        SpUtils.putString("nickname", "小明");
        SpUtils.putString("portraitUrl", "http://img.cdn.example/view/u77.png");
        Robolectric.buildActivity(LaunchActivity.class).setup();
        assertEquals(77L, AppConfig.userId);
        assertEquals("tok-77", AppConfig.token);
        assertEquals("小明", AppConfig.nickname);
        assertEquals("http://img.cdn.example/view/u77.png", AppConfig.portraitUrl);
        assertTrue(AppInitializer.jniReady);
    }

    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** SchemeActivity, started by its intent, is the same start and opens Home. */
    @Test
    public void schemeActivityStartsAsLaunchActivity() {
        SharedPrefs.getInstance().putString("PUBLIC_TID", "-1001");
        ActivityController<SchemeActivity> scheme = Robolectric.buildActivity(SchemeActivity.class,
                new Intent().setClassName("cc.evvidor.tv.kaibo", SchemeActivity.class.getName())).setup();
        assertEquals(HomeActivity.class.getName(), waitForNextActivity(scheme.get()).getComponent().getClassName());
    }

    private static Intent waitForNextActivity(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            VideoKaibo.awaitIdle();
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
