package cn.evvidor.tv.ui.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import cn.evvidor.core.common.CoreManager;
import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.tv.AppInitializer;
import cn.evvidor.tv.components.ComponentFactory;
import cn.evvidor.tv.components.TvComponentTypeResolver;
import cn.evvidor.tv.focus.FocusSizes;

import java.time.Duration;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** What the home tests share: the server stand-in and the app's component set-up, and waiting on the main looper. */
final class HomeTestSupport {

    static void init() {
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

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // the app posts delayed work (500 ms debounces, 1 s focus delays): let the clock run too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A plain HTTP call to the server stand-in (the phone's or the test's side). */
    static String http(String method, String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream o = c.getOutputStream()) {
                o.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    /** The first view of the given type under root, depth first. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root) && root.isShown()) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The grid's holder of the focused view, or null. */
    static RecyclerView.ViewHolder focused(Activity a, RecyclerView grid) {
        View focus = a.getWindow().getDecorView().findFocus();
        return focus == null ? null : grid.findContainingViewHolder(focus);
    }

    private HomeTestSupport() {
    }
}
