/*
 * A preloading overlay with a background image, a loading bar, a caption and a download speed.
 * show loads the background, makes the view and the bar visible, and starts speedSampler on the
 * worker thread. The sampler posts the current download speed to the speed text and schedules
 * itself again every second. hide and release take the sampler off the worker queue. The visible
 * flag is read and written under lock, so isShowing reports the last show or hide call.
 */
package cn.evvidor.tv.components.tab.player;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvidor.core.common.AsyncHandler;
import cn.evvidor.core.common.ImageLoader;
import cn.evvidor.core.common.focus.ResourceUtils;
import cn.evvidor.tv.R;
import cn.evvidor.tv.utils.TimeUtils;
import cn.evvidor.tv.widgets.DetailPlayerLoading;

public class PreloadingView extends BasePlayerView implements PreloadingController {

    /**
     * Once release sets this flag, speedSampler stops scheduling itself.
     */
    private boolean released = false;
    private boolean visible = false;

    private ImageView background;
    private TextView preloadingText;
    private DetailPlayerLoading loadingBar;
    private TextView speedText;
    private Context context;
    private View view;
    private Object lock = new Object();

    public PreloadingView(Context context) {
        this.context = context;
        initViews();
    }


    private void initViews() {
        view = LayoutInflater.from(context).inflate(R.layout.homeplayer_preloading_ui, null);
        loadingBar = (DetailPlayerLoading) view.findViewById(R.id.player_pre_loadbar);
        background = (ImageView) view.findViewById(R.id.player_pre_bg);
        preloadingText = (TextView) view.findViewById(R.id.player_pre_text);
        speedText = (TextView) view.findViewById(R.id.player_pre_speed);
    }


    @Override
    public View getView() {
        return view;
    }

    @Override
    public void release() {
        context = null;
        this.released = true;
        AsyncHandler.getInstance().removeWorkerCallbacks(speedSampler);
    }

    @Override
    public boolean isReleased() {
        return released;
    }

    @Override
    public void show() {
        synchronized (lock) {
            this.visible = true;
        }
        // Removing any queued sampler first means repeated show calls leave a single sampling
        // loop.
        AsyncHandler.getInstance().removeWorkerCallbacks(speedSampler);
        if (view != null && loadingBar != null) {
            // context is cast to Activity, so building with any other Context makes show throw
            // ClassCastException. After release, context is null when it reaches the loader.
            ImageLoader.getInstance().load((Activity) context, R.drawable.player_pre_bg, background);
            view.setVisibility(View.VISIBLE);
            loadingBar.showLoading(View.VISIBLE);
            AsyncHandler.getInstance().runOnWorkerThread(speedSampler);
        }
    }

    @Override
    public void hide() {
        synchronized (lock) {
            this.visible = false;
        }
        AsyncHandler.getInstance().removeWorkerCallbacks(speedSampler);
        if (view != null && loadingBar != null) {
            view.setVisibility(View.GONE);
            loadingBar.showLoading(View.GONE);
        }
    }

    @Override
    public boolean isShowing() {
        synchronized (lock) {
            return visible;
        }
    }

    @Override
    public void setPreloadingText(String text) {
        if (view != null && preloadingText != null) {
            // An empty or null text shows the base caption alone. Otherwise a space and the text
            // follow it, so "50%" gives the base caption, a space, then "50%".
            preloadingText.setText(TextUtils.isEmpty(text) ? ResourceUtils.getString(R.string.home_player_preload_text)
                    : ResourceUtils.getString(R.string.home_player_preload_text) + " " + text);
        }
    }

    private PreloadSpeedUpdater speedUpdater = new PreloadSpeedUpdater();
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
     * One shared instance is posted each time. withSpeed overwrites speed and returns the same
     * object, so the text shows the value set most recently when it runs. For example, 512 is
     * shown as "512KB/s".
     */
    private class PreloadSpeedUpdater implements Runnable {

        private long speed;

        public PreloadSpeedUpdater withSpeed(long value) {
            this.speed = value;
            return this;
        }

        @Override
        public void run() {
            speedText.setText(speed + "KB/s");
        }

    }
}
