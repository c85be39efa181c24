package cn.evvidor.tv.ui.user;

import static cn.evvidor.tv.ui.user.UserTestSupport.boot;
import static cn.evvidor.tv.ui.user.UserTestSupport.nextStarted;
import static cn.evvidor.tv.ui.user.UserTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubs.host.Remote.press;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import cn.evvidor.tv.R;
import cn.evvidor.tv.config.AppConfig;
import cn.evvidor.tv.utils.SpUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class SettingsActivityTest {

    private static TextView value(ListView list, int row) {
        return list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.value);
    }

    private static ListView open(SettingsActivity[] out) {
        out[0] = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = out[0].findViewById(R.id.generalListView);
        waitFor(() -> list.getChildCount() >= 4);
        return list;
    }

    /** The decode and reminder choices change with RIGHT and are kept for the next visit. */
    @Test
    public void decodeAndReminderChoicesAreKept() {
        boot();
        SettingsActivity[] a = new SettingsActivity[1];
        open(a);
        press(a[0], KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, SpUtils.getInt("SETTING_VIDEO_SWICH", 0));
        assertEquals(1, SpUtils.getInt("LIVE_SUBSCRIBE_REMIND", 0));

        ListView again = open(a);
        assertEquals("硬解", value(again, 0).getText().toString());
        assertEquals("关闭", value(again, 1).getText().toString());
    }

    /** Five RIGHT presses on "清理缓存" within a second show the hidden JNI-log row; RIGHT on it keeps its text. */
    @Test
    public void hiddenLogRowShowsAndTakesRight() {
        boot();
        SettingsActivity[] a = new SettingsActivity[1];
        ListView list = open(a);
        press(a[0], KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
        waitFor(() -> list.getChildCount() == 5);
        String shown = value(list, 4).getText().toString();
        press(a[0], KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(4, list.getSelectedItemPosition());
        assertEquals(shown, value(list, 4).getText().toString());
    }

    /** OK on "清理缓存" empties the image cache and shows 0M. */
    @Test
    public void clearCacheEmptiesImageCache() throws Exception {
        boot();
        SettingsActivity[] a = new SettingsActivity[1];
        File dir = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "cached.0"))) {
            out.write(new byte[3 * 1024 * 1024]);
        }
        ListView list = open(a);
        waitFor(() -> !"0M".equals(value(list, 3).getText().toString()) && value(list, 3).getText().length() > 1);
        press(a[0], KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(() -> "0M".equals(value(list, 3).getText().toString()));
        waitFor(() -> !new File(dir, "cached.0").exists());
    }

    /** DOWN past the list to the buttons; about us shows version, tid and MAC; the agreement button opens the
     *  agreement page in the WebView screen. */
    @Test
    public void aboutUsAndAgreementPages() {
        boot();
        SettingsActivity[] a = new SettingsActivity[1];
        open(a);
        press(a[0], KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent about = nextStarted(a[0]);
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        AboutUsActivity us = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        assertEquals(AppConfig.versionName == null ? "" : AppConfig.versionName, ((TextView) us.findViewById(R.id.version_content)).getText().toString());
        assertEquals(AppConfig.appKey, ((TextView) us.findViewById(R.id.abount_us_tid_content)).getText().toString());
        assertFalse(((TextView) us.findViewById(R.id.mac_address_content)).getText().toString().isEmpty());

        press(a[0], KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent web = nextStarted(a[0]);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("actionUrl").endsWith("/h5/agreement/fuwu"));
    }
}
