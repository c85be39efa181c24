package cn.evvidor.tv.components.tab.player;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.evvidor.entry.EntryManager;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** The home preview's play-auth request, signed as the app signs it, is granted a stream by the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayAuthServerTest {

    /** The app is started from its manifest (App: TvSdk.init, the native library); the server stand-in. */
    @Before
    public void start() throws Exception {
        StubServer.ensureStarted();
        // Robolectric quits a previous test's background loopers: give the app's worker singleton a live thread again
        java.lang.reflect.Field instance = cn.evvidor.core.common.AsyncHandler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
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
        for (int i = 0; i < 600 && granted.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // the player's delayed schedule
            Thread.sleep(20);
        }
        assertTrue(granted.get() != null);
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
        @Override public int[] getPlayerLocation() { return new int[4]; }
        @Override public PlayerStateListener getCallback() { return null; }
        @Override public int getPlayerWidth() { return 640; }
        @Override public int getPlayerHeight() { return 360; }
        @Override public void start() { }
        @Override public void stop() { }
        @Override public boolean isPrepared() { return true; }
        @Override public String getMediaId() { return mid; }
        @Override public String getSeriesId() { return sid; }
        @Override public String getFilmName() { return mid; }
        @Override public String getVid() { return vid; }
        @Override public int getPlayKey() { return hashCode(); }
        @Override public Object getTag() { return null; }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
