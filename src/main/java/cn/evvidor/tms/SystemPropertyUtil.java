/*
 * Reads and writes Android system properties by reflection on the hidden
 * android.os.SystemProperties class, so the code compiles without that platform API. Any failure
 * is logged and swallowed, and a failed read returns an empty string.
 */
package cn.evvidor.tms;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import cn.evvidor.core.common.focus.Logger;

import java.lang.reflect.Method;

public class SystemPropertyUtil {

    public static String getSystemProperty(String key) {
        String value = "";
        try {
            @SuppressLint("PrivateApi")
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // The first argument to invoke is ignored because get is static. Passing null as the
            // default lets an unset property come back null or empty, which the next check turns
            // into "".
            value = (String) (get.invoke(c, key, null));
            if (TextUtils.isEmpty(value)) {
                value = "";
            }
        } catch (Exception e) {
            Logger.log("get system property " + key + "failed, e=" + e);
        }

        return value;
    }

    public static void setSystemProperty(String key, String value) {
        try {
            @SuppressLint("PrivateApi")
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method set = c.getMethod("set", String.class, String.class);
            value = (String) (set.invoke(c, key, value));
            if (TextUtils.isEmpty(value)) {
            }
        } catch (Exception e) {
            Logger.log("set system property " + key + ":" + value + "failed, e=" + e);
        }

    }
}
