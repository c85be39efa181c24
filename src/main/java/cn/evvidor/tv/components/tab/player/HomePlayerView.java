/*
 * Embedded player view that places a HomeVideoView under the inherited preloading, buffering and
 * error overlays and drives those overlays from player callbacks. Setup is chained: prepare()
 * opens the playing gate, showLoading() makes sure a player exists, startAt() and setTitle() set
 * options, and setUrl() shows the preloading overlay and loads the source on a worker thread.
 * Every listener checks the gate first and stops the player once hideAll() has closed it. reset()
 * only stops playback, while showError() and setSource() release the player; all three clear
 * overlay state.
 */
package cn.evvidor.tv.components.tab.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.arch.core.util.Function;

import cn.evvidor.core.common.AsyncHandler;
import cn.evvidor.core.common.focus.ResourceUtils;
import cn.evvidor.tv.R;
import cn.evvidor.tv.utils.SpUtils;
import cn.evvidor.core.common.focus.Logger;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class HomePlayerView extends BasePlayerUIControllerImpl implements PlayerConfigurer {

    private static final String TAG = "HomePlayerView";

    private Context appContext;

    private HomeVideoView videoView;

    private PlayerStateListener listener;

    /**
     * volatile because player callback and polling threads read it; only prepare() and hideAll()
     * write it.
     */
    private volatile boolean playing = false;

    /**
     * True between BUFFERING_START and BUFFERING_END. While it is set, the poller keeps waiting
     * and the shared hide in the info listener is skipped.
     */
    private volatile boolean buffering = false;

    /**
     * Chooses whether the info listener hides preloading through post() or by calling hide()
     * directly; resetState() clears it.
     */
    private boolean renderStarted = false;

    private Thread playbackThread;

    private Runnable startRunnable = () -> waitForPlaybackStart();

    /**
     * Position to seek to after the next source loads; -1 or 0 means play from the start.
     * showLoading(), showError() and setSource() reset it, so startAt() must come after
     * showLoading() and before setUrl().
     */
    private long startPosition = -1;

    private IMediaPlayer.OnPreparedListener preparedListener;

    private IMediaPlayer.OnCompletionListener completionListener;

    private IMediaPlayer.OnBufferingUpdateListener bufferingListener;

    private IMediaPlayer.OnInfoListener infoListener;

    private IMediaPlayer.OnErrorListener errorListener;

    /**
     * The listeners are built before initViews() because bindListeners() hands these fields to the
     * video view, and binding earlier would register nulls.
     */
    public HomePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        preparedListener = new IMediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(IMediaPlayer mp) {
                if (buffering) {
                    renderStarted = true;
                }
                // The gate closed while the player was preparing: stop it on a worker thread
                // instead of starting it, and do not notify the listener.
                if (!isPlaying()) {
                    var self = this;
                    AsyncHandler.getInstance().runOnWorkerThread(() -> self.stopVideo());
                    Logger.logInfo(TAG, " player has been stopped , do not call start() !");
                    return;
                }
                if (listener != null) {
                    listener.onPlaybackStart();
                }
                // Each prepare starts a new poller thread. It ends by itself once preloading is
                // hidden, the gate closes or the player is gone.
                videoView.startPlayer();
                // video started
                playbackThread = new Thread(startRunnable);
                playbackThread.start();
                Logger.logInfo(TAG, " videoView onPrepared , videoView.start ");
            }

            private void stopVideo() {
                videoView.stopPlayer();
            }
        };

        completionListener = new IMediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (listener != null) {
                    listener.onPlaybackEnd();
                }
            }
        };

        bufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {

            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                // No UI work happens here; the callback only stops a player that is still
                // delivering data after the gate has closed.
                if (!isPlaying()) {
                    var self = this;
                    AsyncHandler.getInstance().runOnWorkerThread(() -> self.stopVideo());
                }
            }

            private void stopVideo() {
                videoView.stopPlayer();
            }
        };

        infoListener = new IMediaPlayer.OnInfoListener() {

            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                if (!isPlaying()) {
                    var self = this;
                    AsyncHandler.getInstance().runOnWorkerThread(() -> self.stopVideo());
                    return true;
                }
                // RENDERING_START and BUFFERING_END break to the shared hide below;
                // BUFFERING_START and every other code return early.
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        Logger.logDebug(TAG, "BUFFERING_START");
                        buffering = true;
                        // The buffering indicator appears only when the preloading overlay is not
                        // already covering the video.
                        if (!isShowing()) {
                            showBuffering();
                        }
                        return false;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        Logger.logDebug(TAG, "BUFFERING_end");
                        buffering = false;
                        if (isShowing() && !buffering) {
                            if (renderStarted) {
                                var self = this;
                                post(() -> self.hideOnBuffering());
                            } else {
                                hide();
                            }
                        }
                        if (isBufferingShowing()) {
                            hideBuffering();
                        }
                        break;
                    default:
                        return false;
                }
                Logger.logInfo(TAG, "call hidePreloadingUI MEDIA_INFO_VIDEO_RENDERING_START");
                // Shared tail for render start and buffering end. A render start that arrives
                // during buffering leaves preloading up until BUFFERING_END or the poller hides
                // it.
                if (isShowing() && !buffering) {
                    if (renderStarted) {
                        var self = this;
                        post(() -> self.hideOnRender());
                    } else {
                        hide();
                    }
                }
                return false;
            }

            private void stopVideo() {
                videoView.stopPlayer();
            }

            private void hideOnRender() {
                hide();
            }

            private void hideOnBuffering() {
                hide();
            }
        };

        errorListener = new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                // With the gate closed, every code except -38 stops the player and is reported as
                // handled; -38 falls through to the chain, which ignores it.
                if (!isPlaying() && what != -38) {
                    var self = this;
                    AsyncHandler.getInstance().runOnWorkerThread(() -> self.stopVideo());
                    return true;
                }

                // Example: what -10000 at position 800 notifies the listener and shows the first
                // error text with the code string "-10000". At position 1000 or later this branch
                // is skipped and the later branches decide.
                if (what == -10000 && videoView.getCurrentPosition() < 1000) {
                    if (listener != null) {
                        listener.onPlaybackError(what, extra);
                    }
                    showError(ResourceUtils.getString(R.string.home_player_error_text1), "" + what);
                } else if (what == -38 || what == 100 || what == 805306368 || what == -10005) {
                    // 这些错误码不作处理
                } else if (what == IMediaPlayer.MEDIA_ERROR_UNKNOWN || what == -1003 || what == IMediaPlayer.MEDIA_ERROR_IO || what == -10102 || what == -2) {
                    if (listener != null) {
                        listener.onPlaybackError(what, extra);
                    }
                    showError(ResourceUtils.getString(R.string.home_player_error_text1), "" + what);
                } else {
                    // Any code not matched above notifies the listener and shows the third error
                    // text.
                    if (listener != null) {
                        listener.onPlaybackError(what, extra);
                    }
                    showError(ResourceUtils.getString(R.string.home_player_error_text3), "" + what);
                }
                return false;
            }

            private void stopVideo() {
                videoView.stopPlayer();
            }
        };

        initViews(context);
    }

    /**
     * Polls every 50 ms. Example: positions 0, 200 and 480 keep it sleeping; 520 with no buffering
     * posts onPlaybackReady() to the UI thread and ends the loop. Interrupts are swallowed, so
     * only the loop conditions can stop it.
     */
    private void waitForPlaybackStart() {
        while (isPlaying() && isShowing() && videoView.getMediaPlayer() != null) {
            if (isWaitingForPlayback()) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    // do nothing
                }
            } else {
                post(() -> onPlaybackReady());
                break;
            }
        }
    }

    /**
     * Counts as still waiting while buffering, when no player exists, when the position is below
     * 500, or when the player rejects getCurrentPosition() in its current state.
     */
    private boolean isWaitingForPlayback() {
        IMediaPlayer mp = videoView.getMediaPlayer();
        if (buffering || mp == null) {
            return true;
        }
        try {
            return mp.getCurrentPosition() < 500;
        } catch (IllegalStateException e) {
            return true;
        }
    }

    private void onPlaybackReady(){
        hide();
    }

    public HomePlayerView(Context context) {
        this(context, null);
    }

    public HomePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This is a separate method from the superclass's private initViews, which has already run.
     * Adding the video at child index 0 therefore puts it beneath all three overlays. If
     * initPlayer() throws, the error is printed and no media player exists; showLoading() then
     * retries, and setUrl() logs an error instead of playing.
     */
    public void initViews(Context context) {
        appContext = context;

        videoView = new HomeVideoView(appContext);


        videoView.setZOrderMediaOverlay(true);//将视频播放界设置在下层
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(videoView, 0, layoutParams);

        try {
            videoView.initPlayer(SpUtils.getInt("SETTING_VIDEO_SWICH", 0));
            bindListeners();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public HomePlayerView setMode(int mode) {
        if (videoView != null) {
            videoView.setDisplayMode(mode);
        }

        return this;
    }

    /**
     * The parent must have supplied RelativeLayout.LayoutParams, or the cast throws. Example:
     * {100, 40}, 640, 360 gives a 640 by 360 box with a 100 left margin and a 40 top margin.
     */
    public HomePlayerView setLayoutBounds(int[] location, int w, int h) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.leftMargin = location[0];
        layoutParams.width = w;
        layoutParams.topMargin = location[1];
        layoutParams.height = h;
        setLayoutParams(layoutParams);
        return this;
    }

    /**
     * Creates the player again only when getMediaPlayer() returns null.
     */
    public HomePlayerView showLoading() {
        if (videoView.getMediaPlayer() == null) {
            try {
                videoView.initPlayer(SpUtils.getInt("SETTING_VIDEO_SWICH", 0));
                bindListeners();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        startPosition = -1;
        return this;
    }

    @Override
    public PlayerConfigurer setListener(PlayerStateListener listener) {
        this.listener = listener;
        return this;
    }

    public HomePlayerView setTitle(String text) {
        setPreloadingText(text);
        return this;
    }

    @Override
    public PlayerConfigurer startAt(long position) {
        startPosition = position;
        return this;
    }

    /**
     * Resets the overlays to the preloading state on the calling thread, then changes the source
     * on a worker thread. Without a media player nothing loads and the preloading overlay stays
     * up.
     */
    public HomePlayerView setUrl(String url) {
        Logger.logInfo(TAG, " play " + url);
        hideBuffering();
        hideError();
        show();
        Logger.logInfo(TAG, startPosition + " videoView changeDataSource : " + url);
        if (videoView != null && videoView.getMediaPlayer() != null) {
            AsyncHandler.getInstance().runOnWorkerThread(() -> changeDataSource(url));
        } else {
            Logger.logError(TAG, " MediaPlayer init failed ,can not play ");
        }
        return this;
    }

    private void changeDataSource(String url) {
        if (videoView != null) {
            // A start position set by startAt is sought once the player is prepared.
            if (startPosition > 0) {
                videoView.playFrom(url, startPosition);
            } else {
                videoView.playPath(url);
            }
        }
    }

    private void bindListeners() {
        videoView.setOnPreparedListener(preparedListener);
        videoView.setOnErrorListener(errorListener);
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnBufferingUpdateListener(bufferingListener);
        videoView.setOnInfoListener(infoListener);
    }

    /**
     * prepareRelease() runs on the calling thread; stopping and releasing the player and view run
     * on a worker thread, while overlays and flags reset at once.
     */
    @Override
    public PlayerConfigurer showError() {
        Logger.logInfo(TAG, " home player release ");
        startPosition = -1;
        if (videoView != null) {
            videoView.prepareRelease();
            AsyncHandler.getInstance().runOnWorkerThread(() -> releaseVideoView());
        }
        resetState();
        return this;
    }

    private void releaseVideoView() {
        videoView.stopPlayer();
        videoView.releasePlayer();
        videoView.releaseView();
    }

    /**
     * Stops playback now, collapses the view to a 0 by 0 box at the origin (so the RelativeLayout
     * requirement of setLayoutBounds applies), releases on a worker thread, then applies the
     * listener to null on the main thread. Without a video view the callback is still posted to
     * the main thread, so each branch calls it exactly once.
     */
    @Override
    public PlayerConfigurer setSource(Function listener) {
        Logger.logInfo(TAG, " home player release ");
        startPosition = -1;
        if (videoView != null) {
            videoView.stopPlayer();
            setLayoutBounds(new int[]{0, 0}, 0, 0);
            AsyncHandler.getInstance().runOnWorkerThread(() -> releaseVideo(listener));
        } else {
            AsyncHandler.getInstance().runOnMainThread(() -> runCallbackNow(listener));
        }
        resetState();
        return this;
    }

    private void releaseVideo(Function listener) {
        videoView.releasePlayer();
        videoView.releaseView();
        AsyncHandler.getInstance().runOnMainThread(() -> runCallback(listener));
    }

    private static void runCallback(Function listener) {
        listener.apply(null);
    }

    private static void runCallbackNow(Function listener) {
        listener.apply(null);
    }

    /**
     * Keeps the player and its bound listeners, so a later setUrl() can reuse them.
     */
    @Override
    public PlayerConfigurer reset() {
        Logger.logInfo(TAG, " home player stop ");
        // player will be stopped
        if (videoView != null) {
            videoView.stopPlayer();
        }
        resetState();
        return this;
    }

    /**
     * Leaves the playing gate unchanged, so the state set by prepare() or hideAll() survives a
     * reset.
     */
    private void resetState() {
        hide();
        hideBuffering();
        hideError();
        buffering = false;
        renderStarted = false;
    }

    /**
     * Must come before setUrl(); otherwise onPrepared stops the player instead of starting it.
     */
    @Override
    public PlayerConfigurer prepare() {
        setVisibility(View.VISIBLE);
        if (videoView != null) {
            videoView.setVisibility(View.VISIBLE);
        }
        playing = true;

        return this;
    }

    @Override
    public PlayerConfigurer hideAll() {
        setVisibility(View.GONE);
        if (videoView != null) {
            videoView.setVisibility(View.GONE);
        }
        playing = false;
        return this;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }
}
