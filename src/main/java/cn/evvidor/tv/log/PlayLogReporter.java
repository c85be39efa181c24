/*
 * Tracks one playback session and sends three log kinds through LogReporter.reportCommonLog: type
 * 6 at start, type 7 cut logs carrying an average bitrate every 20 timer ticks, and type 8 at the
 * end with stall count, start delay, error and status. Setters copy metadata into the beans and
 * should run before startReport. startReport stamps a shared playId and starts a one-second daemon
 * Timer. Each stop variant sets an end status and calls stopReport, which the playing flag limits
 * to one end log per session. The timer thread updates the counters and cutLogBean while the other
 * methods run on the caller's thread.
 */
package cn.evvidor.tv.log;

import android.util.Log;

import cn.evvidor.core.common.focus.DeviceUtils;
import cn.evvidor.tv.config.AppConfig;
import cn.evvidor.tv.log.beans.PlayerCutLogBean;
import cn.evvidor.tv.log.beans.PlayerEndLogBean;
import cn.evvidor.tv.log.beans.PlayerStartLogBean;
import cn.evvidor.tv.utils.BitrateUtils;

import com.alibaba.fastjson.JSON;

import java.util.Timer;
import java.util.TimerTask;

public class PlayLogReporter {
    private static final String TAG = "PlayLogReport";

    private Timer timer;
    private TimerTask bitrateTask;
    /**
     * Holds the start timestamp until calculateStartDelay, which briefly reuses it to hold the
     * delay and then clears it.
     */
    private long startTime;
    private long pauseStartTime;
    private long seekStartTime;
    private long bufferStartTime;
    private long switchStartTime;
    /**
     * sampleCount and bitrateSum accumulate only qualifying samples within the current 20-tick
     * window.
     */
    private int sampleCount;
    private int bitrateSum;
    private long playId;
    private int tickCount = 0;
    private int catonCount = 0;
    /**
     * Set true by startReport and used by stopReport to send only one end log per session.
     */
    public boolean playing = false;
    private PlayerCutLogBean cutLogBean = new PlayerCutLogBean();
    private PlayerEndLogBean endLogBean = new PlayerEndLogBean();
    private PlayerStartLogBean startLogBean = new PlayerStartLogBean();

    public void setMid(long mid) {
        cutLogBean.setMid(mid);
        endLogBean.setMid(mid);
        startLogBean.setMid(mid);
    }

    public void setVideoName(String videoName) {
        startLogBean.setVideoName(videoName);
        // Length fields record character counts; a null name throws here.
        startLogBean.setVnlen(videoName.length());
        endLogBean.setVideoName(videoName);
        endLogBean.setVnlen(videoName.length());
    }

    public void setSid(long sid) {
        cutLogBean.setSid(sid);
        endLogBean.setSid(sid);
        startLogBean.setSid(sid);
    }

    public void setVid(long vid) {
        cutLogBean.setVid(vid);
        endLogBean.setVid(vid);
        startLogBean.setVid(vid);
    }

    public void setSName(String sName) {
        startLogBean.setsName(sName);
        startLogBean.setSnlen(sName.length());
        endLogBean.setsName(sName);
        endLogBean.setSnlen(sName.length());
    }

    public void setPlayType(int playType) {
        startLogBean.setPlaytype(playType);
    }

    public void setPlayUrl(String playUrl) {
        startLogBean.setPlayurl(playUrl);
        startLogBean.setPulen(playUrl.length());
    }

