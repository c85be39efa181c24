/*
 * Keeps a single PlaybackEngine at a time and forwards playback events to it. setPlayInfo caches
 * source fields and marks them pending. play then replaces the engine through recreatePlayer and
 * pushes the cached fields once via applyPendingInfo, before the data source is set. stop, release
 * and stopWithReason close the engine with the given timestamp and drop the reference, so later
 * calls do nothing until the next play. Buffering events save the engine's state and restore it
 * afterwards, and startTicking hands a heartbeat task to a shared pool that reads player and
 * isBuffering from another thread.
 */
package cn.braletor.terminalsdk.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.braletor.terminalsdk.base.config.SystemConfig;
import cn.braletor.terminalsdk.base.jni.JniThreadPool;
import cn.braletor.terminalsdk.base.utils.LogUtil;
import cn.braletor.terminalsdk.bean.PlayInfo;

/**
 * 播放器终端封装
 * <p>
 * 单例模式，管理播放状态上报、缓冲指标等
 */
public class PlayerClient {

    private static final String TAG = "PlayerClient";

    /** 缓冲开始事件类型 */
    public final int BUFFERING_START_EVENT = 701;
    /** 缓冲结束事件类型 */
    public final int BUFFERING_END_EVENT = 702;

    /** 当前播放引擎 */
    PlaybackEngine player;
    /**
     * Engine state captured at buffering start and restored at buffering end; if it is null or
     * empty, "2" is used instead.
     */
    private String stateBeforeBuffering;
    /**
     * Read by TimeTickTask: when true, the heartbeat stops buffer timing before reporting and
     * restarts it afterwards.
     */
    boolean isBuffering = false;

    // ==== 播放信息字段 ====
    private String sourceId = "null";
    /**
     * String fields default to the literal text "null", so the engine never receives a Java null
     * for them.
     */
    private String sourceUrl = "null";
    private String sourceName = "null";
    private int totalDuration;
    private int quality;
    private int bitrate;
    private String programId = "null";

    // ==== 播放信息待同步标志 ====
    private boolean needsSync = false;

    /** 单例实例 */
    private static volatile PlayerClient instance;

    /**
     * The constructor is public, so instances other than the singleton can exist, each with its
     * own engine.
     */
    public PlayerClient() {
    }

    /**
     * 获取单例实例
     */
    public static PlayerClient getInstance() {
        // Double-checked locking: the volatile field makes the fully constructed instance visible
        // to threads that skip the lock.
        if (instance == null) {
            synchronized (PlayerClient.class) {
                if (instance == null) {
                    instance = new PlayerClient();
                }
            }
        }
        return instance;
    }

    /**
     * 设置需要上传的播放信息
     *
     * @param info 播放信息实体
     */
    public void setPlayInfo(PlayInfo info) {
        // Values are only cached here and reach an engine on the next play. Null strings become
        // "null" and ints are copied as they are; a null info throws NullPointerException after
        // needsSync is already set.
        needsSync = true;
        sourceId = info.getSourceId() != null ? info.getSourceId() : "null";
        sourceUrl = info.getSourceUrl() != null ? info.getSourceUrl() : "null";
        sourceName = info.getSourceName() != null ? info.getSourceName() : "null";
        totalDuration = info.getTotalDuration();
        bitrate = info.getBitrate();
        programId = info.getProgramId() != null ? info.getProgramId() : "null";
    }

    /**
     * 播放指定地址
     *
     * @param url 播放地址
     */
    public void play(String url, long builtInTime) {
        // A null or empty url returns before recreatePlayer, so the current engine keeps running
        // untouched.
        if (TextUtils.isEmpty(url)) {
            Log.e("54007", "setPlayDataSource----null");
            return;
        }
        // The engine must be recreated first so the pending info lands on the new one. If no
        // Context is available, player stays null, the data source is skipped and needsSync stays
        // true.
        recreatePlayer(builtInTime);
        applyPendingInfo();
        if (player != null) {
            player.setDataSource(url);
        }
    }

    /**
     * 停止播放（完成播放）
     */
    public void stop(long builtInTime) {
        if (player != null) {
            player.updateTime(builtInTime);
            player.updateDuration(builtInTime);
            player.finish();
            player = null;
        }
    }

