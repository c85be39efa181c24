/*
 * Estimates download speed in KB/s from the device-wide received-byte counter. The previous sample
 * is kept in static fields shared by all callers.
 */
package cn.braletor.terminalsdk.base.utils;

import android.content.Context;
import android.net.TrafficStats;

public class TrafficSpeed {

    private static long lastTotalRxBytes = 0;
    private static long lastTimeStamp = 0;

    public static long getRxKilobytes(Context mContext) {

        long rxKilobytes=0;
        try {
            // The app's own uid counter only checks for support. The value returned is the total
            // for all network interfaces, in whole KB, or 0 when unsupported or on any Throwable.
            if (TrafficStats.getUidRxBytes(mContext.getApplicationInfo().uid)!=TrafficStats.UNSUPPORTED) {
                // b to kb
                rxKilobytes = TrafficStats.getTotalRxBytes() / 1024;
            }
        } catch (Throwable e) {

        }
        return rxKilobytes;
    }

    public static long getDownloadSpeed(Context mContext) {
        long nowTotalRxBytes = getRxKilobytes(mContext);
        long nowTimeStamp = System.currentTimeMillis();
        // Calls in the same millisecond return 0 without updating the sample. Example: 1500 KB
        // then 2000 KB, 2000 ms apart, gives 500 * 1000 / 2000 = 250 KB/s. Because lastTimeStamp
        // starts at 0, the first call divides by the time since the epoch, so it returns about 0
        // and mainly seeds the sample.
        if(nowTimeStamp - lastTimeStamp != 0){
            long speed = (nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp);// KB/s
            lastTimeStamp = nowTimeStamp;
            lastTotalRxBytes = nowTotalRxBytes;
            return speed;
        }
        return 0;
    }


}
