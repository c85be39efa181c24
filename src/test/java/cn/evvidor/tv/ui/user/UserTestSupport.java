package cn.evvidor.tv.ui.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import cc.evvidor.tv.kaibo.LaunchActivity;
import cn.evvidor.tv.R;
import cn.evvidor.tv.utils.SpUtils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubs.natives.VideoKaibo;
import stubs.server.StubServer;

/** Shared steps of the user-centre tests: the app's own start, the phone's side of a QR code, waiting. */
final class UserTestSupport {
    private UserTestSupport() {
    }

    /** Starts the server stand-in and runs the app's start (register, auth, home page id) once per test. */
    static void boot() {
        StubServer.ensureStarted();
        ActivityController<LaunchActivity> splash = Robolectric.buildActivity(LaunchActivity.class).setup();
        waitFor(() -> shadowOf(splash.get()).getNextStartedActivity() != null);
    }

    /** Signs in through LoginActivity: its QR code is read and confirmed as the phone would. */
    static void login() {
        if (SpUtils.getBoolean("isLogin", false)) {
            return;
        }
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        ImageView qr = login.get().findViewById(R.id.iv_qrcode);
        waitFor(() -> qrText(qr) != null);
        phone(qrText(qr));
        waitFor(() -> SpUtils.getBoolean("isLogin", false) && login.get().isFinishing());
    }

    /** The text of the QR code an ImageView shows, or null while it shows none. */
    static String qrText(ImageView view) {
        Drawable d = view.getDrawable();
        if (!(d instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }

    /** The phone opens a URL (a scanned QR code); returns the page text. */
    static String phone(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    static void idle() {
        VideoKaibo.awaitIdle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            idle();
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
