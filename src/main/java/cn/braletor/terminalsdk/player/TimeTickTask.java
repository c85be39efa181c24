/*
 * Runs once on the pool and stamps the captured timestamp into the client's current engine as time
 * and duration, then reports a heartbeat.
 */
package cn.braletor.terminalsdk.player;

import cn.braletor.terminalsdk.base.utils.LogUtil;

/**
 * 时间心跳任务
 */
final class TimeTickTask implements Runnable {
    final PlayerClient client;
    final long position;

    TimeTickTask(PlayerClient client, long position) {
        this.client = client;
        this.position = position;
    }

    @Override
    public final void run() {
        LogUtil.debug("PlayerClient", "ACTION_TIME_TICK");
        // Skipped when there is no engine or it is not yet prepared. Buffer timing is stopped
        // around the report and resumed after it.
        if (this.client.player != null && this.client.player.prepared) {
            this.client.player.updateTime(this.position);
            this.client.player.updateDuration(this.position);
            if (this.client.isBuffering) {
                this.client.player.stopBufferTiming();
            }
            this.client.player.reportHeartbeat();
            if (this.client.isBuffering) {
                this.client.player.startBufferTiming();
            }
        }
    }
}
