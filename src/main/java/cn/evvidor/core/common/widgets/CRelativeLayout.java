/*
 * Rescales this layout's own size, margins and padding through ScreenAdapter.toDesign the first
 * time it is attached to a window, then leaves them alone on later attaches. onAttachedToWindow
 * reads the layout params supplied by the parent, picks the branch for the parent's params type,
 * rewrites the numeric fields in place and reapplies them with setLayoutParams. The only state is
 * the adjusted flag, which is cleared after the first pass. Scaling finishes before the base class
 * handles the attach.
 */
package cn.evvidor.core.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.evvidor.core.common.display.ScreenAdapter;

/**
 * Relative layout that scales its size, margins and padding to the screen on first attach.
 */
public class CRelativeLayout extends BRelativeLayout {

    public CRelativeLayout(Context context) {
        super(context);
    }

    public CRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * True until the first attach has run. Because params and padding are rewritten in place, a
     * second pass would scale values that are already scaled. For example, if toDesign turned 10
     * into 15, a second attach would store toDesign(15).
     */
    private boolean adjusted = true;

    @Override
    protected void onAttachedToWindow() {
        if(adjusted) {
            // This may be null if the view is attached before any params are set. In that case
            // nothing is scaled, yet adjusted is still cleared below, so no later attach scales
            // this view.
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // The branches are tested in order and only the first matching type is used. If the
            // params match none of them, neither padding nor left, top, right or bottom margins
            // are scaled.
            if(layoutParams != null && layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
                params.width = ScreenAdapter.toDesign(params.width);
                params.height = ScreenAdapter.toDesign(params.height);
                params.leftMargin = ScreenAdapter.toDesign(params.leftMargin);
                params.topMargin = ScreenAdapter.toDesign(params.topMargin);
                params.bottomMargin = ScreenAdapter.toDesign(params.bottomMargin);
                params.rightMargin = ScreenAdapter.toDesign(params.rightMargin);

                // Padding is read back through the getters and written in setPadding's left, top,
                // right, bottom order. It is scaled only inside a matching branch.
                setPadding(ScreenAdapter.toDesign(getPaddingLeft()), ScreenAdapter.toDesign(getPaddingTop()), ScreenAdapter.toDesign(getPaddingRight()), ScreenAdapter.toDesign(getPaddingBottom()));
                // Hands back the same, now modified, params object. View.setLayoutParams requests
                // a new layout, so the scaled width, height and margins take effect.
                setLayoutParams(params);
            }
            else if(layoutParams != null && layoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
                params.width = ScreenAdapter.toDesign(params.width);
                params.height = ScreenAdapter.toDesign(params.height);
                params.leftMargin = ScreenAdapter.toDesign(params.leftMargin);
                params.topMargin = ScreenAdapter.toDesign(params.topMargin);
                params.bottomMargin = ScreenAdapter.toDesign(params.bottomMargin);
                params.rightMargin = ScreenAdapter.toDesign(params.rightMargin);

                setPadding(ScreenAdapter.toDesign(getPaddingLeft()), ScreenAdapter.toDesign(getPaddingTop()), ScreenAdapter.toDesign(getPaddingRight()), ScreenAdapter.toDesign(getPaddingBottom()));
                setLayoutParams(params);
            }
            else if(layoutParams != null && layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                params.width = ScreenAdapter.toDesign(params.width);
                params.height = ScreenAdapter.toDesign(params.height);
                params.leftMargin = ScreenAdapter.toDesign(params.leftMargin);
                params.topMargin = ScreenAdapter.toDesign(params.topMargin);
                params.bottomMargin = ScreenAdapter.toDesign(params.bottomMargin);
                params.rightMargin = ScreenAdapter.toDesign(params.rightMargin);

                setPadding(ScreenAdapter.toDesign(getPaddingLeft()), ScreenAdapter.toDesign(getPaddingTop()), ScreenAdapter.toDesign(getPaddingRight()), ScreenAdapter.toDesign(getPaddingBottom()));
                setLayoutParams(params);
            }
            else if(layoutParams != null && layoutParams instanceof AbsoluteLayout.LayoutParams) {
                // AbsoluteLayout.LayoutParams has no margin fields, so only width, height and
                // padding are scaled here. Its x and y position is left unchanged.
                AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) layoutParams;
                params.width = ScreenAdapter.toDesign(params.width);
                params.height = ScreenAdapter.toDesign(params.height);

                setPadding(ScreenAdapter.toDesign(getPaddingLeft()), ScreenAdapter.toDesign(getPaddingTop()), ScreenAdapter.toDesign(getPaddingRight()), ScreenAdapter.toDesign(getPaddingBottom()));
                setLayoutParams(params);
            }
            else if(layoutParams != null && layoutParams instanceof TableLayout.LayoutParams) {
                TableLayout.LayoutParams params = (TableLayout.LayoutParams) layoutParams;
                params.width = ScreenAdapter.toDesign(params.width);
                params.height = ScreenAdapter.toDesign(params.height);
                params.leftMargin = ScreenAdapter.toDesign(params.leftMargin);
                params.topMargin = ScreenAdapter.toDesign(params.topMargin);
                params.bottomMargin = ScreenAdapter.toDesign(params.bottomMargin);
                params.rightMargin = ScreenAdapter.toDesign(params.rightMargin);

                setPadding(ScreenAdapter.toDesign(getPaddingLeft()), ScreenAdapter.toDesign(getPaddingTop()), ScreenAdapter.toDesign(getPaddingRight()), ScreenAdapter.toDesign(getPaddingBottom()));
                setLayoutParams(params);
            }
            else if(layoutParams != null && layoutParams instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) layoutParams;
                params.width = ScreenAdapter.toDesign(params.width);
                params.height = ScreenAdapter.toDesign(params.height);
                params.leftMargin = ScreenAdapter.toDesign(params.leftMargin);
                params.topMargin = ScreenAdapter.toDesign(params.topMargin);
                params.bottomMargin = ScreenAdapter.toDesign(params.bottomMargin);
                params.rightMargin = ScreenAdapter.toDesign(params.rightMargin);

                setPadding(ScreenAdapter.toDesign(getPaddingLeft()), ScreenAdapter.toDesign(getPaddingTop()), ScreenAdapter.toDesign(getPaddingRight()), ScreenAdapter.toDesign(getPaddingBottom()));
                setLayoutParams(params);
            }

            // Runs after whichever branch matched, on the same params object. It also runs when no
            // branch matched, in which case only start and end margins can change.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
                // A start margin that differs from the already-scaled left margin is treated as
                // set on its own and is scaled. For example, with start 8 and left 0, left becomes
                // toDesign(0) above, 0 differs from 8, so start becomes toDesign(8). When the two
                // are equal, start is left as is.
                if(params.leftMargin != params.getMarginStart()) {
                    params.setMarginStart(ScreenAdapter.toDesign(params.getMarginStart()));
                }
                if(params.rightMargin != params.getMarginEnd()) {
                    params.setMarginEnd(ScreenAdapter.toDesign(params.getMarginEnd()));
                }
            }

            // Cleared even when the params were null or matched no branch, so this block runs at
            // most once for each instance.
            adjusted = false;
        }
        // Called last, so the base class sees the already-scaled params and padding.
        super.onAttachedToWindow();
    }
}
