/*
 * Image view that keeps focusability, focusability in touch mode and clickability in step, takes
 * focus on pointer hover while it is focusable, and catches any error thrown while drawing.
 */
package cn.evvidor.core.common.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class BImageView extends AppCompatImageView {

    public BImageView(Context context) {
        super(context);
        initFocus();
    }

    public BImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFocus();
    }

    public BImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFocus();
    }

    /**
     * 初始化：保证能接收焦点
     */
    private void initFocus() {
        // Applies only when the inflated attributes or style already made the view focusable.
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

        // 可聚焦时才请求焦点
        if (hovered && isFocusable()) {
            requestFocus();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // 防止绘制时的异常导致崩溃
        try {
            // Any Throwable from drawing the image is caught and its message printed, so a failed
            // draw leaves this frame without the image instead of ending the app.
            super.onDraw(canvas);
        } catch (Throwable e) {
            System.out.println("MImageView  -> onDraw() exception message = " + e.getMessage());
        }
    }
}
