package cn.evvidor.tv.utils;

import android.net.TrafficStats;
import android.os.SystemClock;

/**
 * 缓冲时显示的网速：getDownloadSpeed() 返回自上次取样以来的下载速度（KB/s），每秒取样一次
 */
public class TimeUtils {

    private static long lastRxBytes = -1;
    private static long lastSampleTime;

    public static synchronized long getDownloadSpeed() {
        long rxBytes = TrafficStats.getTotalRxBytes();
        long now = SystemClock.elapsedRealtime();
        long speed = 0;
        if (rxBytes >= 0 && lastRxBytes >= 0 && now > lastSampleTime) {
            speed = (rxBytes - lastRxBytes) * 1000 / (now - lastSampleTime) / 1024;
        }
        lastRxBytes = rxBytes;
        lastSampleTime = now;
        return Math.max(speed, 0);
    }
}
