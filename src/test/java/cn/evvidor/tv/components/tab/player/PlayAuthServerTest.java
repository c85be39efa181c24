package cn.evvidor.tv.components.tab.player;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.evvidor.entry.EntryManager;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import cn.evvidor.core.common.CoreManager;
import cn.evvidor.tv.AppInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** The home preview's play-auth request, signed as the app signs it, is granted a stream by the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayAuthServerTest {

    /** The app's start as TvSdk.init does it (the native library through AppInitializer); the server stand-in. */
    @Before
    public void start() {
        StubServer.ensureStarted();
        AppInitializer.getInstance().init(RuntimeEnvironment.getApplication());
        CoreManager.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void signedPlayAuthIsGranted() throws Exception {
        AtomicReference<Boolean> authed = new AtomicReference<>();
        EntryManager.getInstance().init(RuntimeEnvironment.getApplication(), new EntryManager.EntryListener() {
            @Override public void onRegisterResult(boolean success) { }
            @Override public void onAuthResult(boolean success) { authed.compareAndSet(null, success); }
            @Override public void onEpgResult(boolean success) { }
            @Override public void onUpgradeChecked(boolean upgrade) { }
            @Override public void onUpgradeResult(boolean success) { }
        });
        waitFor(() -> authed.get() != null);

        AtomicReference<Object> granted = new AtomicReference<>();
        HomePlayerManager manager = HomePlayerManager.getInstance();
        manager.setParamsConsumer(granted::set);
        manager.onForeground();
        manager.attachProvider(new Card("1002296", "100229601", "100229601"));
        waitFor(() -> granted.get() != null);
        manager.clearParamsConsumer();
    }

    /** A live-room card as the home grid's holders provide it: media id, series id, video id. */
    private static final class Card implements HomePlayerParamsProvider {
        private final String mid, sid, vid;

        Card(String mid, String sid, String vid) {
            this.mid = mid;
            this.sid = sid;
            this.vid = vid;
        }

        @Override public int getPlayerType() { return TYPE_THREE; }
        @Override public int[] getTrackInfo() { return new int[4]; }
        @Override public PlayerStateListener getCallback() { return null; }
        @Override public int getVideoWidth() { return 640; }
        @Override public int getVideoHeight() { return 360; }
        @Override public void start() { }
        @Override public void stop() { }
        @Override public boolean isPrepared() { return true; }
        @Override public String getTitle() { return mid; }
        @Override public String getCoverUrl() { return sid; }
        @Override public String getVideoId() { return mid; }
        @Override public String getSourceName() { return vid; }
        @Override public int getProgress() { return hashCode(); }
        @Override public Object getTag() { return null; }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
