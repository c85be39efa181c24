package cn.evvidor.core.common.focus;

import androidx.core.content.ContextCompat;

import cn.evvidor.core.common.CoreManager;

/**
 * 通过应用上下文读取资源
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static String getString(int resId) {
        return CoreManager.getAppContext().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(CoreManager.getAppContext(), resId);
    }
}
