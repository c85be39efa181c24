/*
 * Edit field that keeps focusability, focusability in touch mode and clickability in step, and
 * takes focus when a pointer hovers over it while it is focusable.
 */
package cn.evvidor.core.common.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class BEditText extends AppCompatEditText {

    public BEditText(Context context) {
        super(context);
        initFocus();
    }

    public BEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFocus();
    }

    public BEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFocus();
    }

    /**
     * 初始化：保证能接收焦点
     */
    private void initFocus() {
        // Runs only when the inflated attributes or style already made the view focusable;
        // otherwise nothing is changed.
        if (isFocusable()) {
            setFocusableInTouchMode(true);
            setClickable(true);
        }
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        // Touch-mode focus and clickability always follow the value passed in, so disabling focus
        // also disables clicks.
        setFocusableInTouchMode(focusable);
        setClickable(focusable);
    }

    @Override
    public void onHoverChanged(boolean hovered) {
        super.onHoverChanged(hovered);

        if (hovered && isFocusable()) {
            requestFocus();
        }
    }
}
