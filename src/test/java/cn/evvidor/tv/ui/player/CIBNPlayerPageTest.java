package cn.evvidor.tv.ui.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The detail player page drives the stand-in player (plays by the clock): prepare, play, pause, seek, completion, error. */
@RunWith(RobolectricTestRunner.class)
public class CIBNPlayerPageTest {

    private final List<String> events = new ArrayList<>();
    private CIBNPlayerPage page;

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private CIBNPlayerPage newPage() {
        CIBNPlayerPage p = new CIBNPlayerPage(RuntimeEnvironment.getApplication());
        p.setPlayerSize(1060, 600);
        p.setPlayerScreen(0);
        p.setPlayerType(0);
        p.initPlayer();
        p.setPlayerCallback(new PlayerCallback() {
            public void onPlaying() { events.add("playing"); }
            public void onPaused() { events.add("paused"); }
            public void onStopped() { events.add("stopped"); }
            // as CibnTaoPlayerView does: start once prepared
            public void onPrepared() { events.add("prepared"); page.start(); }
            public void onDurationChanged(int duration) { events.add("duration " + duration); }
            public void onBufferingUpdate(int percent) { }
            public void onRenderStart() { events.add("render"); }
            public void onError(int what, int extra, String erroinfo) { events.add("error"); }
            public void onBufferingStart() { }
            public void onBufferingEnd() { }
            public void onCompletion() { events.add("completion"); }
            public void onSeekStart() { events.add("seekStart"); }
            public void onDefinitionsLoaded(List<Integer> list, int pos) { }
            public void onSeekComplete() { events.add("seekComplete"); }
            public void onRelease() { events.add("release"); }
            public void onProgress(int state) { events.add("progress"); }
        });
        return p;
    }

    @Test
    public void playsPausesSeeksAndCompletes() {
        page = newPage();
        page.play("http://media.example/live/v1.m3u8?duration=60000", 5000L, null);
        assertFalse(page.prepared);
        idle(100); // the stand-in takes 100 ms to prepare

        assertTrue(page.prepared);
        assertTrue(page.isPlaying());
        assertTrue(events.contains("duration 60000"));
        assertTrue(events.contains("render"));
        assertTrue(events.contains("seekComplete"));
        assertEquals(5000L, page.getCurrentPosition());
        assertEquals(0L, page.getStartSeek());

        idle(10_000);
        assertEquals(15_000L, page.getCurrentPosition());
        assertTrue(events.contains("progress"));

        page.pause();
        assertFalse(page.isPlaying());
        idle(5_000);
        assertEquals(15_000L, page.getCurrentPosition());
        assertEquals("paused", events.get(events.size() - 1));

        page.seekTo(50_000);
        idle(10);
        assertEquals(50_000L, page.getCurrentPosition());
        assertEquals("seekComplete", events.get(events.size() - 1));

        page.resumePlay();
        assertTrue(page.isPlaying());
        idle(10_001);
        assertFalse(page.isPlaying());
        assertEquals("completion", events.get(events.size() - 1));
        assertEquals(60_000L, page.getCurrentPosition());
    }

    @Test
    public void anUnplayableUrlReportsAnErrorAndNeverStarts() {
        page = newPage();
        page.play("", 0L);
        idle(200);
        assertFalse(page.prepared);
        assertFalse(page.isPlaying());
        assertTrue(events.contains("error"));
        assertFalse(events.contains("prepared"));
    }
}
