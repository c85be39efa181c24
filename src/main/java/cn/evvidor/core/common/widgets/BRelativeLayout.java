/*
 * Relative layout that keeps focusability, focusability in touch mode and clickability in step,
 * and takes focus on pointer hover only while it is focusable and passes ViewUtils.isVisible.
 */
package cn.evvidor.core.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.evvidor.core.common.focus.ViewUtils;

public class BRelativeLayout extends RelativeLayout {

    public BRelativeLayout(Context context) {
        super(context);
        initFocus();
    }

    public BRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFocus();
    }

    public BRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFocus();
    }

    /**
     * 初始化：保证能接收焦点
     */
    private void initFocus() {
        // Applies only when the inflated attributes or style already made the layout focusable.
        if (isFocusable()) {
            setFocusableInTouchMode(true);
            setClickable(true);
        }
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        // Touch-mode focus and clickability always follow the value passed in.
        setFocusableInTouchMode(focusable);
        setClickable(focusable);
    }

    @Override
    public void onHoverChanged(boolean hovered) {
        super.onHoverChanged(hovered);

        // Hovering requests focus only if ViewUtils.isVisible(this) also passes, not only
        // isFocusable.
        if (hovered && isFocusable() && ViewUtils.isVisible(this)) {
            requestFocus();
        }
    }
}