    //开始上报播放信息
    public void startReport() {
        playing = true;
        playId = System.currentTimeMillis();
        startLogBean.setPlayid(playId);
        endLogBean.setPlayid(playId);
        cutLogBean.setPlayid(playId);
        // Long.parseLong throws NumberFormatException if the configured channel id or build number
        // is not numeric.
        startLogBean.setPackageid(Long.parseLong(AppConfig.channelId));
        startLogBean.setEpgid(Long.parseLong(AppConfig.buildNumber));
        startTime = DeviceUtils.getCurrentTime();
        startLogBean.setLocalid(DeviceUtils.getCurrentTime());
        sendLog(6, JSON.toJSONString(startLogBean));
        // Cancels any running timer so calling startReport twice leaves only one sampling task.
        if (timer != null) {
            timer.cancel();
        }
        // A daemon timer thread does not keep the process alive.
        timer = new Timer(true);
        // samples the bitrate every second and sends a cut log every 20 ticks
        bitrateTask = new TimerTask() {
            @Override
            public void run() {
                tickCount++;
                long bitrate = BitrateUtils.getBitrate();
                // Samples below 50 are left out of the average: samples 100, 30 and 200 give 300/2
                // = 150, and Math.max keeps a window with no qualifying sample from dividing by
                // zero, reporting 0.
                if (bitrate >= 50L) {
                    sampleCount++;
                    bitrateSum += (int) bitrate;
                }
                if (tickCount >= 20) {
                    cutLogBean.setBitrate(bitrateSum / Math.max(sampleCount, 1));
                    reportPlayCut();
                    tickCount = 0;
                    sampleCount = 0;
                    bitrateSum = 0;
                }
            }
        };
        // The first run happens at once, so the 20th tick and first cut log arrive about 19
        // seconds after start, and then every 20 seconds.
        timer.schedule(bitrateTask, 0L, 1000L);
    }

    //停止播放
    public void stopReport() {
        if (!playing) {
            return;
        }
        playing = false;
        // Reports one less than the number of onCaton calls, clamped at zero: three calls report
        // 2, one or zero calls report 0.
        if (--catonCount <= 0) {
            catonCount = 0;
        }
        endLogBean.setCatonnum(catonCount);
        catonCount = 0;
        endLogBean.setLocalid(DeviceUtils.getCurrentTime());
        sendLog(8, JSON.toJSONString(endLogBean));
        // Clears the per-session end fields after sending so the next session's end log does not
        // inherit an error or delay.
        endLogBean.setCatonnum(0);
        endLogBean.setEdlen(0);
        endLogBean.setErrordesc("");
        endLogBean.setDelay(0);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (bitrateTask != null) {
            bitrateTask.cancel();
            bitrateTask = null;
        }
    }

    public void reportPlayCut() {
        cutLogBean.setLocalid(DeviceUtils.getCurrentTime());
        sendLog(7, JSON.toJSONString(cutLogBean));
    }

    private void sendLog(int type, String json) {
        Log.d(TAG, type + " - " + json);
        LogReporter.reportCommonLog(type, json);
    }

    // start delay measured from startReport()
    public void calculateStartDelay() {
        // With a start at 1000 ms and a call at 1750 ms the delay is 750; call once per session
        // after startReport, because startTime is reset to 0 afterwards.
        startTime = DeviceUtils.getCurrentTime() - startTime;
        endLogBean.setDelay((int) startTime);
        startTime = 0L;
    }

    public void stopWithSuccess() {
        endLogBean.setPlaystatus(1);
        stopReport();
    }

    public void onCaton() {
        catonCount++;
    }

    /**
     * For what=1 and extra=-1004 the description is "error1--1004" with length 12, and status 2
     * marks failure; stopWithSuccess uses 1 and the stop or release paths use 0.
     */
    public void stopWithError(int what, int extra) {
        String errorDesc = "error" + what + "-" + extra;
        endLogBean.setErrordesc(errorDesc);
        endLogBean.setEdlen(errorDesc.length());
        endLogBean.setPlaystatus(2);
        stopReport();
    }

    /**
     * The cut status persists in cutLogBean across cut logs and sessions, because stopReport does
     * not reset it.
     */
    public void markCutSuccess() {
        cutLogBean.setPlaystatus(1);
    }

    public void markCutFailed() {
        cutLogBean.setPlaystatus(2);
    }

    public void onPlayStop() {
        endLogBean.setPlaystatus(0);
        stopReport();
    }

    public void onPlayRelease() {
        endLogBean.setPlaystatus(0);
        stopReport();
    }

    public void reqPlayStart() {
    }

    public void recvPlayerCompletedMsg() {
    }
}
