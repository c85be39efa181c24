package cn.braletor.terminalsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import cn.braletor.terminalsdk.a.popup.FloatDialogManager;
import cn.braletor.terminalsdk.base.utils.JarDirUtil;
import cn.braletor.terminalsdk.dl.DownloadManager;
import cn.evvidor.entry.AnchorManager;
import cn.evvidor.tms.TmsAuthManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.host.TerminalSdkExample;
import stubs.host.TmsAuthService;
import stubs.server.StubServer;

/** The items of the terminal SDK example (stubs/host/TerminalSdkExample), one each, as its caller runs them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TerminalSdkExampleTest {
    private Activity activity;

    @Before
    public void setUp() {
        StubServer.ensureStarted();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void initRegistersThenAmsRefusesWithBlockDialog() {
        TerminalSdkExample.initSdk(activity);
        assertFalse(cn.braletor.terminalsdk.base.TerminalSdk.sdkProfile.isEmpty());
        assertTrue(FloatDialogManager.getInstance().isShowing());
        assertTrue(TerminalSdkExample.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("按返回键退出应用"));
    }

    @Test
    public void splashAdReachesAdClassWhichHasNoAd() {
        RelativeLayout container = new RelativeLayout(activity);
        // the ad class's empty cache is null; an undispatched call answers 0
        assertNull(TerminalSdkExample.splashAd(activity, container));
        assertEquals(0, container.getChildCount());
        assertNull(JarDirUtil.lastError);
    }

    @Test
    public void playbackReportsHeartbeatAndFinishWithSeek() throws Exception {
        List<String> reports = TerminalSdkExample.playback();
        assertEquals(2, reports.size());
        assertTrue(reports.get(0).startsWith("heartbeat="));
        assertTrue(reports.get(1).startsWith("finish="));
        JSONObject finish = JSON.parseObject(reports.get(1).substring("finish=".length()));
        assertEquals("1001", finish.getString("sourceId"));
        assertEquals(1, finish.getIntValue("seekCount"));
        assertEquals(60_000, finish.getLongValue("position"));
        assertEquals(65_000, finish.getLongValue("duration"));
    }

    @Test
    public void imageShownAndFileDownloaded() {
        ImageView view = new ImageView(activity);
        TerminalSdkExample.imageAndDownload(view);
        // the server's 16x9 PNG, decoded whole as RGB_565
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(16, bitmap.getWidth());
        assertEquals(9, bitmap.getHeight());
        assertEquals(Bitmap.Config.RGB_565, bitmap.getConfig());
        File file = DownloadManager.getInstance().getFile(TerminalSdkExample.FILE_NAME);
        assertEquals(DownloadManager.getInstance().getDirectory(), file.getParentFile());
        assertTrue(file.length() > 0);
    }

    @Test
    public void queryAuthGetsServiceRefusal() {
        TmsAuthService service = new TmsAuthService();
        String r = TerminalSdkExample.tmsAuth(activity.getApplication(), service);
        assertEquals(1, service.answers);
        assertTrue(r, r.startsWith("received state = " + TmsAuthService.STATE_REFUSED + " , result = " + TmsAuthService.RESULT_REFUSED));
        assertFalse(TmsAuthManager.getInstance().isAuthed());
        // the refusal's result arrived: the skip state is settled
        assertFalse(TmsAuthManager.getInstance().isAuthSkipped());
    }

    @Test
    public void signedPartnerRequestGivesCertificateNumbers() {
        TerminalSdkExample.anchorCertificates();
        assertEquals("C-2021-0001", AnchorManager.getInstance().getCertificateNo("A1001"));
        assertEquals("C-2021-0002", AnchorManager.getInstance().getCertificateNo("A1002"));
        assertEquals("", AnchorManager.getInstance().getCertificateNo("A9999"));
    }

    @Test
    public void aesRoundTripBase64AndDeviceId() {
        int before = (int) (System.currentTimeMillis() / 1000);
        String[] r = TerminalSdkExample.codec(activity);
        assertTrue(r[0].matches("[0-9A-F]{32}"));
        assertEquals("开播 terminal", r[1]);
        assertEquals(Base64.getEncoder().encodeToString("开播 terminal".getBytes(StandardCharsets.UTF_8)), r[2]);
        assertEquals("开播 terminal", r[3]);
        // no telephony device id: a generated 16-byte token that starts with the current second
        byte[] token = Base64.getDecoder().decode(r[4]);
        assertEquals(16, token.length);
        int seconds = ByteBuffer.wrap(token).getInt();
        assertTrue(seconds >= before && seconds <= System.currentTimeMillis() / 1000);
    }
}
