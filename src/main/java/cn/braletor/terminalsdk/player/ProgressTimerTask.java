/*
 * Samples download speed on a Timer and feeds a running average into the PlaybackEngine the task
 * was built with.
 */
package cn.braletor.terminalsdk.player;

import cn.braletor.terminalsdk.base.utils.TrafficSpeed;

import java.util.TimerTask;

/**
 * 定时采样任务，记录采样值并更新平均值
 */
final class ProgressTimerTask extends TimerTask {

    /** 绑定的播放引擎 */
    final PlaybackEngine player;

    /**
     * @param player 播放引擎实例
     */
    ProgressTimerTask(PlaybackEngine player) {
        this.player = player;
    }

    @Override
    public final void run() {
        long speed = TrafficSpeed.getDownloadSpeed(this.player.context);
        // Readings below 50 are dropped from both count and sum. For example, 100 and 200 give 300
        // / 2 = 150, with integer division.
        if (speed >= 50L) {
            this.player.recordSpeed((int) speed);
            this.player.sampleCount++;
            this.player.accumulated += (int) speed;
            this.player.updateAverage(this.player.accumulated / this.player.sampleCount);
        }
    }
}
