/*
 * A GridLayout that moves focus between its own children with the D-pad when the focused child
 * leaves a key unhandled. A key that has no target inside the grid goes to an InBorderKeyListener.
 * dispatchKeyEvent routes unhandled events to onKeyDown, which maps the key to a focus direction
 * and asks FocusFinder for the next view inside the grid. requestFocus sends focus to the first
 * child when no child holds it.
 */
package cn.evvidor.core.common.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import cn.evvidor.core.common.widgets.tabs.InBorderKeyListener;

/**
 * 子View未处理方向键时，由自身在子View之间切换焦点的GridLayout
 */
public class GridlayoutKjy extends GridLayout {
    public GridlayoutKjy(Context context) {
        this(context,null);
    }

    public GridlayoutKjy(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridlayoutKjy(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Children are asked for focus before the grid itself, so the grid keeps focus only when
        // no child can take it.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setChildrenDrawingOrderEnabled(true);
        setWillNotDraw(true);
        setOverScrollMode(OVER_SCROLL_NEVER);

        setClipChildren(false);
        setClipToPadding(false);
        setClickable(false);
        // The grid must be focusable so that the fallback to the parent class in requestFocus can
        // succeed.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * 没有获得焦点的子View时，将焦点交给第一个子View
     */
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Reset on every request, so the switch below takes the FOCUS_AFTER_DESCENDANTS branch
        // even if the setting was changed elsewhere.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        if (getFocusedChild() == null && getChildCount() > 0) {
            View firstView = getChildAt(0);
            // Reports success only if the first child accepts focus; otherwise the search below runs.
            if (firstView.requestFocus()) {
                return true;
            }
        }
        final int descendantFocusability = getDescendantFocusability();
        switch (descendantFocusability) {
            case FOCUS_BLOCK_DESCENDANTS:
                return true;
            case FOCUS_BEFORE_DESCENDANTS:
                return true;
            case FOCUS_AFTER_DESCENDANTS: {
                // Reached when the grid has no children, when a child already holds focus, or when
                // the first child refused. It searches the children in the given direction and
                // then tries the grid itself.
                final boolean took = onRequestFocusInDescendants(direction, previouslyFocusedRect);
                return took ? took : super.requestFocus(direction, previouslyFocusedRect);
            }
            default:
                throw new IllegalStateException("descendant focusability must be "
                        + "one of FOCUS_BEFORE_DESCENDANTS, FOCUS_AFTER_DESCENDANTS, FOCUS_BLOCK_DESCENDANTS "
                        + "but is " + descendantFocusability);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When a child has focus, the ViewGroup dispatch hands the event to that child and not to
        // the grid's own onKeyDown. Calling onKeyDown or onKeyUp here when the child returns false
        // gives the grid a turn at every unhandled key.
        boolean handled = super.dispatchKeyEvent(event);
        if (!handled) {
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN: {
                    handled = onKeyDown(event.getKeyCode(), event);
                    break;
                }
                case KeyEvent.ACTION_UP: {
                    handled = onKeyUp(event.getKeyCode(), event);
                    break;
                }
            }
        }
        return handled;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("54009","--onKeyDown--"+keyCode);

        boolean handled = super.onKeyDown(keyCode, event);
        if (!handled) {
            handled = handleDirectionKey(keyCode, event);
        }
        return handled;
    }

    /**
     * 子View没处理按键事件，底层自己处理焦点切换
     *
     * @return 是否处理。
     */
    private boolean handleDirectionKey(int keyCode, KeyEvent event) {
        int desireFocus = keyToFocusDirection(keyCode);
        if (-1 == desireFocus) {
            //---无需处理的按键不做处理
            return false;
        }
        // A found view counts as handled. When the grid has no neighbour in that direction, the
        // key is handled only if the listener says so; with no listener the result is false and
        // the key goes on to the parent.
        boolean handled = true;
        try {
            View view = findNextFocusView(desireFocus);
            if (view != null) {
                view.requestFocus();
            } else {
                //---处理界外交互
                handled = borderKeyListener != null
                        && borderKeyListener.onInBorderKeyEvent(desireFocus, keyCode, event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return handled;
    }
    private View findNextFocusView(int desireFocus) {
        // The search covers only this grid's descendants and starts from the direct child that
        // contains focus.
        return FocusFinder.getInstance().findNextFocus(this, getFocusedChild(), desireFocus);
    }
    /**
     * 设置 界外按键事件监听器
     */
    public void setOnInBorderKeyEventListener(InBorderKeyListener borderKeyListener) {
        this.borderKeyListener = borderKeyListener;
    }

    /**
     * Receives D-pad presses that have no target inside the grid. While it is null, such keys are
     * returned unhandled.
     */
    private InBorderKeyListener borderKeyListener;

    private int keyToFocusDirection(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return FOCUS_RIGHT;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return FOCUS_DOWN;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return FOCUS_LEFT;
            default:
                // No FOCUS_ constant equals -1, so -1 can mark every key that is not a D-pad
                // arrow.
                return -1;
        }
    }

}
