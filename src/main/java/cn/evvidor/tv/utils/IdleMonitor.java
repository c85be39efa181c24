/*
 * Process-wide singleton that calls a listener after a period of inactivity, checked once a second
 * on a Timer thread. start stores the key and listener and arms a 60 s deadline; each time the
 * deadline passes, the listener fires and the deadline moves 60 s ahead. triggerOnce with the
 * matching key fires at once and pulls the next deadline to 10 s away, and it cannot fire again
 * until the timer task clears triggered. expireTime, triggered and listener are shared between
 * callers and the timer thread.
 */
package cn.evvidor.tv.utils;

import java.util.Timer;
import java.util.TimerTask;

public class IdleMonitor {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile IdleMonitor instance = null;

    private String key;

    private long expireTime = 0l;

    private boolean triggered = false;

    private OnIdleListener listener;

    private Timer timer;

    private IdleCheckTask idleTask;

    public static IdleMonitor getInstance() {
        if (instance == null) {
            synchronized (IdleMonitor.class) {
                if (instance == null)
                    instance = new IdleMonitor();
            }
        }
        return instance;
    }

    public void start(String key, OnIdleListener listener) {
        this.key = key;
        this.listener = listener;

        startTimer();
    }

    public void release() {
        this.listener = null;
        this.key = null;

        stopTimer();
    }

    public void triggerOnce(String key) {
        // Works only after start and before release, because key is null otherwise.
        if (this.key != null && key != null && this.key.equals(key)) {
            if (!triggered) {
                triggered = true;
                if (this.listener != null) {
                    this.listener.onIdle();
                }
                // After an immediate firing, the timer fires again 10 s later instead of 60 s.
                expireTime = System.currentTimeMillis()+10*1000l;
            }
        }
    }

    private void resetTimeout() {
        this.expireTime = System.currentTimeMillis() + 60*1000l;
    }

    private void startTimer() {
        // The deadline must be set before scheduling, or the first run at delay 0 would see
        // expireTime 0 and fire at once.
        resetTimeout();
        // Cancels any earlier timer so that calling start again leaves only one polling thread.
        stopTimer();

        timer = new Timer();
        idleTask = new IdleCheckTask();
        timer.schedule(idleTask, 0, 1 * 1000l);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();

        }

        if (idleTask != null) {
            idleTask.cancel();
        }
    }

    public interface OnIdleListener {
        void onIdle();
    }

    public class IdleCheckTask extends TimerTask {

        @Override
        public void run() {
            // Example: start at t=0 sets the deadline to 60000; the tick at or after 60000 fires
            // and moves it to about 120000.
            if (System.currentTimeMillis() >= expireTime) {
                if (listener != null) {
                    listener.onIdle();
                }
                resetTimeout();
                // Re-arms triggerOnce for the next cycle.
                triggered = false;
            }
        }
    }

}
