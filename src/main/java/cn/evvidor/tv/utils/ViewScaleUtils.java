/*
 * Animates a focus zoom on a view through its ViewPropertyAnimator. Views that take up more of the
 * screen get a smaller scale, and the raising variants also lift the view by a fortieth of its
 * height. resetScale returns only the scale to 1. resetScaleAndTranslation also returns
 * translationY to 0, so it pairs with the raising variants.
 */
package cn.evvidor.tv.utils;

import android.view.View;

import cn.evvidor.core.common.display.ScreenAdapter;

public final class ViewScaleUtils {

    /**
     *  根据view的大小调整缩放
     * @param view view
     */
    public static void enlargeBySize(View view) {
        // Either dimension above a third of the screen picks 1.05, above a quarter picks 1.1, and
        // anything smaller gets 1.14. On a 1920 × 1080 screen, a 700 px wide view gets 1.05 and a
        // 400 × 200 view gets 1.14.
        if (view.getWidth() > ScreenAdapter.screenWidth / 3
                || view.getHeight() > ScreenAdapter.screenHeight / 3) {
            view.animate().scaleY(1.05f).scaleX(1.05f).start();
        } else if (view.getWidth() > ScreenAdapter.screenWidth / 4
                || view.getHeight() > ScreenAdapter.screenHeight / 4) {
            view.animate().scaleY(1.1f).scaleX(1.1f).start();
        } else {
            view.animate().scaleY(1.14f).scaleX(1.14f).start();
        }
    }

    /**
     *  缩放view
     * @param view view
     */
    public static void scaleView(View view,float scaleValue) {
        view.animate().scaleY(scaleValue).scaleX(scaleValue).start();
    }

    /**
     *  重置View缩放为1.0,恢复放大之前状态
     * @param view view
     */
    public static void resetScale(View view) {
        // Leaves translationY as it is, so a view raised by the raising variants stays raised.
        view.animate().scaleY(1f).scaleX(1f).start();
    }

    /**
     *  根据view的大小调整缩放(同时上移)
     * @param view view
     */
    public static void enlargeBySizeAndRaise(View view) {
        if (view.getWidth() > ScreenAdapter.screenWidth / 3
                || view.getHeight() > ScreenAdapter.screenHeight / 3) {
            // The lift uses integer division: a 200 px tall view moves up 5 px, and a view under
            // 40 px tall does not move.
            view.animate().scaleY(1.05f).scaleX(1.05f).translationY(-(view.getHeight() / 40)).start();
        } else if (view.getWidth() > ScreenAdapter.screenWidth / 4
                || view.getHeight() > ScreenAdapter.screenHeight / 4) {
            view.animate().scaleY(1.1f).scaleX(1.1f).translationY(-(view.getHeight() / 40)).start();
        } else {
            view.animate().scaleY(1.14f).scaleX(1.14f).translationY(-(view.getHeight() / 40)).start();
        }
    }

    /**
     *  缩放view(同时上移动画)
     * @param view view
     */
    public static void scaleViewAndRaise(View view,float scaleValue) {
        view.animate().scaleY(scaleValue).scaleX(scaleValue).translationY(-(view.getHeight() / 40)).start();
    }

    /**
     *  重置View缩放为1.0,位移translationY属性还原为0,(恢复状态)
     * @param view
     */
    public static void resetScaleAndTranslation(View view) {
        view.animate().scaleY(1f).scaleX(1f).translationY(0).start();
    }
}
