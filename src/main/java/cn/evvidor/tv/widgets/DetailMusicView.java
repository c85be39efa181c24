/*
 * Shows a music playback panel with a title, a cover image, a progress bar with elapsed and total
 * time, rotating disc and needle images, and a swinging switch arm. attachPlayer stores an
 * IMediaPlayer and starts a background thread (progressRunnable) that polls duration and position
 * while playing is true. Once startTimeUpdate sets timeUpdating, that thread calls the
 * VideoTimeListener every 100 ms. The listener installed in initView posts each update to
 * uiHandler so the text and progress bar change on the main thread. stopProgressThread, onPause,
 * onDestroy and detachment clear playing and interrupt the thread, while showPanel and hidePanel
 * swing the arm and start or pause the rotations.
 */
package cn.evvidor.tv.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import cn.evvidor.core.common.ImageLoader;
import cn.evvidor.core.common.focus.DeviceUtils;
import cn.evvidor.core.common.widgets.CProgressBar;
import cn.evvidor.core.common.widgets.CRelativeLayout;
import cn.evvidor.tv.R;
import cn.evvidor.tv.api.PresenterLifecycle;
import cn.evvidor.tv.entity.DetailSeriesItem;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class DetailMusicView extends CRelativeLayout implements PresenterLifecycle {

    /**
     * Kept so bindSeries can cast it to Activity for the image loader, so the view must be
     * inflated with an Activity context.
     */
    protected Context context;
    private View rootView;
    private CProgressBar progressBar;

    private TextView musicNameText;
    private RotateImageView discImage;
    private RotateImageView needleImage;
    private ImageView switchImage;
    private ImageView playerButton;
    private TextView currentTimeText;
    private TextView durationText;
    private RelativeLayout stopLayout;
    private AnimationDrawable animDrawable;
    private PivotRotateAnimation rotateAnim;
    /**
     * attachPlayer interrupts the previous thread before creating a new one, so this field holds
     * the latest poller.
     */
    private Thread progressThread;
    private IMediaPlayer mediaPlayer;
    /**
     * Angle in degrees the switch arm swings through: showPanel animates from this to 0 and
     * hidePanel from 0 to this.
     */
    private final float maxRotation = 25f;
    private final int updateInterval = 2000;

    // 播放状态
    private volatile boolean playing = false;

    /**
     * Cached total length in milliseconds. It is written by the polling thread and by
     * attachPlayer, and read by the posted UI runnable.
     */
    private long duration = 0;
    private long position = 0;

    /**
     * Gates listener callbacks. startTimeUpdate sets it and resetProgress clears it, so updates
     * stop after every reset until startTimeUpdate is called again.
     */
    private boolean timeUpdating = false;

    protected boolean paused = false;

    /**
     * Built with no looper argument, so it posts to the thread that constructs the view, normally
     * the main thread.
     */
    private Handler uiHandler = new Handler();

    /**
     * Polls the player while playing is true. It sleeps 100 ms between callbacks when time updates
     * are on, and 1000 ms otherwise.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            while (playing) {
                try {
                    // When the view is hidden, the thread sleeps one second and then returns,
                    // which ends it; polling resumes only when attachPlayer starts a new thread.
                    if (getVisibility() != View.VISIBLE) {
                        Thread.sleep(1000);
                        return;
                    }

                    // Duration is re-read only while the cached value is 0 or less or above
                    // 21600000 ms (six hours). For example, a stream that first reports 0 is
                    // re-polled on each pass until it reports 245000.
                    if (mediaPlayer != null && playing) {
                        //更新播放进度和总时长
                        if (duration <= 0 || duration > 21600000)
                            duration = mediaPlayer.getDuration();

                        if (mediaPlayer != null)
                            position = mediaPlayer.getCurrentPosition();
                    }

                    // The callback runs on this worker thread, so listeners must hand any view
                    // work to the main thread.
                    if (timeUpdating) {
                        if (videoTimeListener != null)
                            videoTimeListener.onTimeChanged(position);

                        Thread.sleep(100);
                    } else {
                        // 不更新时长等待
                        Thread.sleep(1000);
                    }
                } catch (InterruptedException e) {
                    // An interrupt from stopProgressThread, attachPlayer or detachment ends the
                    // thread, while any other Throwable is swallowed and the loop goes on.
                    return;
                } catch (Throwable e) {

                }
            }
        }
    };

    /**
     * Receives the latest position in milliseconds, called from the polling thread rather than the
     * main thread.
     */
    public interface VideoTimeListener {
        void onTimeChanged(long position);
    }

    private VideoTimeListener videoTimeListener = null;

    public DetailMusicView(Context context) {
        super(context);
        initView(context);
    }

    public DetailMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DetailMusicView(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public int getLayoutID() {
        return R.layout.detail_music_view;
    }

    /**
     * Layout inflation must come first, because every findViewById and the button background cast
     * depend on it.
     */
    protected void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(getLayoutID(), this);
        rootView = findViewById(R.id.root);
        progressBar = (CProgressBar) findViewById(R.id.musicProgressBar);
        playerButton = (ImageView) findViewById(R.id.musicPlayer);
        currentTimeText = (TextView) findViewById(R.id.currentTime);
        durationText = (TextView) findViewById(R.id.durationTime);
        musicNameText = (TextView) findViewById(R.id.musicName);
        discImage = (RotateImageView) findViewById(R.id.musicChang);
        needleImage = (RotateImageView) findViewById(R.id.musicPian);
        switchImage = (ImageView) findViewById(R.id.musicKaiguan);
        stopLayout = (RelativeLayout) findViewById(R.id.stopImg);

        playerButton.setBackgroundResource(R.drawable.music_start_anim);
        // The cast relies on music_start_anim being an animation-list drawable; any other drawable
        // type would throw ClassCastException here.
        animDrawable = (AnimationDrawable) playerButton.getBackground();
        setAnimationRunning(true);
        initAnimation();

        setVideoTime(new VideoTimeListener() {

            @Override
            public void onTimeChanged(long position) {

                uiHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // A missing player resets the display, which also clears timeUpdating, so
                        // later callbacks stop until startTimeUpdate is called again.
                        if (mediaPlayer == null) {
                            resetProgress();
                        } else {

                            if (getVisibility() != View.VISIBLE)
                                return;

                            int progress = 0;

                            // A position past the cached duration is clamped for display. For
                            // example, position 180500 with duration 180000 shows 180000 and fills
                            // the bar.
                            if (mediaPlayer.getCurrentPosition() >= duration) {
                                progress = (int) duration;
                                currentTimeText.setText(DeviceUtils.formatTime(duration));
                            } else {
                                progress = (int) mediaPlayer.getCurrentPosition();
                                currentTimeText.setText(DeviceUtils.formatTime(mediaPlayer.getCurrentPosition()));
                            }

                            durationText.setText(DeviceUtils.formatTime(duration));

                            // The bar maximum is set only when it differs from the duration, so a
                            // new track's length is applied on its first update.
                            if (progressBar.getMax() != duration)
                                progressBar.setMax((int) duration);

                            progressBar.setProgress(progress);
                        }
                    }
                });
            }

        });
    }

    public void setAnimationRunning(boolean status) {
        if (animDrawable != null) {
            if (status)
                animDrawable.start();
            else
                animDrawable.stop();
        }
    }

    public void setPlayer(Object player) {
        attachPlayer(player);
    }

    /**
     * Detaching stops polling and drops the player reference, so a later attachPlayer is needed to
     * resume updates.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        playing = false;
        if (progressThread != null)
            progressThread.interrupt();
        progressThread = null;
        mediaPlayer = null;
    }

    /**
     * Arguments that are not IMediaPlayer are ignored. After playing is cleared, the caller blocks
     * for 100 ms so a running loop between sleeps can see the flag, and the old thread is then
     * interrupted anyway.
     */
    public void attachPlayer(Object player) {
        
        if (player instanceof IMediaPlayer) {
            mediaPlayer = (IMediaPlayer) player;
            playing = false;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
            if(mediaPlayer == null){
                return;
            }
            // A non-positive reported duration leaves the previous cached value in place, and the
            // loop re-reads it while it is out of range.
            if (mediaPlayer.getDuration() > 0)
                duration = mediaPlayer.getDuration();

            playing = true;
            if (progressThread != null)
                progressThread.interrupt();
            progressThread = null;
            progressThread = new Thread(progressRunnable);
            progressThread.start();
        }
    }

    /**
     * The thread reference is kept, and attachPlayer replaces it with a fresh thread.
     */
    public void stopProgressThread() {
        playing = false;
        if (progressThread != null && !progressThread.isInterrupted())
            progressThread.interrupt();
    }


    public void startTimeUpdate() {
        timeUpdating = true;
    }

    public void resetProgress() {
        timeUpdating = false;
        currentTimeText.setText("00:00:00");
        durationText.setText("00:00:00");
        progressBar.setProgress(0);
    }

    /**
     * The display is reset before any early return, so a null series still clears the times and
     * progress. The name falls back to a fixed label when empty, and the cover prefers getImagUrl,
     * then getImageUrl.
     */
    public void bindSeries(DetailSeriesItem series) {
        resetProgress();

        if (series == null)
            return;

        if (!TextUtils.isEmpty(series.getName()))
            musicNameText.setText(series.getName());
        else
            musicNameText.setText("未知");
        if (needleImage != null) {
            String imageUrl = series.getImagUrl();

            if (TextUtils.isEmpty(imageUrl))
                imageUrl = series.getImageUrl();

            ImageLoader.getInstance().loadImage((Activity) context, imageUrl, needleImage);
        }
    }

    public void setVideoTime(VideoTimeListener listener) {
        this.videoTimeListener = listener;
    }

    /**
     * 初始化动画
     */

    private void initAnimation() {
        // The pivot sits at 30% of the arm's width and 12% of its height. The 200 ms linear swing
        // keeps its final angle because fillAfter is set, and showPanel and hidePanel only change
        // its range.
        rotateAnim = new PivotRotateAnimation(0, maxRotation, Animation.RELATIVE_TO_SELF, 0.3f,
                Animation.RELATIVE_TO_SELF, 0.12f);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setDuration(200);
        rotateAnim.setRepeatCount(0);
        rotateAnim.setFillAfter(true);
        rotateAnim.setStartOffset(0);
    }

    /**
     * Does nothing while the view is not visible. Otherwise it hides the stop overlay, shows the
     * animated button, swings the arm down to 0 and starts both rotations.
     */
    public void showPanel() {
        if (getVisibility() != View.VISIBLE)
            return;

        setControlsVisible(true);
        rotateAnim.setRange(maxRotation, 0);
        switchImage.startAnimation(rotateAnim);
        discImage.playRotation();
        needleImage.playRotation();
    }

    /**
     * Mirrors showPanel: it shows the stop overlay, swings the arm out to maxRotation and pauses
     * the rotations.
     */
    public void hidePanel() {
        if (getVisibility() != View.VISIBLE)
            return;

        setControlsVisible(false);
        rotateAnim.setRange(0, maxRotation);
        switchImage.startAnimation(rotateAnim);
        discImage.pauseRotation();
        needleImage.pauseRotation();
    }

    /**
     * 设置控制栏是否可见
     */
    private void setControlsVisible(boolean show) {
        if (show) {
            stopLayout.setVisibility(View.GONE);
            playerButton.setVisibility(View.VISIBLE);
        } else {
            stopLayout.setVisibility(View.VISIBLE);
            playerButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Every visibility change also reaches the setVisibilityNew hook, which is empty here and open
     * to subclasses.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        setVisibilityNew(visibility);
    }

    @Override
    public void onCreate(LifecycleOwner owner) {

    }

    @Override
    public void onResume(LifecycleOwner owner) {

    }

    /**
     * Only polling stops on pause; the frame animation and rotations keep their state.
     */
    @Override
    public void onPause(LifecycleOwner owner) {
        stopProgressThread();
    }

    @Override
    public void onStop(LifecycleOwner owner) {

    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        setAnimationRunning(false);
        stopProgressThread();
        switchImage.clearAnimation();
        discImage.stopRotation();
        needleImage.stopRotation();
    }

    /**
     * Stops polling and clears the display; attachPlayer and startTimeUpdate are needed to bring
     * updates back.
     */
    protected void reset() {
        stopProgressThread();
        resetProgress();
    }

    public void setVisibilityNew(int visibility) {
    }

    /**
     * Resumes disc and needle rotation without touching the arm or the controls; like the panel
     * methods, it is skipped while hidden.
     */
    public void startRotation() {
        if (getVisibility() != View.VISIBLE)
            return;

        discImage.playRotation();
        needleImage.playRotation();
    }

    public void stopRotation() {
        if (getVisibility() != View.VISIBLE)
            return;

        discImage.pauseRotation();
        needleImage.pauseRotation();
    }
}
