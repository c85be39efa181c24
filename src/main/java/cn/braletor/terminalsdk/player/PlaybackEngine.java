package cn.braletor.terminalsdk.player;

import android.content.Context;

import cn.braletor.terminalsdk.base.TerminalSdk;
import cn.braletor.terminalsdk.base.jni.JNIInterface;
import cn.braletor.terminalsdk.base.jni.JniThreadPool;
import cn.braletor.terminalsdk.base.utils.LogUtil;

import com.alibaba.fastjson.JSON;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;

/**
 * 一次播放的上报：记录节目信息、播放状态、进度、缓冲和网速，心跳和结束时以
 * “动作=URL 编码的 JSON” 经 native ReportPlayLog 上报。
 */
class PlaybackEngine {
    private static final String TAG = "PlaybackEngine";

    final Context context;
    boolean prepared;
    int sampleCount;
    int accumulated;
    String key;
    String value;
    final Entry reporter = new Entry();
    final Entry tracker = new Entry();

    private final Map<String, Object> info = new LinkedHashMap<>();
    private String playState = "1";
    private long bufferStart;
    private long bufferTime;
    private int bufferCount;
    private int seekCount;
    private Timer timer;

    /**
     * 一条上报的键和值。
     */
    static class Entry {
        String key;
        String value;

        void setKey(String key) {
            this.key = key;
        }

        void setValue(String value) {
            this.value = value;
        }
    }

    PlaybackEngine(Context context) {
        this.context = context;
    }

    /**
     * 记下开始时间，每秒采一次网速。
     */
    void init() {
        info.put("startTime", System.currentTimeMillis());
        timer = new Timer();
        timer.schedule(new ProgressTimerTask(this), 1000L, 1000L);
    }

    void setDataSource(String url) {
        info.put("url", url);
        prepared = true;
        setPlayState("3");
    }

    void updateTime(long time) {
        info.put("time", time);
    }

    void updateDuration(long duration) {
        info.put("duration", duration);
    }

    void finish() {
        if (timer != null) {
            timer.cancel();
        }
        stopBufferTiming();
        info.put("endTime", System.currentTimeMillis());
        report("finish");
        prepared = false;
    }

    void onSeekStart() {
        info.put("seekCount", ++seekCount);
    }

    void onSeekComplete(long position) {
        setPosition(position);
    }

    void onBufferStart() {
        info.put("bufferCount", ++bufferCount);
    }

    void onBufferEnd() {
        info.put("bufferEnd", System.currentTimeMillis());
    }

    void startBufferTiming() {
        bufferStart = System.currentTimeMillis();
    }

    void stopBufferTiming() {
        if (bufferStart > 0) {
            bufferTime += System.currentTimeMillis() - bufferStart;
            bufferStart = 0;
            info.put("bufferTime", bufferTime);
        }
    }

    String getPlayState() {
        return playState;
    }

    void setPlayState(String state) {
        playState = state;
        info.put("state", state);
    }

    void setStopReason(String reason, String result) {
        info.put("stopReason", reason);
        info.put("stopResult", result);
    }

    void setPosition(long position) {
        info.put("position", position);
    }

    void setSourceId(String sourceId) {
        info.put("sourceId", sourceId);
    }

    void setSourceUrl(String sourceUrl) {
        info.put("sourceUrl", sourceUrl);
    }

    void setSourceName(String sourceName) {
        info.put("sourceName", sourceName);
    }

    void setProgramId(String programId) {
        info.put("programId", programId);
    }

    void setCategoryId(String categoryId) {
        info.put("categoryId", categoryId);
    }

    void setColumnId(String columnId) {
        info.put("columnId", columnId);
    }

    void setTopicId(String topicId) {
        info.put("topicId", topicId);
    }

    void setTotalDuration(int totalDuration) {
        info.put("totalDuration", totalDuration);
    }

    void setBitrate(int bitrate) {
        info.put("bitrate", bitrate);
    }

    void setQuality(int quality) {
        info.put("quality", quality);
    }

    void reportHeartbeat() {
        report("heartbeat");
    }

    void recordSpeed(int speed) {
        info.put("speed", speed);
    }

    void updateAverage(int average) {
        info.put("averageSpeed", average);
    }

    void logValue(String value) {
        LogUtil.debug(TAG, key + " : " + value);
    }

    /**
     * 上报 reporter 中的一条。
     */
    void flush() {
        String data = reporter.key + "=" + reporter.value;
        JNIInterface.getInstance().ReportPlayLog(TerminalSdk.handleId, 0, data, data.getBytes().length);
        LogUtil.debug(TAG, "report " + tracker.key);
    }

    private void report(String action) {
        key = action;
        value = JSON.toJSONString(info);
        JniThreadPool.getInstance().execute(new UrlEncodeTask(this));
    }
}
