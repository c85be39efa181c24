/*
 * A ViewPager that, on its first attachment to a window, passes its own layout width, height,
 * margins and padding through ScreenAdapter.toDesign and writes them back. It also keeps
 * focusability, touch-mode focusability and clickability in step, so a focusable pager can take
 * focus from touch and from a hovering pointer. The conversion runs once, guarded by
 * pendingLayoutScale, and always before the parent class handles the attach. The focus flags are
 * set in the constructors and again on every setFocusable call.
 */
package cn.evvidor.core.common.widgets;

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
import androidx.viewpager.widget.ViewPager;

import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.focus.ViewUtils;

public class CViewPager extends ViewPager {
    /**
     * One-shot guard for the conversion in onAttachedToWindow. It is cleared after the first
     * attach, so a later detach and reattach does not convert values that were already converted.
     * It is cleared even when the layout params match none of the handled types.
     */
    private boolean pendingLayoutScale=true;

    public CViewPager(Context context) {
        super(context);
        initFocusMode();
    }

    public CViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFocusMode();
    }

    @Override
    protected void onAttachedToWindow() {
        // The branch is picked by the class of the parent's LayoutParams, and the checks run in
        // order, so a subclass of an earlier type takes the earlier branch. Each branch converts
        // the values in place, then calls setLayoutParams so the parent lays out with them.
        if (this.pendingLayoutScale) {
            ViewGroup.LayoutParams params = this.getLayoutParams();
            if (params != null && params instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) params;
                p.width = ScreenAdapter.toDesign(p.width);
                p.height = ScreenAdapter.toDesign(p.height);
                p.leftMargin = ScreenAdapter.toDesign(p.leftMargin);
                p.topMargin = ScreenAdapter.toDesign(p.topMargin);
                p.bottomMargin = ScreenAdapter.toDesign(p.bottomMargin);
                p.rightMargin = ScreenAdapter.toDesign(p.rightMargin);
                this.setPadding(ScreenAdapter.toDesign(this.getPaddingLeft()), ScreenAdapter.toDesign(this.getPaddingTop()), ScreenAdapter.toDesign(this.getPaddingRight()), ScreenAdapter.toDesign(this.getPaddingBottom()));
                this.setLayoutParams(p);
            } else if (params != null && params instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) params;
                p.width = ScreenAdapter.toDesign(p.width);
                p.height = ScreenAdapter.toDesign(p.height);
                p.leftMargin = ScreenAdapter.toDesign(p.leftMargin);
                p.topMargin = ScreenAdapter.toDesign(p.topMargin);
                p.bottomMargin = ScreenAdapter.toDesign(p.bottomMargin);
                p.rightMargin = ScreenAdapter.toDesign(p.rightMargin);
                this.setPadding(ScreenAdapter.toDesign(this.getPaddingLeft()), ScreenAdapter.toDesign(this.getPaddingTop()), ScreenAdapter.toDesign(this.getPaddingRight()), ScreenAdapter.toDesign(this.getPaddingBottom()));

                this.setLayoutParams(p);
            } else if (params != null && params instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) params;
                p.width = ScreenAdapter.toDesign(p.width);
                p.height = ScreenAdapter.toDesign(p.height);
                p.leftMargin = ScreenAdapter.toDesign(p.leftMargin);
                p.topMargin = ScreenAdapter.toDesign(p.topMargin);
                p.bottomMargin = ScreenAdapter.toDesign(p.bottomMargin);
                p.rightMargin = ScreenAdapter.toDesign(p.rightMargin);
                this.setPadding(ScreenAdapter.toDesign(this.getPaddingLeft()), ScreenAdapter.toDesign(this.getPaddingTop()), ScreenAdapter.toDesign(this.getPaddingRight()), ScreenAdapter.toDesign(this.getPaddingBottom()));

                this.setLayoutParams(p);
            } else if (params != null && params instanceof AbsoluteLayout.LayoutParams) {
                // AbsoluteLayout params carry no margins, so only the size and the padding are
                // converted here.
                AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) params;
                p.width = ScreenAdapter.toDesign(p.width);
                p.height = ScreenAdapter.toDesign(p.height);
                this.setPadding(ScreenAdapter.toDesign(this.getPaddingLeft()), ScreenAdapter.toDesign(this.getPaddingTop()), ScreenAdapter.toDesign(this.getPaddingRight()), ScreenAdapter.toDesign(this.getPaddingBottom()));

                this.setLayoutParams(p);
            } else if (params != null && params instanceof TableLayout.LayoutParams) {
                TableLayout.LayoutParams p = (TableLayout.LayoutParams) params;
                p.width = ScreenAdapter.toDesign(p.width);
                p.height = ScreenAdapter.toDesign(p.height);
                p.leftMargin = ScreenAdapter.toDesign(p.leftMargin);
                p.topMargin = ScreenAdapter.toDesign(p.topMargin);
                p.bottomMargin = ScreenAdapter.toDesign(p.bottomMargin);
                p.rightMargin = ScreenAdapter.toDesign(p.rightMargin);
                this.setPadding(ScreenAdapter.toDesign(this.getPaddingLeft()), ScreenAdapter.toDesign(this.getPaddingTop()), ScreenAdapter.toDesign(this.getPaddingRight()), ScreenAdapter.toDesign(this.getPaddingBottom()));

                this.setLayoutParams(p);
            } else if (params != null && params instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) params;
                p.width = ScreenAdapter.toDesign(p.width);
                p.height = ScreenAdapter.toDesign(p.height);
                p.leftMargin = ScreenAdapter.toDesign(p.leftMargin);
                p.topMargin = ScreenAdapter.toDesign(p.topMargin);
                p.bottomMargin = ScreenAdapter.toDesign(p.bottomMargin);
                p.rightMargin = ScreenAdapter.toDesign(p.rightMargin);
                this.setPadding(ScreenAdapter.toDesign(this.getPaddingLeft()), ScreenAdapter.toDesign(this.getPaddingTop()), ScreenAdapter.toDesign(this.getPaddingRight()), ScreenAdapter.toDesign(this.getPaddingBottom()));

                this.setLayoutParams(p);
            }

            // Start and end margins are converted only when they read differently from left and
            // right. A start margin that merely reports the left margin is left alone, so the same
            // margin is not scaled twice. This block runs for any MarginLayoutParams, including
            // types that matched no branch above.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams l = (ViewGroup.MarginLayoutParams) params;
                if (l.leftMargin == l.getMarginStart()) {
                } else {
                    l.setMarginStart(ScreenAdapter.toDesign(l.getMarginStart()));
                }

                if (l.rightMargin == l.getMarginEnd()) {
                } else {
                    l.setMarginEnd(ScreenAdapter.toDesign(l.getMarginEnd()));
                }
            }

            this.pendingLayoutScale = false;
        }

        // The parent's attach handling runs after the conversion, so the adjusted params are
        // already in place for it and for the first layout.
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


    /**
     * Called from both constructors. A pager made focusable by its attributes also becomes
     * focusable in touch mode and clickable, which matches what setFocusable does later.
     */
    private void initFocusMode() {
        if (isFocusable()) {
            setFocusableInTouchMode(true);
            setClickable(true);
        }
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        setFocusableInTouchMode(focusable);
        setClickable(focusable);
    }

    @Override
    public void onHoverChanged(boolean h) {
        super.onHoverChanged(h);
        if (h && isFocusable() && ViewUtils.isVisible(this)) requestFocus();
    }
}