    /**
     * 跳转到指定播放位置
     *
     * @param newCurPosition 新的播放位置
     */
    public void seek(long newCurPosition) {
        // Seek start and completion are reported back to back, so the engine sees the jump as
        // instantaneous.
        if (player != null) {
            player.onSeekStart();
            player.onSeekComplete(newCurPosition);
        }
    }

    /**
     * 缓冲状态回调
     *
     * @param bufferingStatus 缓冲状态值
     */
    public void onBufferingChanged(int bufferingStatus) {
        // 701 starts buffering and 702 ends it; any other value is ignored.
        if (bufferingStatus == BUFFERING_START_EVENT) {
            LogUtil.debug(TAG, "BUFFERING_START");
            System.currentTimeMillis();
            if (player != null) {
                player.onBufferStart();
                player.startBufferTiming();
                // The prior state is read only after buffer timing starts, then overwritten with
                // "4" for the duration of buffering.
                stateBeforeBuffering = player.getPlayState();
                player.setPlayState("4");
            }
        } else if (bufferingStatus == BUFFERING_END_EVENT) {
            LogUtil.debug(TAG, "BUFFERING_end");
            if (player != null) {
                player.onBufferEnd();
                player.stopBufferTiming();
                if (TextUtils.isEmpty(stateBeforeBuffering)) {
                    player.setPlayState("2");
                } else {
                    player.setPlayState(stateBeforeBuffering);
                }
            }
        }
    }

    /**
     * 强制释放播放器
     */
    public void release(long builtInTime) {
        // Same sequence as stop: time and duration are stamped before finish, and the reference is
        // then dropped.
        if (player != null) {
            player.updateTime(builtInTime);
            player.updateDuration(builtInTime);
            player.finish();
            player = null;
        }
    }

    /**
     * 停止播放（带原因）
     */
    public void stopWithReason(String reason, String result, long builtInTime) {
        if (player != null) {
            // The reason is set before finish so it is part of what the engine finalizes.
            player.setStopReason(reason, result);
            player.updateTime(builtInTime);
            player.updateDuration(builtInTime);
            player.finish();
            player = null;
        }
    }

    /**
     * 暂停状态上传
     */
    public void pause() {
        if (player != null) {
            player.setPlayState("2");
        }
    }

    /**
     * 继续播放状态上传
     */
    public void resume() {
        if (player != null) {
            player.setPlayState("3");
        }
    }

    /**
     * 更新播放进度
     */
    public void updateProgress(long curPosition, long builtInTime) {
        if (player != null) {
            player.updateTime(builtInTime);
            player.setPlayState("2");
            player.setPosition(curPosition);
        }
    }

    /**
     * 提交一次时间心跳任务
     */
    public void startTicking(long builtInTime) {
        // builtInTime is captured in the task, which runs later on the pool against whichever
        // engine is current then.
        JniThreadPool.getInstance().execute(new TimeTickTask(this, builtInTime));
    }

    /**
     * 应用播放信息到播放器
     */
    private void applyPendingInfo() {
        // needsSync is cleared only when an engine exists, so info set while there is no engine
        // waits for a later play.
        if (player != null && needsSync) {
            needsSync = false;
            player.setSourceId(sourceId);
            player.setSourceUrl(sourceUrl);
            player.setSourceName(sourceName);
            player.setTotalDuration(totalDuration);
            player.setBitrate(bitrate);
            player.setProgramId(programId);
            player.setQuality(quality);
            // Category, column and topic ids are always reset to empty strings.
            player.setCategoryId("");
            player.setColumnId("");
            player.setTopicId("");
        }
    }

    /**
     * An existing engine is finished with the timestamp first. A replacement is created and
     * initialized only when SystemConfig has a Context, so a null Context leaves player null.
     */
    private void recreatePlayer(long builtInTime) {
        Context context = SystemConfig.getContext();
        if (player != null) {
            player.updateTime(builtInTime);
            player.updateDuration(builtInTime);
            player.finish();
            player = null;
            if (context != null) {
                player = new PlaybackEngine(context);
                player.init();
            }
        } else {
            if (context != null) {
                PlaybackEngine newPlayer = new PlaybackEngine(context);
                player = newPlayer;
                newPlayer.init();
            }
        }
    }

}
