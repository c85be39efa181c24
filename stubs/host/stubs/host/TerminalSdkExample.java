package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import cn.braletor.ads.sdk.api.AdListener;
import cn.braletor.terminalsdk.AdSdk;
import cn.braletor.terminalsdk.TerminalSdk;
import cn.braletor.terminalsdk.a.popup.FloatDialogManager;
import cn.braletor.terminalsdk.base.utils.JarDirUtil;
import cn.braletor.terminalsdk.bean.PlayInfo;
import cn.braletor.terminalsdk.bean.SdkBean;
import cn.braletor.terminalsdk.dl.DownloadListener;
import cn.braletor.terminalsdk.dl.DownloadManager;
import cn.braletor.terminalsdk.image.ImageLoader;
import cn.braletor.terminalsdk.player.PlayerClient;
import cn.evvidor.entry.AnchorManager;
import cn.evvidor.tms.TmsAuthManager;
import com.security.codec.AesUtils;
import com.security.codec.Base64Utils;
import com.security.codec.DeviceIdUtils;
import stubs.natives.TerminalSdkLib;
import stubs.server.StubServer;

/**
 * The caller of the library parts the app itself never calls (the terminal SDK, the TMS auth client, AnchorManager
 * and com.security.codec): it does the other program's part and no more, on the stand-ins (server, native libsdk,
 * the ad class, TmsAuthService), under Robolectric in the app booted from its manifest. Each item runs in order and prints
 * what it gave. Run with: mvn -B -q test -Dtest=TerminalSdkExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TerminalSdkExample {
    public static final String IMAGE_URL = "http://img.cdn.example/img/sdk-example.png";
    public static final String FILE_URL = "http://terminal-api.example/download/sdk-example.apk";
    public static final String FILE_NAME = "sdk-example.apk";

    @Test
    public void run() throws Exception {
        StubServer.ensureStarted();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        System.out.println("1 init: " + initSdk(activity));
        RelativeLayout container = new RelativeLayout(activity);
        Object cache = splashAd(activity, container);
        System.out.println("2 ads: ad views " + container.getChildCount() + ", getCache dispatch answered " + cache
                + ", dispatch error " + JarDirUtil.lastError);
        System.out.println("3 playback reports: " + playback());
        System.out.println("4 image and download: " + imageAndDownload(new ImageView(activity)));
        System.out.println("5 TMS auth: " + tmsAuth(activity.getApplication(), new TmsAuthService()));
        System.out.println("6 anchor certificates: " + anchorCertificates());
        System.out.println("7 codec: " + java.util.Arrays.toString(codec(activity)));
    }

    /** 1. The SDK's init: device register (native stand-in), then the AMS check, which refuses: the block dialog. */
    public static String initSdk(Activity activity) {
        TerminalSdk.getInstance().init(activity, "cibnkey");
        settle(() -> FloatDialogManager.getInstance().isShowing());
        return "termId=" + cn.braletor.terminalsdk.base.TerminalSdk.sdkProfile + ", block dialog "
                + (FloatDialogManager.getInstance().isShowing() ? "shown: " + texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()) : "not shown");
    }

    /**
     * 2. The splash ad through JarDirUtil's dispatch (the host holds the ad classes: code 54007), then the cache;
     * returns what the dispatch of getCache answered (the ad class's cache, or 0 where it was not reached).
     */
    public static Object splashAd(Activity activity, RelativeLayout container) {
        SdkBean bean = new SdkBean();
        bean.setCode(54007);
        cn.braletor.terminalsdk.base.TerminalSdk.getInstance().setBeanCallback(bean, null);
        AdSdk.init(activity, "YOUR_AD_KEY", false);
        AdSdk.requestSplashAd(container, "splash", new AdListener() {
        });
        return JarDirUtil.callJarMethod(activity, "getCache", new Class[0]);
    }

    /** 3. One playback: start, progress, heartbeat, seek, stop; returns the play reports that reached the native log. */
    public static List<String> playback() throws Exception {
        long from = TerminalSdkLib.reportLog().length();
        PlayInfo info = new PlayInfo();
        info.setSourceId("1001");
        info.setSourceName("示例节目");
        info.setSourceUrl("http://api.media.example/stream/1001");
        info.setTotalDuration(600);
        PlayerClient player = PlayerClient.getInstance();
        player.setPlayInfo(info);
        player.play(info.getSourceUrl(), 0);
        player.updateProgress(10_000, 10_000);
        player.startTicking(10_000);
        settle(() -> playReports(from).size() >= 1);
        player.seek(60_000);
        player.stop(65_000);
        settle(() -> playReports(from).size() >= 2);
        return playReports(from);
    }

    /** 4. An image from the server stand-in into the ImageView, and a file into the download directory. */
    public static String imageAndDownload(ImageView view) {
        ImageLoader.getInstance().init(view.getContext());
        ImageLoader.getInstance().display(view, IMAGE_URL);
        final String[] got = new String[1];
        DownloadManager.getInstance().download(FILE_URL, FILE_NAME, new DownloadListener() {
            @Override
            public void onSuccess(String url, File file) {
                got[0] = file + " (" + file.length() + " bytes)";
            }

            @Override
            public void onFailure(String info, int errorCode) {
                got[0] = "failed " + errorCode + " " + info;
            }
        });
        settle(() -> view.getDrawable() != null && got[0] != null);
        Bitmap image = view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
        return "image " + (image == null ? "none" : image.getWidth() + " × " + image.getHeight()) + ", file " + got[0];
    }

    /**
     * 5. The host registers the other app's auth service; TmsAuthManager binds it, queryAuth; returns the result
     * TmsAuthManager received, as it logs it, and what it makes of it.
     */
    public static String tmsAuth(Application app, TmsAuthService service) {
        Intent intent = new Intent("cn.braletor.auth.OTTServerService").setPackage("cn.braletor.auth");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("cn.braletor.auth", "cn.braletor.auth.OTTServerService"), service);
        TmsAuthManager tms = TmsAuthManager.getInstance();
        tms.init(app);
        tms.queryAuth();
        settle(() -> service.answers > 0);
        String received = "none";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TmsAuthManager")) {
            if (item.msg.startsWith("state = ")) {
                received = item.msg;
            }
        }
        return "received " + received + "; isAuthed " + tms.isAuthed() + ", isAuthSkipped " + tms.isAuthSkipped();
    }

    /** 6. The signed partner request to the anchor API, then certificate numbers by credential number. */
    public static String anchorCertificates() {
        AnchorManager.getInstance().refresh();
        settle(() -> !AnchorManager.getInstance().getCertificateNo("A1001").isEmpty());
        return "A1001 -> " + AnchorManager.getInstance().getCertificateNo("A1001")
                + ", A1002 -> " + AnchorManager.getInstance().getCertificateNo("A1002");
    }

    /** 7. AES round trip, Base64 both ways, the device id. */
    public static String[] codec(Context context) {
        String cipher = AesUtils.encrypt("YOUR_SEED", "开播 terminal");
        String b64 = Base64Utils.encodeToString("开播 terminal".getBytes(StandardCharsets.UTF_8), Base64Utils.NO_WRAP);
        return new String[]{cipher, AesUtils.decrypt("YOUR_SEED", cipher), b64,
                new String(Base64Utils.decode(b64, Base64Utils.DEFAULT), StandardCharsets.UTF_8), DeviceIdUtils.getDeviceId(context)};
    }

    /** The ReportPlayLog lines appended since the given log length, URL-decoded. */
    public static List<String> playReports(long from) {
        List<String> out = new ArrayList<>();
        try {
            byte[] all = Files.readAllBytes(TerminalSdkLib.reportLog().toPath());
            for (String line : new String(all, (int) from, all.length - (int) from, StandardCharsets.UTF_8).split("\n")) {
                String[] f = line.split("\t", 3);
                if (f.length == 3 && f[1].equals("ReportPlayLog")) {
                    out.add(URLDecoder.decode(f[2], "UTF-8"));
                }
            }
        } catch (Exception ignored) {
        }
        return out;
    }

    /** Lets the SDK's work finish (native answers, HTTP, main looper), for up to 10 s. */
    public static void settle(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            TerminalSdkLib.awaitIdle();
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) {
            b.append(((TextView) v).getText()).append(' ');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString().trim();
    }
}
