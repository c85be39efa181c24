package cn.evvidor.core.common.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import cn.braletor.downloadsdk.DownloadSdk;
import cn.braletor.downloadsdk.download.DownloadManager;
import cn.evvidor.core.common.ActivityTracker;
import cn.evvidor.core.common.CoreManager;
import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.focus.SharedPrefs;
import cn.evvidor.tv.R;
import cn.evvidor.tv.config.AppConfig;
import stubs.server.StubServer;

/**
 * The upgrade check against the server stand-in: a newer version opens UpgradeDialog; confirm downloads the
 * package, checks its MD5 and hands it to the installer; cancel records the user's choice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpgradeManagerTest {

    private Application app;
    private final AtomicReference<Boolean> checked = new AtomicReference<>();
    private final AtomicReference<Boolean> result = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        StubServer.ensureStarted();
        // The server names version 9.0.0 to the terminal "upgrade-test" (app.json "upgrade").
        AppConfig.appKey = "upgrade-test";
        AppConfig.versionName = "1.0.0.0";
        app = RuntimeEnvironment.getApplication();
        CoreManager.init(app);
        ScreenAdapter.init(app);
        ActivityTracker.getInstance().registerLifecycle(app);
        DownloadSdk.init(app);
        DownloadManager.getInstance().setDownloadPath(new File(app.getCacheDir(), "download").getPath());
        UpgradeManager.getInstance().init(app);
        Robolectric.buildActivity(Activity.class).setup();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private UpgradeDialog checkAndGetDialog() throws InterruptedException {
        UpgradeManager.getInstance().check(new UpgradeManager.UpgradeListener() {
            @Override
            public void onUpgradeChecked(boolean upgrade) {
                checked.set(upgrade);
            }

            @Override
            public void onUpgradeResult(boolean success) {
                result.set(success);
            }
        });
        waitFor(() -> checked.get() != null);
        assertEquals(Boolean.TRUE, checked.get());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpgradeDialog);
        assertTrue(dialog.isShowing());
        return (UpgradeDialog) dialog;
    }

    @Test
    public void confirmDownloadsThePackageChecksItsMd5AndOpensTheInstaller() throws Exception {
        UpgradeDialog dialog = checkAndGetDialog();
        dialog.findViewById(R.id.sure).performClick();

        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(app.getCacheDir(), "download/upgrade.apk").length() > 0);
    }

    @Test
    public void cancelRecordsTheUserChoiceAndClosesTheDialog() throws Exception {
        UpgradeDialog dialog = checkAndGetDialog();
        long before = System.currentTimeMillis() / 60000L * 60000L;
        dialog.findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertTrue(SharedPrefs.getInstance().getLong("user_option_upgrade_time") >= before);
        assertEquals(Boolean.FALSE, result.get());
    }
}
