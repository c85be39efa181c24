/*
 * Timer that records whether the three-argument periodic schedule has been called since creation
 * or the last cancel; the other schedule overloads leave the flag unchanged.
 */
package cn.evvidor.tv.utils;

import java.util.Timer;
import java.util.TimerTask;

public class TrackingTimer  extends Timer {
    private boolean scheduled;

    public TrackingTimer() {
        this.scheduled = false;
    }

    @Override
    public void schedule(TimerTask task, long delay, long period) {
        this.scheduled = true;
        super.schedule(task, delay, period);
    }

    @Override
    public void cancel() {
        this.scheduled = false;
        super.cancel();
    }

    public boolean isScheduled() {
        return this.scheduled;
    }

}
