/*
 * Video view that plays a whole file or a segment of it, with optional looping. initPlayer()
 * registers its own prepared, completion, info and error listeners on the parent class, and the
 * overridden setters only store the caller's listeners, which those wrappers call first. On
 * prepare it seeks to the segment start and, when a positive end within the duration is set,
 * starts a poller that stops or replays the segment at that point. Completion also replays when
 * repeat is on, and stopPlayer() and errors end the poller.
 */
package cn.evvidor.tv.components.tab.player;

import android.content.Context;
import android.util.AttributeSet;

import cn.evvidor.tv.ui.player.NVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class HomeVideoView extends NVideoView {

    public HomeVideoView(Context context) {
        super(context);
    }

    public HomeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * playSegment() writes these fields; the prepared and completion wrappers and the poller read
     * them.
     */
    private String videoPath;
    private long startPosition;
    private long endPosition;
    private boolean repeatEnabled = false;

    @Override
    public void initPlayer(int mediaCodecType) {
        super.initPlayer(mediaCodecType);

        // Clears the inherited preparing flag, then calls the caller's listener before the seek
        // and before the end is resolved.
        super.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                preparing = false;
                if (preparedListener != null) {
                    preparedListener.onPrepared(iMediaPlayer);
                }
                // Example: playFrom(url, 15000) seeks to 15000, while playPath() leaves 0 and no
                // seek happens.
                if (startPosition > 0) {
                    seekToPosition((int) startPosition);
                } else {
                    startPosition = 0L;
                }

                // Example: playUntil(url, 30000) on a 120000 file starts the poller. An end of -1
                // or 0, or one past the duration, is replaced by the duration and no poller
                // starts.
                if (endPosition > 0 && endPosition <= getDuration()) {
                    startProgressThread();
                } else {
                    endPosition = getDuration();
                }
            }
        });

        super.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                if (completionListener != null) {
                    completionListener.onCompletion(iMediaPlayer);
                }
                // Replays the stored segment when repeat is on; the poller is stopped afterwards
                // in either case.
                if (repeatEnabled) {
                    playSegment(videoPath, startPosition, endPosition, repeatEnabled);
                }
                stopProgressThread();
            }
        });

        super.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                // The caller's return value is discarded, and this always returns false.
                if (infoListener != null) {
                    infoListener.onInfo(iMediaPlayer, what, extra);
                }
                return false;
            }
        });

        super.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int error, int code) {
                if (errorListener != null) {
                    errorListener.onError(iMediaPlayer, error, code);
                }
                stopProgressThread();
                return false;
            }
        });
    }

    /**
     * Clears the segment state, so onPrepared neither seeks nor starts the poller and the end
     * becomes the duration.
     */
    @Override
    public void playPath(String path) {
        repeatEnabled = false;
        startPosition = 0;
        endPosition = 0;
        super.playPath(path);
    }

    /**
     * 播放一段视频
     */
    public void playSegment(String path, long startPoint, long endPoint, boolean repeat) {
        // super.playPath() is called so the override's reset does not apply, and the fields are
        // then set for onPrepared to read. videoPath is set only here, and replays reuse it.
        videoPath = path;
        super.playPath(videoPath);
        startPosition = startPoint;
        endPosition = endPoint;
        repeatEnabled = repeat;
    }

    public void playRange(String path, long startPoint, long endPoint) {
        playSegment(path, startPoint, endPoint, false);
    }

    /**
     * In these helpers a start of 0 means the beginning and an end of -1 means the duration, as
     * resolved in onPrepared.
     */
    public void playLooped(String path, boolean repeat) {
        playSegment(path, 0, -1, repeat);
    }

    public void playUntilLooped(String path, long endPoint, boolean repeat) {
        playSegment(path, 0, endPoint, repeat);
    }

    public void playFromLooped(String path, long startPoint, boolean repeat) {
        playSegment(path, startPoint, -1, repeat);
    }

    public void playUntil(String path, long endPoint) {
        playSegment(path, 0, endPoint, false);
    }

    public void playFrom(String path, long startPoint) {
        playSegment(path, startPoint, -1, false);
    }

    /**
     * Also ends the poller, so it cannot replay the segment after a stop.
     */
    @Override
    public void stopPlayer() {
        super.stopPlayer();
        stopProgressThread();
    }

    /**
     * These setters only store the listener, which the initPlayer() wrappers read when they fire,
     * so calling them before or after initPlayer() both work. setOnBufferingUpdateListener is not
     * overridden and goes straight to the parent.
     */
    @Override
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    @Override
    public void setOnErrorListener(IMediaPlayer.OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public void setOnInfoListener(IMediaPlayer.OnInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    private IMediaPlayer.OnErrorListener errorListener;
    private IMediaPlayer.OnInfoListener infoListener;

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Checks every 100 ms. With endPosition 30000 and position 30050, it stops and replays
            // if repeat is on. Positions at the last millisecond of the file are skipped, so
            // completion handles them. Exceptions, including an interrupted sleep, are printed and
            // the loop continues until progressRunning is false or another thread has replaced it.
            while (progressRunning && Thread.currentThread() == progressThread) {
                try {
                    int currentPos = getCurrentPosition();
                    if (currentPos >= 0 && currentPos < getDuration() - 1) {
                        if (currentPos >= endPosition) {
                            // stopPlayer() clears progressRunning and interrupts this thread, so
                            // the next sleep throws, the exception is printed and the loop exits.
                            // A replay then needs the next onPrepared to start a new poller.
                            stopPlayer();
                            if (repeatEnabled) {
                                playSegment(videoPath, startPosition, endPosition, repeatEnabled);
                            }
                        }
                    }
                    Thread.sleep(100);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * volatile so the loop's identity check sees a replacement or a null written by another
     * thread.
     */
    private volatile Thread progressThread;
    private volatile boolean progressRunning = false;

    /**
     * The flag is set first so the new loop runs; the old thread, once replaced, fails the
     * identity check and exits.
     */
    private void startProgressThread() {
        progressRunning = true;
        if (progressThread != null) {
            progressThread.interrupt();
            progressThread = null;
        }
        progressThread = new Thread(progressRunnable);
        progressThread.start();
    }

    /**
     * If the thread is already interrupted its reference is kept, but the cleared flag still ends
     * its loop.
     */
    private void stopProgressThread() {
        progressRunning = false;
        if (progressThread != null && !progressThread.isInterrupted()) {
            progressThread.interrupt();
            progressThread = null;
        }
    }
}
