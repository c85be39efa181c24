/*
 * Holds focus-frame dimensions as static fields. The initial values apply until initFocusSizes
 * recomputes four of them from the height of the focus mipmap. focusStrokeWidth is never
 * recomputed.
 */
package cn.evvidor.tv.focus;

import android.graphics.Bitmap;

import cn.evvidor.core.common.CoreManager;
import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.util.BitmapUtils;
import cn.evvidor.tv.R;

public class FocusSizes {
    public static int focusInset = 20;
    public static int focusOffsetY = 54;
    public static int focusOffsetX = 88;
    public static int focusRadius = 44;
    public static int focusStrokeWidth = 21;

    public static void initFocusSizes() {
        // 屏幕密度为213时缩小焦点尺寸
        if (ScreenAdapter.screenDpi == 213) {
            scaleFocusSizes(0.8875f);
        } else {
            scaleFocusSizes(1.0f);
        }
    }

    private static void scaleFocusSizes(float scale) {
        Bitmap bitmap = BitmapUtils.decodeResource(CoreManager.getAppContext(), R.mipmap.focus);
        // Integer division happens before the float scale is applied. For a height of 182 and a
        // scale of 1.0 this gives 18 - 2 + 3 = 19. With a scale of 0.8875 it gives 15.975,
        // truncated to 15, so the result is 16.
        focusInset = (int) (18 * bitmap.getHeight() / 182 * scale) - 2 + 3;
        focusOffsetY = (int) (51 * bitmap.getHeight() / 182 * scale) + 3;
        focusOffsetX = (int) (86 * bitmap.getHeight() / 182 * scale) + 3;
        focusRadius = (int) (48 * bitmap.getHeight() / 182 * scale);
        bitmap.recycle();
    }
}
