/*
 * Scales this pager's own layout parameters and padding through ScreenAdapter.toDesign once, on
 * its first attach to a window, before the superclass attach runs. The parent's LayoutParams class
 * picks the branch, and width, height and margins are rewritten in place. A separate pass then
 * handles the start and end margins. Focus is tied to focusability: the constructors call
 * configureFocus, setFocusable keeps touch-mode focus and clickability in step, and onHoverChanged
 * requests focus while a pointer hovers.
 */
package cn.evvidor.tv.widgets.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.focus.ViewUtils;

//首次attach时按屏幕比例缩放布局参数和padding，鼠标悬停时获取焦点
public class CViewPager extends ViewPager {

    /**
     * Cleared after the first scaling pass, so a detach and re-attach does not scale the already
     * scaled values a second time.
     */
    private boolean scaleOnAttach = true;

    public CViewPager(Context context) {
        super(context);
        // Runs after super has read XML attributes, so a pager declared focusable in layout also
        // becomes focusable in touch mode and clickable.
        configureFocus();
    }

    public CViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureFocus();
    }

    @Override
    protected void onAttachedToWindow() {
        if (scaleOnAttach) {
            // Null when the view was never given params; every branch below then skips and only
            // the flag is cleared.
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            //处理FrameLayout
            if (layoutParams != null && layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams old = (FrameLayout.LayoutParams) layoutParams;
                // Values are changed on the existing params object, not on a copy. The parent's
                // params and this view's params are the same instance.
                old.width = ScreenAdapter.toDesign(old.width);
                old.height = ScreenAdapter.toDesign(old.height);
                old.leftMargin = ScreenAdapter.toDesign(old.leftMargin);
                old.topMargin = ScreenAdapter.toDesign(old.topMargin);
                old.bottomMargin = ScreenAdapter.toDesign(old.bottomMargin);
                old.rightMargin = ScreenAdapter.toDesign(old.rightMargin);
                // Padding is scaled in place from the current values, only inside a matched
                // branch. A view whose params match no branch keeps its original padding.
                setPadding(ScreenAdapter.toDesign(getPaddingLeft()), ScreenAdapter.toDesign(getPaddingTop()), ScreenAdapter.toDesign(getPaddingRight()), ScreenAdapter.toDesign(getPaddingBottom()));
                // Re-setting the same mutated object makes the view request a new layout, so the
                // scaled sizes take effect.
                setLayoutParams(old);
            } else if (layoutParams != null && layoutParams instanceof LinearLayout.LayoutParams) {
                //处理LinearLayout
                LinearLayout.LayoutParams old = (LinearLayout.LayoutParams) layoutParams;
                old.width = ScreenAdapter.toDesign(old.width);
                old.height = ScreenAdapter.toDesign(old.height);
                old.leftMargin = ScreenAdapter.toDesign(old.leftMargin);
                old.topMargin = ScreenAdapter.toDesign(old.topMargin);
                old.bottomMargin = ScreenAdapter.toDesign(old.bottomMargin);
                old.rightMargin = ScreenAdapter.toDesign(old.rightMargin);
                setPadding(ScreenAdapter.toDesign(getPaddingLeft()), ScreenAdapter.toDesign(getPaddingTop()), ScreenAdapter.toDesign(getPaddingRight()), ScreenAdapter.toDesign(getPaddingBottom()));
                setLayoutParams(old);
            } else if (layoutParams != null && layoutParams instanceof RelativeLayout.LayoutParams) {
                //处理RelativeLayout
                RelativeLayout.LayoutParams old = (RelativeLayout.LayoutParams) layoutParams;
                old.width = ScreenAdapter.toDesign(old.width);
                old.height = ScreenAdapter.toDesign(old.height);
                old.leftMargin = ScreenAdapter.toDesign(old.leftMargin);
                old.topMargin = ScreenAdapter.toDesign(old.topMargin);
                old.bottomMargin = ScreenAdapter.toDesign(old.bottomMargin);
                old.rightMargin = ScreenAdapter.toDesign(old.rightMargin);
                setPadding(ScreenAdapter.toDesign(getPaddingLeft()), ScreenAdapter.toDesign(getPaddingTop()), ScreenAdapter.toDesign(getPaddingRight()), ScreenAdapter.toDesign(getPaddingBottom()));
                setLayoutParams(old);
            } else if (layoutParams != null && layoutParams instanceof AbsoluteLayout.LayoutParams) {
                //处理AbsoluteLayout
                AbsoluteLayout.LayoutParams old = (AbsoluteLayout.LayoutParams) layoutParams;
                // AbsoluteLayout params carry no margins, so only width, height and padding are
                // scaled in this branch.
                old.width = ScreenAdapter.toDesign(old.width);
                old.height = ScreenAdapter.toDesign(old.height);
                setPadding(ScreenAdapter.toDesign(getPaddingLeft()), ScreenAdapter.toDesign(getPaddingTop()), ScreenAdapter.toDesign(getPaddingRight()), ScreenAdapter.toDesign(getPaddingBottom()));
                setLayoutParams(old);
            } else if (layoutParams != null && layoutParams instanceof TableLayout.LayoutParams) {
                //处理TableLayout
                TableLayout.LayoutParams old = (TableLayout.LayoutParams) layoutParams;
                old.width = ScreenAdapter.toDesign(old.width);
                old.height = ScreenAdapter.toDesign(old.height);
                old.leftMargin = ScreenAdapter.toDesign(old.leftMargin);
                old.topMargin = ScreenAdapter.toDesign(old.topMargin);
                old.bottomMargin = ScreenAdapter.toDesign(old.bottomMargin);
                old.rightMargin = ScreenAdapter.toDesign(old.rightMargin);
                setPadding(ScreenAdapter.toDesign(getPaddingLeft()), ScreenAdapter.toDesign(getPaddingTop()), ScreenAdapter.toDesign(getPaddingRight()), ScreenAdapter.toDesign(getPaddingBottom()));
                setLayoutParams(old);
            } else if (layoutParams != null && layoutParams instanceof ConstraintLayout.LayoutParams) {
                //处理ConstraintLayout
                ConstraintLayout.LayoutParams old = (ConstraintLayout.LayoutParams) layoutParams;
                old.width = ScreenAdapter.toDesign(old.width);
                old.height = ScreenAdapter.toDesign(old.height);
                old.leftMargin = ScreenAdapter.toDesign(old.leftMargin);
                old.topMargin = ScreenAdapter.toDesign(old.topMargin);
                old.bottomMargin = ScreenAdapter.toDesign(old.bottomMargin);
                old.rightMargin = ScreenAdapter.toDesign(old.rightMargin);
                setPadding(ScreenAdapter.toDesign(getPaddingLeft()), ScreenAdapter.toDesign(getPaddingTop()), ScreenAdapter.toDesign(getPaddingRight()), ScreenAdapter.toDesign(getPaddingBottom()));
                setLayoutParams(old);
            }
            // Runs for any MarginLayoutParams, including the types handled above. It also runs for
            // margin params of parents that match none of the branches, which get no other
            // scaling.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams old = (ViewGroup.MarginLayoutParams) layoutParams;
                // Guarded on leftMargin being zero, so a left margin already scaled above is not
                // scaled again through the start margin.
                if (old.leftMargin == 0) {
                    old.setMarginStart(ScreenAdapter.toDesign(old.getMarginStart()));
                }
                if (old.rightMargin == 0) {
                    old.setMarginEnd(ScreenAdapter.toDesign(old.getMarginEnd()));
                }
            }
            // Set even when no branch matched, so scaling is attempted only on the first attach.
            scaleOnAttach = false;
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private void configureFocus() {
        if (isFocusable()) {
            // Only applies when the view is already focusable at construction; later changes go
            // through the setFocusable override instead.
            setFocusableInTouchMode(true);
            setClickable(true);
        }
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        // Keeps touch-mode focusability and clickability equal to focusability, so turning focus
        // off also stops touch focus and clicks.
        setFocusableInTouchMode(focusable);
        setClickable(focusable);
    }

    @Override
    public void onHoverChanged(boolean hovered) {
        super.onHoverChanged(hovered);
        // A hover gains focus only when the view is focusable and ViewUtils.isVisible accepts it,
        // so hidden pagers do not take focus.
        if (hovered && isFocusable() && ViewUtils.isVisible(this)) {
            requestFocus();
        }
    }
}
