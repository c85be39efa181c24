package cn.evvidor.core.common.focus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间与本地编号工具
 */
public final class DeviceUtils {
    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    private DeviceUtils() {
    }

    /** 当前时间毫秒 */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** 日志本地编号：当前毫秒 */
    public static long getLocalId() {
        return System.currentTimeMillis();
    }

    public static long generateId() {
        return System.currentTimeMillis();
    }

    /** 右上角时钟文字 */
    public static String getTimeText() {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
    }

    /**
     * 不足一天的值按时长显示（mm:ss 或 HH:mm:ss），否则按时间点显示
     */
    public static String formatTime(long time) {
        if (time < ONE_DAY) {
            long total = Math.max(0, time) / 1000;
            long h = total / 3600;
            long m = total % 3600 / 60;
            long s = total % 60;
            return h > 0 ? String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s)
                    : String.format(Locale.CHINA, "%02d:%02d", m, s);
        }
        return formatDateTime(time);
    }

    public static String formatDateTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    public static String formatTimestamp(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /** "yyyy-MM-dd HH:mm:ss" 转毫秒，解析失败为 0 */
    public static long parseTimeMillis(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }
}
