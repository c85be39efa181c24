package cn.evvidor.tv.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.CoreManager;
import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.tv.AppInitializer;
import cn.evvidor.tv.R;
import cn.evvidor.tv.components.ComponentFactory;
import cn.evvidor.tv.components.TvComponentTypeResolver;
import cn.evvidor.tv.focus.FocusSizes;
import cn.evvidor.tv.ui.detail.DetailActivity;
import cn.evvidor.tv.widgets.keyboard.KeyboardView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;

/** Issue 8 job 5: search — keyboard input, paged results with their count, "no content", an item opens the detail page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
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
        CoreManager.setComponentTypeBuilder(new TvComponentTypeResolver());
        FocusSizes.initFocusSizes();
    }

    @Test
    public void searchResultsAndNoContent() throws Exception {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
        waitFor(() -> a.findViewById(R.id.search_view_keyboard) != null);
        KeyboardView keyboard = a.findViewById(R.id.search_view_keyboard);
        RecyclerView results = a.findViewById(R.id.search_content_list);
        TextView count = a.findViewById(R.id.search_result_tv4);

        keyboard.setKeyword("SL");
        waitFor(() -> results.getAdapter().getItemCount() > 0 && count.getText().toString().matches("\\(\\d+\\)"));
        assertTrue(!"(0)".equals(count.getText().toString()));
        waitFor(() -> results.findViewHolderForAdapterPosition(0) != null);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(DetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        keyboard.setKeyword("QQQQQ");
        waitFor(() -> a.findViewById(R.id.noContentText).getVisibility() == View.VISIBLE);
        assertEquals("(0)", count.getText().toString());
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
