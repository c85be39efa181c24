package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/**
 * The host runner (stands in for the Android device): starts the server stand-in, boots the app from its manifest
 * (Robolectric plays Android, the native stand-ins come from java.library.path), launches LaunchActivity, or the
 * activity -Dhost.activity names with the extras -Dhost.extras=key=value,..., then presses the keys -Dhost.keys
 * (KeyEvent names without KEYCODE_, e.g. "DPAD_DOWN DPAD_CENTER BACK") one at a time. After the start and after
 * each key it prints the current activity, the focused view and the visible texts, and saves a 1920x1080 PNG of
 * the screen in target/host/. Activities the app starts are started the way Android would (next started intent),
 * finished ones are dropped; a started intent with no component (e.g. the installer's) and each toast are printed
 * (started: action data, toast: text). Run with: mvn -q test -Dtest=HostRunner -Dhost.keys="DPAD_DOWN DPAD_CENTER".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class HostRunner {
    private static final int W = 1920, H = 1080;
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final File out = new File(System.getProperty("host.out", "target/host"));
    private final List<String> shown = new ArrayList<>();
    private int toasts;

    @Test
    public void run() throws Exception {
        StubServer.ensureStarted();
        out.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("host.activity", "cc.evvidor.tv.kaibo.LaunchActivity");
        Intent intent = new Intent().setComponent(new ComponentName(app, name));
        String extras = System.getProperty("host.extras", "");
        for (String kv : extras.split(",")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                intent.putExtra(kv.substring(0, i).trim(), kv.substring(i + 1).trim());
            }
        }
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a TV has no touch: views take focus
        start(intent);
        settle(Integer.getInteger("host.startRounds", 200));
        report(0, "start");
        String[] keys = System.getProperty("host.keys", "").trim().split("[\\s,]+");
        int step = 0;
        for (String key : keys) {
            if (key.isEmpty()) {
                continue;
            }
            step++;
            int code = KeyEvent.keyCodeFromString(key.startsWith("KEYCODE_") ? key : "KEYCODE_" + key);
            if (code == KeyEvent.KEYCODE_UNKNOWN) {
                System.out.println("unknown key " + key);
                continue;
            }
            Remote.press(current(), code);
            settle(Integer.getInteger("host.stepRounds", 60));
            report(step, key);
        }
        System.out.flush();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) {
            stack.peek().pause().stop();
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.push(c);
        c.setup();
    }

    private Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Lets the app's work finish: main looper, HTTP and native answers; starts what it started, drops what finished. */
    private void settle(int rounds) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int round = 0; round < rounds; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                String text = ShadowToast.getTextOfLatestToast();
                View view = ShadowToast.getLatestToast().getView();
                if (text == null && view != null) { // a toast with its own view (ToastUtil.showCommonToast): its texts
                    Set<String> texts = new LinkedHashSet<>();
                    collect(view, texts);
                    text = String.join(" ", texts);
                }
                shown.add("toast: " + text);
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                start(next);
                continue;
            }
            if (next != null) {
                shown.add("started: " + next.getAction() + " " + next.getData());
                continue;
            }
            ActivityController<? extends Activity> top = stack.peek();
            for (java.util.Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
                ActivityController<? extends Activity> c = it.next();
                if (c.get().isFinishing()) {
                    it.remove();
                    if (c == top) {
                        c.pause().stop();
                    }
                    c.destroy();
                }
            }
            if (top != null && stack.peek() != top && !stack.isEmpty()) {
                stack.peek().restart().start().resume();
            }
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
    }

    private void report(int step, String key) throws Exception {
        Activity a = current();
        System.out.println("=== step " + step + " (" + key + ")");
        shown.forEach(System.out::println);
        shown.clear();
        if (a == null) {
            System.out.println("activity: none (the app has exited)");
            return;
        }
        System.out.println("activity: " + a.getClass().getName());
        View focus = a.getWindow().getDecorView().findFocus();
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getWindow().getDecorView().findFocus() != null) {
            focus = d.getWindow().getDecorView().findFocus();
        }
        System.out.println("focused: " + describe(focus));
        Set<String> texts = new LinkedHashSet<>();
        View root = a.getWindow().getDecorView();
        layout(root, W, H);
        collect(root, texts);
        if (d != null && d.isShowing()) {
            View dr = d.getWindow().getDecorView();
            collect(dr, texts);
            System.out.println("dialog: showing");
        }
        System.out.println("texts: " + String.join(" | ", texts));
        Bitmap b = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        root.draw(canvas);
        if (d != null && d.isShowing()) {
            View dr = d.getWindow().getDecorView();
            int dw = dr.getWidth() > 0 ? dr.getWidth() : W, dh = dr.getHeight() > 0 ? dr.getHeight() : H;
            layout(dr, Math.min(dw, W), Math.min(dh, H));
            canvas.save();
            canvas.translate((W - dr.getWidth()) / 2f, (H - dr.getHeight()) / 2f);
            dr.draw(canvas);
            canvas.restore();
        }
        File f = new File(out, String.format("step-%02d.png", step));
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("screen: " + f.getPath());
    }

    private static void layout(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }

    private static String describe(View v) {
        if (v == null) {
            return "none";
        }
        String id = "";
        try {
            id = v.getId() == View.NO_ID || (v.getId() >>> 24) == 0 ? "" : "@" + v.getResources().getResourceEntryName(v.getId());
        } catch (Exception ignored) {
        }
        Set<String> inside = new LinkedHashSet<>();
        collect(v, inside);
        String text = inside.isEmpty() ? "" : " \"" + String.join(" ", inside) + "\"";
        return v.getClass().getName() + id + text;
    }

    private static void collect(View v, Set<String> texts) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                texts.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), texts);
            }
        }
    }
}
