package cn.evvidor.core.common.display;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕适配：界面按 1920x1080 的设计稿编写，按当前屏幕宽度等比换算成像素。
 * -1 (MATCH_PARENT) 与 -2 (WRAP_CONTENT) 原样返回。
 */
public final class ScreenAdapter {
    /** 设计稿宽度 */
    private static final int DESIGN_WIDTH = 1920;

    public static int screenWidth = 1920;
    public static int screenHeight = 1080;
    public static int screenDpi = DisplayMetrics.DENSITY_DEFAULT;

    private static float scale = 1f;

    private ScreenAdapter() {
    }

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // 横屏电视：取长边为宽
        screenWidth = Math.max(dm.widthPixels, dm.heightPixels);
        screenHeight = Math.min(dm.widthPixels, dm.heightPixels);
        screenDpi = dm.densityDpi;
        scale = (float) screenWidth / DESIGN_WIDTH;
    }

    /** 设计稿尺寸转为屏幕像素 */
    public static int toDesign(int value) {
        if (value == -1 || value == -2) {
            return value;
        }
        return Math.round(value * scale);
    }

    public static float toDesignFloat(float value) {
        if (value == -1f || value == -2f) {
            return value;
        }
        return value * scale;
    }

    public static int toPx(int value) {
        return toDesign(value);
    }
}
