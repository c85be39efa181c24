package cn.evvidor.tv.ui.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 详情页的播放页：内含一个 NVideoView，把播放器的事件转成 PlayerCallback 回调。
 * play 只准备，准备好后回调 onPrepared，由调用方 start；有起播位置时准备好即跳到该位置。
 * 播放中每秒回调一次 onProgress。
 */
public class CIBNPlayerPage extends FrameLayout {

    private static final long PROGRESS_INTERVAL = 1000L;

    private final NVideoView videoView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerCallback playerCallback;

    /**
     * 当前地址已准备好
     */
    public boolean prepared;

    private String url;
    private long startSeek;
    private int playerWidth;
    private int playerHeight;
    private int playerType;
    private int playerDecode = -1;
    private int codecInUse;

    private long mediaId;
    private long seriesId;
    private long videoId;
    private String mediaName;
    private String seriesName;
    private int videoType;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                if (playerCallback != null) {
                    playerCallback.onProgress(1);
                }
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public CIBNPlayerPage(Context context) {
        this(context, null);
    }

    public CIBNPlayerPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CIBNPlayerPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        videoView = new NVideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 小窗时视频的大小（像素）
     */
    public void setPlayerSize(int width, int height) {
        this.playerWidth = width;
        this.playerHeight = height;
    }

    /**
     * 解码方式，下次 play 时生效
     */
    public void setPlayerDecode(int decode) {
        this.playerDecode = decode;
    }

    public void setPlayerScreen(int screen) {
        videoView.setDisplayMode(screen);
    }

    public void setPlayerType(int type) {
        this.playerType = type;
    }

    public void initPlayer() {
        codecInUse = playerType;
        videoView.initPlayer(playerType);
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                prepared = true;
                if (startSeek > 0) {
                    if (playerCallback != null) {
                        playerCallback.onSeekStart();
                    }
                    videoView.seekToPosition((int) startSeek);
                }
                if (playerCallback != null) {
                    playerCallback.onPrepared();
                    playerCallback.onDurationChanged(videoView.getDuration());
                }
            }
        });
        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                if (playerCallback == null) {
                    return false;
                }
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    playerCallback.onRenderStart();
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    playerCallback.onBufferingStart();
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    playerCallback.onBufferingEnd();
                }
                return true;
            }
        });
        videoView.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                if (playerCallback != null) {
                    playerCallback.onBufferingUpdate(percent);
                }
            }
        });
        videoView.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                startSeek = 0;
                if (playerCallback != null) {
                    playerCallback.onSeekComplete();
                }
            }
        });
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                handler.removeCallbacks(progressTask);
                if (playerCallback != null) {
                    playerCallback.onCompletion();
                }
            }
        });
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                prepared = false;
                handler.removeCallbacks(progressTask);
                if (playerCallback != null) {
                    playerCallback.onError(what, extra, "play error " + what + "/" + extra + " " + url);
                }
                return true;
            }
        });
    }

    public void setPlayerCallback(PlayerCallback callback) {
        this.playerCallback = callback;
    }

    /**
     * 当前播放内容（媒资、剧集、视频 id，名称，类型）
     */
    public void setMediaInfo(long mediaId, long seriesId, long videoId, String mediaName, String seriesName, int videoType) {
        this.mediaId = mediaId;
        this.seriesId = seriesId;
        this.videoId = videoId;
        this.mediaName = mediaName;
        this.seriesName = seriesName;
        this.videoType = videoType;
    }

    public void play(String url, long seekTime) {
        play(url, seekTime, null);
    }

    /**
     * 准备播放 url，准备好后从 seekTime（毫秒）开始
     */
    public void play(String url, long seekTime, String tailerImg) {
        this.url = url;
        this.startSeek = seekTime;
        prepared = false;
        handler.removeCallbacks(progressTask);
        if (playerDecode >= 0 && playerDecode != codecInUse) {
            codecInUse = playerDecode;
            videoView.initPlayer(playerDecode);
        }
        videoView.playPath(url);
    }

    /**
     * 直接起播（直播等不需要片尾图的内容）
     */
    public void quickPlay(String url, long seekTime, String tailerImg) {
        play(url, seekTime, null);
    }

    public String getUrl() {
        return url;
    }

    public long getStartSeek() {
        return startSeek;
    }

    public IMediaPlayer getMediaPlayer() {
        return videoView.getMediaPlayer();
    }

    public void start() {
        if (!prepared) {
            return;
        }
        videoView.startPlayer();
        handler.removeCallbacks(progressTask);
        handler.postDelayed(progressTask, PROGRESS_INTERVAL);
        if (playerCallback != null) {
            playerCallback.onPlaying();
        }
    }

    public void pause() {
        handler.removeCallbacks(progressTask);
        if (videoView.isPlaying()) {
            videoView.pausePlayer();
            if (playerCallback != null) {
                playerCallback.onPaused();
            }
        }
    }

    public void pausePlay() {
        pause();
    }

    public void resumePlay() {
        start();
    }

    public void stop() {
        handler.removeCallbacks(progressTask);
        videoView.stopPlayer();
        prepared = false;
        if (playerCallback != null) {
            playerCallback.onStopped();
        }
    }

    /**
     * 回到未播放状态（地址与起播位置清空）
     */
    public void reset() {
        handler.removeCallbacks(progressTask);
        if (videoView.getMediaPlayer() != null) {
            videoView.getMediaPlayer().reset();
        }
        prepared = false;
        url = null;
        startSeek = 0;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        videoView.prepareRelease();
        videoView.releasePlayer();
        videoView.releaseView();
        prepared = false;
        if (playerCallback != null) {
            playerCallback.onRelease();
        }
        playerCallback = null;
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public long getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public void seekTo(int position) {
        if (!prepared) {
            return;
        }
        if (playerCallback != null) {
            playerCallback.onSeekStart();
        }
        videoView.seekToPosition(position);
    }

    /**
     * 全屏时视频铺满，小窗时为 setPlayerSize 的大小；container 不为空时把播放页移入其中
     */
    public void switchScreen(boolean fullScreen, ViewGroup container) {
        if (container != null && getParent() != container) {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            container.addView(this);
        }
        LayoutParams params = (LayoutParams) videoView.getLayoutParams();
        if (fullScreen || playerWidth <= 0 || playerHeight <= 0) {
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.MATCH_PARENT;
        } else {
            params.width = playerWidth;
            params.height = playerHeight;
        }
        videoView.setLayoutParams(params);
    }
}
