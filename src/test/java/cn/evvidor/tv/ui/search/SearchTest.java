package cn.evvidor.tv.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import cn.evvidor.core.common.CoreManager;
import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.tv.AppInitializer;
import cn.evvidor.tv.R;
import cn.evvidor.tv.components.ComponentFactory;
import cn.evvidor.tv.components.TvComponentTypeResolver;
import cn.evvidor.tv.focus.FocusSizes;
import cn.evvidor.tv.ui.detail.DetailActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.host.Remote;
import stubs.server.StubServer;

/** Search by keys — the hint while empty, paged results with their header and count, "no content", an item opens the detail page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w1920dp-h1080dp-mdpi")
public class SearchTest {

    @Before
    public void setUp() {
        StubServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        // the app's start as TvSdk.init does it
        CoreManager.init(app);
        AppInitializer.getInstance().init(app);
        ScreenAdapter.init(app);
        CoreManager.setComponentFactory(new ComponentFactory());
        CoreManager.setComponentKeyParser(new TvComponentTypeResolver());
        FocusSizes.initFocusSizes();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a TV has no touch: views take focus
    }

    @Test
    public void searchResultsAndNoContent() throws Exception {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
        waitFor(() -> a.getWindow().getDecorView().findFocus() != null);
        RecyclerView results = a.findViewById(R.id.search_content_list);
        TextView count = a.findViewById(R.id.search_result_tv4);
        View header = a.findViewById(R.id.search_msg_lay);
        View hint = a.findViewById(R.id.search_msg_text);
        // nothing typed: the hint, no result header
        assertTrue(hint.isShown());
        assertFalse(header.isShown());

        // OK types the focused key: the header shows the query and its count
        Remote.press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(() -> results.getAdapter().getItemCount() > 0 && count.getText().toString().matches("\\(\\d+\\)"));
        assertTrue(!"(0)".equals(count.getText().toString()));
        assertTrue(header.isShown());
        assertFalse(hint.isShown());
        // right across the keyboard to the first result, whose OK opens the detail page
        for (int i = 0; i < 6 && results.findContainingItemView(a.getWindow().getDecorView().findFocus()) == null; i++) {
            Remote.press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        Remote.press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(DetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // back left to the keyboard, two more letters: nothing matches
        Remote.press(a, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(() -> a.findViewById(R.id.noContentText).getVisibility() == View.VISIBLE);
        assertEquals("(0)", count.getText().toString());

        // down to the keyboard's bottom row, its clear key: the hint again and no header
        Remote.press(a, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(hint.isShown());
        assertFalse(header.isShown());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // the app posts delayed work (500 ms debounces, 1 s focus delays): let the clock run too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
