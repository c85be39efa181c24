/*
 * Makes a CRecyclerView steer directional-pad focus itself, for key-driven navigation. Focus
 * entering the list goes to an attached child first. Key events the base classes leave unhandled
 * are sent to onKeyDown and onKeyUp. Arrow keys then move focus with FocusFinder inside this list,
 * and when no view lies in that direction the optional border listener decides whether the key is
 * consumed.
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

import cn.evvidor.core.common.widgets.tabs.InBorderKeyListener;

public class CRecycleViewKjy extends CRecyclerView {

    /**
     * Asked only when an arrow key finds no next view inside this list; if it is null, the key is
     * reported as unhandled.
     */
    private InBorderKeyListener inBorderListener;

    public CRecycleViewKjy(Context context) {
        this(context, null);
    }
    public CRecycleViewKjy(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public CRecycleViewKjy(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //先让子View获取焦点
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        // Drawing order is chosen by the callback that CRecyclerView installs, which draws the
        // focused child last.
        setChildrenDrawingOrderEnabled(true);
        setWillNotDraw(true);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setClipChildren(false);
        setClipToPadding(false);
        setClickable(false);
        // This goes through CRecyclerView.setFocusable, which also turns touch-mode focus and
        // clickability on, so the setClickable(false) call above does not last.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Because the value is reset here, the switch below is reached with
        // FOCUS_AFTER_DESCENDANTS unless getDescendantFocusability is overridden.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        if (getFocusedChild() == null && getChildCount() > 0) {
            //没有获得焦点的子View时，把焦点交给第一个子View
            getChildAt(0).requestFocus();
            // Returns true without checking whether the first child accepted focus.
            return true;
        }
        int descendantFocusability = getDescendantFocusability();
        switch (descendantFocusability) {
            case ViewGroup.FOCUS_BEFORE_DESCENDANTS:
                return true;
            case ViewGroup.FOCUS_AFTER_DESCENDANTS:  //先把焦点给子View
                return onRequestFocusInDescendants(direction, previouslyFocusedRect)
                        || super.requestFocus(direction, previouslyFocusedRect);
            case ViewGroup.FOCUS_BLOCK_DESCENDANTS: // 直接把焦点拦截下了
                return true;
            default:
                throw new IllegalStateException("descendant focusability must be one of FOCUS_BEFORE_DESCENDANTS, FOCUS_AFTER_DESCENDANTS, FOCUS_BLOCK_DESCENDANTS"
                        + " but is " + descendantFocusability);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only events that no child and no base handling consumed are routed to the key methods;
        // actions other than down and up return false.
        boolean result = super.dispatchKeyEvent(event);
        if (!result) {
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    return onKeyDown(event.getKeyCode(), event);
                case KeyEvent.ACTION_UP:
                    return onKeyUp(event.getKeyCode(), event);
            }
        }
        return result;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Logs every key-down code before any handling.
        Log.d("54009","--onKeyDown--"+keyCode);
        boolean result;
        result = super.onKeyDown(keyCode, event);
        if(!result){
            // Arrow navigation is tried only after the base class declines the key.
            result = moveFocusOnKey(keyCode, event);
        }
        return result;
    }

    private boolean moveFocusOnKey(int keyCode, KeyEvent event) {
        int direction = keyCodeToDirection(keyCode);
        // Non-arrow keys return false so they keep propagating to the parent.
        if (direction == -1) {
            return false;
        }
        try {
            // The search is rooted at this list, so a view outside it is never chosen; for
            // example, DPAD_RIGHT on the rightmost item finds nothing and falls through to the
            // border listener with FOCUS_RIGHT.
            View nextView = findNextFocusView(direction);
            if (nextView != null) {
                nextView.requestFocus();
            } else {
                return inBorderListener != null && inBorderListener.onInBorderKeyEvent(direction, keyCode, event);
            }
        } catch (Exception e) {
            // An exception during the search is printed, and the key is still reported as consumed
            // by the return below.
            e.printStackTrace();
        }
        // Reached when a next view was found, whether or not it accepted focus.
        return true;
    }

    private View findNextFocusView(int direction) {
        return FocusFinder.getInstance().findNextFocus(this, getFocusedChild(), direction);
    }

    public void setOnInBorderKeyEventListener(InBorderKeyListener listener) {
        inBorderListener = listener;
    }

    private int keyCodeToDirection(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return View.FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_UP:
                return View.FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return View.FOCUS_RIGHT;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return View.FOCUS_DOWN;
            default:
                return -1;
        }
    }
}
