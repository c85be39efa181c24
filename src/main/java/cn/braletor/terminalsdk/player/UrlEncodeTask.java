/*
 * Logs the engine's value, URL-encodes it as UTF-8 in place, copies key and value into both
 * reporter and tracker, then flushes the engine.
 */
package cn.braletor.terminalsdk.player;

import java.net.URLEncoder;

/**
 * 对值进行URL编码后传递给上报对象的任务
 */
final class UrlEncodeTask implements Runnable {

    final PlaybackEngine player;

    UrlEncodeTask(PlaybackEngine player) {
        this.player = player;
    }

    @Override
    public final void run() {
        this.player.logValue(this.player.value);
        // Any exception is swallowed, so the unencoded value is passed on.
        try {
            this.player.value = URLEncoder.encode(this.player.value, "UTF-8");
        } catch (Exception e) {
        }

        this.player.reporter.setKey(this.player.key);
        this.player.reporter.setValue(this.player.value);
        this.player.tracker.setKey(this.player.key);
        this.player.tracker.setValue(this.player.value);
        this.player.flush();
    }
}
