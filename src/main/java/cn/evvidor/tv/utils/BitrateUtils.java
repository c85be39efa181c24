package cn.evvidor.tv.utils;

import android.net.TrafficStats;
import android.os.SystemClock;

/**
 * 播放码率取样：自上次取样以来本应用收到的数据速率（kbps）
 */
public class BitrateUtils {

    private static long lastRxBytes = -1;
    private static long lastSampleTime;

    public static synchronized long getBitrate() {
        long rxBytes = TrafficStats.getUidRxBytes(android.os.Process.myUid());
        long now = SystemClock.elapsedRealtime();
        long bitrate = 0;
        if (rxBytes >= 0 && lastRxBytes >= 0 && now > lastSampleTime) {
            bitrate = (rxBytes - lastRxBytes) * 8 / (now - lastSampleTime);
        }
        lastRxBytes = rxBytes;
        lastSampleTime = now;
        return Math.max(bitrate, 0);
    }
}
