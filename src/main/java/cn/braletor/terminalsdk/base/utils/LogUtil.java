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

    public static void debugLong(String tag, String msg) {
        if (tag == null) {
            return;
        }
        if (msg == null) {
            return;
        }
        if (tag.length() == 0) {
            return;
        }
        if (msg.length() == 0) {
            return;
        }

        if (msg.length() > 4096) {
            while (msg.length() > 4096) {
                String tmp = msg.substring(0, 4096);
                msg = msg.substring(4096);
                LogUtil.debug(tag, tmp);
            }

        }

        LogUtil.debug(tag, msg);

    }

    /**
     * 打印信息太长 也存在截断问题
     *
     * @param tag
     * @param msg
     */
    public static void infoLong(String tag, String msg) {

        long size = msg.length();


        if (size < 2000 || size == 2000) {
            Log.i(tag, msg);
        } else {
            while (msg.length() > 2000) {
                String tmp = msg.substring(0, 2000);
                msg = msg.substring(2000);
                Log.i(tag, tmp);
            }

            Log.i(tag, msg);
        }
    }

    /**
     * 打印信息太长 也存在截断问题(带判断是否是debug模式)
     *
     * @param tag
     * @param msg
     */
    public static void debugLongGuarded(String tag, String msg) {
        if(!showLog){
            return;
        }

        long size = msg.length();


        if (size < 2000 || size == 2000) {
            Log.d(tag, msg);
        } else {
            while (msg.length() > 2000) {
                String tmp = msg.substring(0, 2000);
                msg = msg.substring(2000);
                Log.d(tag, tmp);
            }

            Log.d(tag, msg);
        }
    }
}
