/*
 * Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer (native decoder, not on
 * Maven Central). It decodes nothing and draws nothing: it plays by the clock. The position runs
 * with SystemClock.uptimeMillis() while playing (so Robolectric's looper clock drives it), and the
 * listeners are called on the main looper as the real player calls them:
 * prepareAsync -> onPrepared (+ onBufferingUpdate 100); first start -> onInfo(3, rendering start);
 * seekTo -> onSeekComplete; position reaches the duration -> onCompletion.
 * The duration is the URL's "duration" query value in ms when there is one, else 10 minutes.
 * An empty or unparsable URL fails to prepare with onError(MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO).
 * Where the real player would show its first frame, it prints "player: playing <url>" on standard output.
 */
package tv.danmaku.ijk.media.player;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class IjkMediaPlayer implements IMediaPlayer {

    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final long DEFAULT_DURATION = 10 * 60 * 1000L;
    private static final long PREPARE_DELAY = 100L;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private String dataSource;
    private long duration;
    private boolean prepared;
    private boolean playing;
    private boolean renderStarted;
    private long basePosition;
    private long startedAt;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            synchronized (IjkMediaPlayer.this) {
                if (!playing) {
                    return;
                }
                basePosition = duration;
                playing = false;
            }
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    /** Player options (e.g. "mediacodec" for hardware decoding) choose decoders, which this player has none of. */
    public void setOption(int category, String name, long value) {
    }

    @Override
    public synchronized void setDataSource(String path) {
        dataSource = path;
    }

    @Override
    public synchronized String getDataSource() {
        return dataSource;
    }

    @Override
    public synchronized void prepareAsync() {
        final String path = dataSource;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                long d = parseDuration(path);
                synchronized (IjkMediaPlayer.this) {
                    if (path == null || !path.equals(dataSource)) {
                        return;
                    }
                    if (d < 0) {
                        prepared = false;
                    } else {
                        duration = d;
                        prepared = true;
                    }
                }
                if (d < 0) {
                    if (onErrorListener != null) {
                        onErrorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                    }
                    return;
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(IjkMediaPlayer.this, 100);
                }
            }
        }, PREPARE_DELAY);
    }

    private static long parseDuration(String path) {
        if (path == null || path.trim().isEmpty()) {
            return -1;
        }
        Uri uri = Uri.parse(path);
        if (uri.getScheme() == null) {
            return -1;
        }
        try {
            String d = uri.getQueryParameter("duration");
            if (d != null) {
                return Long.parseLong(d);
            }
        } catch (Throwable e) {
            // not a hierarchical URI or not a number: the default length
        }
        return DEFAULT_DURATION;
    }

    @Override
    public void start() {
        boolean firstFrame;
        synchronized (this) {
            if (!prepared || playing) {
                return;
            }
            if (basePosition >= duration) {
                basePosition = 0;
            }
            playing = true;
            startedAt = SystemClock.uptimeMillis();
            firstFrame = !renderStarted;
            renderStarted = true;
            handler.removeCallbacks(completion);
            handler.postDelayed(completion, duration - basePosition);
        }
        if (firstFrame) {
            System.out.println("player: playing " + dataSource);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onInfoListener != null) {
                        onInfoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    }
                }
            });
        }
    }

    @Override
    public synchronized void pause() {
        if (playing) {
            basePosition = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(completion);
        }
    }

    @Override
    public synchronized void stop() {
        pause();
        prepared = false;
        basePosition = 0;
    }

    @Override
    public void seekTo(long msec) {
        synchronized (this) {
            if (!prepared) {
                return;
            }
            basePosition = Math.max(0, Math.min(msec, duration));
            if (playing) {
                startedAt = SystemClock.uptimeMillis();
                handler.removeCallbacks(completion);
                handler.postDelayed(completion, duration - basePosition);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public synchronized long getCurrentPosition() {
        if (!playing) {
            return basePosition;
        }
        return Math.min(duration, basePosition + SystemClock.uptimeMillis() - startedAt);
    }

    @Override
    public synchronized long getDuration() {
        return prepared ? duration : 0;
    }

    @Override
    public synchronized boolean isPlaying() {
        return playing;
    }

    @Override
    public synchronized void reset() {
        stop();
        dataSource = null;
        duration = 0;
        renderStarted = false;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public synchronized void release() {
        reset();
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onErrorListener = null;
        onInfoListener = null;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }
}
