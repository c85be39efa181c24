package cn.braletor.terminalsdk.base.utils;

import android.util.Log;

public class LogUtil {
    private static boolean showLog = false;

    public static void debug(String tag, String msg) {
        if (showLog) {

            if (tag == null) {
                tag = "cibn_log";
            }

            if (msg == null) {
                msg = "";
            }
            Log.d(tag, msg);
        }
    }

    public static void debug(String msg) {
        debug(null, msg);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (showLog) {

            if (tag == null) {
                tag = "cibn_log";
            }

            if (msg == null) {
                msg = "";
            }

            Log.d(tag, msg, tr);
        }
    }

    public static void error(String tag, String msg) {

        if (tag == null) {
            tag = "cibn_log";

        }

        if (msg == null) {

            msg = "";
        }
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {

        if (tag == null) {
            tag = "cibn_log";

        }

        if (msg == null) {

            msg = "";
        }
        Log.e(tag, msg, tr);
    }

    public static void info(String msg) {
        info(null, msg);
    }

    public static void info(String tag, String msg) {

        if (tag == null) {
            tag = "cibn_log";

        }

        if (msg == null) {

            msg = "";
        }
        Log.i(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        if (tag == null) {
            tag = "cibn_log";

        }

        if (msg == null) {

            msg = "";
        }
        Log.v(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (tag == null) {
            tag = "cibn_log";

        }

        if (msg == null) {

            msg = "";
        }
        Log.w(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        if (tag == null) {
            tag = "cibn_log";

        }

        if (msg == null) {

            msg = "";
        }
        Log.w(tag, msg, tr);
    }

    public static void enable() {

        LogUtil.setShowLog(true);
    }

    private static void setShowLog(boolean showLog) {
        LogUtil.showLog = showLog;
    }

    /**
     * 解决android log 打印超过4k就截断问题
     */

    public static void debugLong(String msg, String info) {
        if (msg == null) {
            return;
        }
        if (info == null) {
            return;
        }
        if (msg.length() == 0) {
            return;
        }
        if (info.length() == 0) {
            return;
        }

        if (info.length() > 4096) {
            while (info.length() > 4096) {
                String tmp = info.substring(0, 4096);
                info = info.substring(4096);
                LogUtil.debug(msg, tmp);
            }

        }

        LogUtil.debug(msg, info);

    }

    /**
     * 打印信息太长 也存在截断问题
     *
     * @param msg
     * @param info
     */
    public static void infoLong(String msg, String info) {

        long size = info.length();


        if (size < 2000 || size == 2000) {
            Log.i(msg, info);
        } else {
            while (info.length() > 2000) {
                String tmp = info.substring(0, 2000);
                info = info.substring(2000);
                Log.i(msg, tmp);
            }

            Log.i(msg, info);
        }
    }

    /**
     * 打印信息太长 也存在截断问题(带判断是否是debug模式)
     *
     * @param msg
     * @param info
     */
    public static void debugLongGuarded(String msg, String info) {
        if(!showLog){
            return;
        }

        long size = info.length();


        if (size < 2000 || size == 2000) {
            Log.d(msg, info);
        } else {
            while (info.length() > 2000) {
                String tmp = info.substring(0, 2000);
                info = info.substring(2000);
                Log.d(msg, tmp);
            }

            Log.d(msg, info);
        }
    }
}
