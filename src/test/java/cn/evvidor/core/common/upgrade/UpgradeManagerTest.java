package cn.evvidor.core.common.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import cc.evvidor.tv.kaibo.LaunchActivity;
import cn.evvidor.core.common.focus.SharedPrefs;
import cn.evvidor.tv.R;
import cn.evvidor.tv.ui.home.HomeActivity;
import com.alibaba.fastjson.JSONObject;
import stubs.host.Remote;
import stubs.natives.VideoKaibo;
import stubs.server.StubServer;

/**
 * The upgrade check of the app's start against the server stand-in: a newer release opens UpgradeDialog on the
 * splash; OK downloads the package into the cache folder, refuses a file whose MD5 is not the server's and hands the
 * right one to the installer; cancel records the user's choice and the start goes on to Home.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeManagerTest {

    private Application app;
    private LaunchActivity splash;
    private UpgradeDialog dialog;

    @Before
    public void setUp() {
        StubServer.ensureStarted();
        JSONObject release = new JSONObject();
        release.put("versionNo", "9.0.0");
        release.put("upgradeState", 0);
        release.put("file", "kaibo-9.0.0.apk");
        StubServer.setUpgrade(release);
        app = RuntimeEnvironment.getApplication();
        splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog && ShadowDialog.getLatestDialog().isShowing());
        dialog = (UpgradeDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the confirm button takes the focus
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 300);
            VideoKaibo.awaitIdle();
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void okDownloadsIntoTheCacheFolderRefusesAWrongMd5AndOpensTheInstaller() throws Exception {
        File apk = new File(app.getCacheDir(), "download/upgrade.apk");
        Files.write(apk.toPath(), "an older download".getBytes());
        assertTrue(dialog.findViewById(R.id.sure).hasFocus());
        Remote.press(splash, KeyEvent.KEYCODE_DPAD_CENTER);

        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath(), install.getData().getPath().endsWith("/upgrade.apk"));
        assertTrue(new String(Files.readAllBytes(apk.toPath())).startsWith("kaibo-9.0.0.apk:9.0.0:0\n"));
    }

    @Test
    public void cancelRecordsTheUserChoiceAndTheStartGoesOnToHome() {
        long before = System.currentTimeMillis() / 60000L * 60000L;
        Remote.press(splash, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);

        assertFalse(dialog.isShowing());
        assertTrue(SharedPrefs.getInstance().getLong("user_option_upgrade_time") >= before);
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
