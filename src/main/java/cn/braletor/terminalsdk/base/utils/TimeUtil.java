package cn.braletor.terminalsdk.base.utils;

import java.util.Locale;

public class TimeUtil {

    /**
     * 毫秒转为 HH:mm:ss。
     */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
