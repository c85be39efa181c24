/*
 * A buffering overlay inflated from a layout that shows the current download speed while it is
 * visible. showBuffering makes the view visible and starts speedSampler on the worker thread.
 * speedSampler reads TimeUtils.getDownloadSpeed, posts the value as text to the speed TextView and
 * schedules itself again. hideBuffering and release take the sampler off the worker queue. The
 * buffering flag is read and written under lock, so isBufferingShowing reports the last show or
 * hide call.
 */
package cn.evvidor.tv.components.tab.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.evvidor.core.common.AsyncHandler;
import cn.evvidor.tv.R;
import cn.evvidor.tv.utils.TimeUtils;

public class BufferingView extends BasePlayerView implements BufferingController {

    private TextView speedText;
    private View view;
    private Context context;

    private boolean buffering = false;
    private Object lock = new Object();

    private boolean released = false;

    private BufferingSpeedUpdater speedUpdater = new BufferingSpeedUpdater();

    public BufferingView(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        this.view = LayoutInflater.from(context).inflate(R.layout.home_player_buffering_layout, null);
        speedText = (TextView) view.findViewById(R.id.net_speed);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void release() {
        this.released = true;
        context = null;
        AsyncHandler.getInstance().removeWorkerCallbacks(speedSampler);
    }

    @Override
    public boolean isReleased() {
        return false;
    }

    @Override
    public void showBuffering() {
        synchronized (lock) {
            buffering = true;
        }
        // Removing any queued sampler first means repeated showBuffering calls still leave a
        // single sampling loop running.
        AsyncHandler.getInstance().removeWorkerCallbacks(speedSampler);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            AsyncHandler.getInstance().runOnWorkerThread(speedSampler);
        }

    }

    @Override
    public void hideBuffering() {
        synchronized (lock) {
            buffering = false;
        }
        AsyncHandler.getInstance().removeWorkerCallbacks(speedSampler);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isBufferingShowing() {
        synchronized (lock) {
            return buffering;
        }
    }

    /**
     * Written on the worker thread by speedSampler just before it is posted.
     */
    private long lastSpeed;

    // Samples once per second and posts the value to the UI thread
    private Runnable speedSampler = new Runnable() {
        @Override
        public void run() {
            lastSpeed = TimeUtils.getDownloadSpeed();
            if (speedText != null && !isReleased()) {
                speedText.post(speedUpdater.withSpeed(lastSpeed));
                AsyncHandler.getInstance().runOnWorkerThreadDelayed(speedSampler, 1000);
            }
        }
    };

    /**
     * speedSampler posts one shared instance each time. withSpeed overwrites speed and returns the
     * same object, so the text shows the value set most recently when it runs. For example, a
     * speed of 256 is shown as "256KB/s".
     */
    private class BufferingSpeedUpdater implements Runnable {

        private long speed;

        public BufferingSpeedUpdater withSpeed(long value) {
            this.speed = value;
            return this;
        }

        @Override
        public void run() {
            speedText.setText(speed + "KB/s");
        }

    }
}
