package cn.evvidor.tv.ui.home;

import static cn.evvidor.tv.ui.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.entry.EntryConfig;
import cn.evvidor.tv.R;
import cn.evvidor.tv.ui.search.SearchActivity;
import cn.evvidor.tv.ui.user.SettingsActivity;
import cn.evvidor.tv.ui.user.UserTVActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.host.Remote;

/** Back twice exits, a failed page load offers a retry that loads it, the top bar's entries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w1920dp-h1080dp-mdpi")
public class HomeActivityTest {

    private final String epg = EntryConfig.getEpgApiGwUrl();

    @Before
    public void setUp() {
        HomeTestSupport.init();
    }

    @After
    public void tearDown() {
        EntryConfig.setEpgApiGwUrl(epg);
    }

    private HomeActivity launch() {
        return Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("cloud_epg_page_id_param", "16405717318028923")).setup().get();
    }

    @Test
    public void backTwiceExits() {
        HomeActivity a = launch();
        Remote.press(a, KeyEvent.KEYCODE_BACK);
        assertFalse(a.isFinishing());
        Remote.press(a, KeyEvent.KEYCODE_BACK);
        assertTrue(a.isFinishing());
    }

    @Test
    public void failedLoadRetries() throws Exception {
        // nothing listens on port 9, so the page request fails
        EntryConfig.setEpgApiGwUrl("http://127.0.0.1:9");
        HomeActivity a = launch();
        View error = a.findViewById(R.id.load_error_lay);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertTrue(a.findViewById(R.id.retry_btn).isFocused());

        EntryConfig.setEpgApiGwUrl(epg);
        Remote.press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(() -> a.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter() != null);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void topBarEntries() throws Exception {
        HomeActivity a = launch();
        waitFor(() -> a.getWindow().getDecorView().findFocus() != null);
        // up from the tab strip to the top bar's last entry, then left along it
        Remote.press(a, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(SettingsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Remote.press(a, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(SearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Remote.press(a, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(UserTVActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
