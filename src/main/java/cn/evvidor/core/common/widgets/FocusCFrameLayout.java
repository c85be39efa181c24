/*
 * A CFrameLayout whose requestFocus follows its descendantFocusability setting to decide whether
 * the layout itself or one of its children is offered focus first, falling back to the other when
 * the first one declines.
 */
package cn.evvidor.core.common.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

public class FocusCFrameLayout extends CFrameLayout {
    public FocusCFrameLayout(Context context) {
        super(context);
    }

    public FocusCFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusCFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 按 descendantFocusability 决定先由自己还是子View获取焦点
     */
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        final int descendantFocusability = getDescendantFocusability();
        switch (descendantFocusability) {
            case FOCUS_BLOCK_DESCENDANTS:
                // Children are never tried; only the layout itself can take focus.
                return super.requestFocus(direction, previouslyFocusedRect);
            case FOCUS_BEFORE_DESCENDANTS: {
                final boolean took = super.requestFocus(direction, previouslyFocusedRect);
                // The layout tries first; its children are asked only when it refuses, for example
                // when it is not focusable.
                return took ? took : onRequestFocusInDescendants(direction, previouslyFocusedRect);
            }
            case FOCUS_AFTER_DESCENDANTS: {
                final boolean took = onRequestFocusInDescendants(direction, previouslyFocusedRect);
                // Children are searched first in the given direction; the layout takes focus
                // itself only when none of them accepts.
                return took ? took : super.requestFocus(direction, previouslyFocusedRect);
            }
            default:
                throw new IllegalStateException("descendant focusability must be "
                        + "one of FOCUS_BEFORE_DESCENDANTS, FOCUS_AFTER_DESCENDANTS, FOCUS_BLOCK_DESCENDANTS "
                        + "but is " + descendantFocusability);
        }
    }
}
