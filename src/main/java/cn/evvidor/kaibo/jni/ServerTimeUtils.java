/*
 * Returns the local millisecond clock plus the value native getServeTime gives for
 * AppInitializer's handle.
 */
package cn.evvidor.kaibo.jni;

import cn.evvidor.tv.AppInitializer;

public class ServerTimeUtils {
    /**
     * 获取当前时间的时间戳
     */
    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis() + JNIInterface.getInstance().getServeTime(AppInitializer.jniHandle);
    }
}
