package cn.evvidor.core.common.scale;

import cn.evvidor.core.common.display.ScreenAdapter;

/**
 * 设计稿尺寸换算，与 ScreenAdapter 同一比例
 */
public final class ScaleUtils {

    private ScaleUtils() {
    }

    public static int toDesign(int value) {
        return ScreenAdapter.toDesign(value);
    }

    public static float toDesign(float value) {
        return ScreenAdapter.toDesignFloat(value);
    }
}
