package cn.evvidor.core.common.widgets.tabs;

import android.view.View;

/**
 * 拖动状态的回调
 *
 */
public interface TabScrollStateHost {
    /**
     * @return true ,代表当前处于长按（按键重复）状态
     */
    boolean isKeyRepeating();
    /**
     * 判断子控件在view上边缘
     *
     * @return true,已经到达上边缘
     */
    boolean isViewAboveBounds(View v);

    /**
     * 当前控件与下边缘的位置~~
     *
     * @return true，控件已经在下边缘
     */
    boolean isViewBelowBounds(View v);
}
