/*
 * Rescales a surface view's own size, margins and padding through ScreenAdapter.toDesign the first
 * time it is attached to a window, and leaves them alone on later attaches. onAttachedToWindow
 * inspects the params supplied by the parent and chooses a branch by their type. That branch
 * modifies the numeric fields in place, then reapplies them with setLayoutParams. The adjusted
 * flag is the only shared state and is cleared after the first pass. The scaling runs before the
 * base class attach.
 */
package cn.evvidor.core.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.evvidor.core.common.display.ScreenAdapter;

/**
 * Surface view that scales its size, margins and padding to the screen on first attach.
 */
public class CSurfaceView extends SurfaceView {

    public CSurfaceView(Context context) {
        super(context);
    }

    public CSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * True until the first attach completes. Params and padding are overwritten in place, so a
     * repeated pass would scale already-scaled values. For example, if toDesign gave 15 for 10, a
     * second attach would store toDesign(15).
     */
    private boolean adjusted = true;

    @Override
    protected void onAttachedToWindow() {
        if(adjusted) {
            // Null when the surface view is attached without params. Then nothing is scaled, yet
            // adjusted is still cleared below, so no later attach scales it.
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // The params type is checked in a fixed order and the first match wins. Params of an
            // unlisted type keep their padding and left, top, right and bottom margins unscaled.
            if(layoutParams != null && layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
                params.width = ScreenAdapter.toDesign(params.width);
                params.height = ScreenAdapter.toDesign(params.height);
                params.leftMargin = ScreenAdapter.toDesign(params.leftMargin);
                params.topMargin = ScreenAdapter.toDesign(params.topMargin);
                params.bottomMargin = ScreenAdapter.toDesign(params.bottomMargin);
                params.rightMargin = ScreenAdapter.toDesign(params.rightMargin);

                // Current padding is read through the getters and written back scaled in
                // setPadding's left, top, right, bottom order. This happens only inside a matching
                // branch.
                setPadding(ScreenAdapter.toDesign(getPaddingLeft()), ScreenAdapter.toDesign(getPaddingTop()), ScreenAdapter.toDesign(getPaddingRight()), ScreenAdapter.toDesign(getPaddingBottom()));
                // Returns the same, now modified, params object to the view. View.setLayoutParams
                // requests a new layout so the scaled size and margins are used.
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
                // AbsoluteLayout.LayoutParams has x and y but no margins. Only width, height and
                // padding are scaled here, and the position is left unchanged.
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

            // Applies to the same params object after the branch above, and also when no branch
            // matched. In that case only the start and end margins may change.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
                // A start margin that differs from the already-scaled left margin is treated as
                // set separately and is scaled. For example, with start 8 and left 0, left becomes
                // toDesign(0), which is not 8, so start becomes toDesign(8). An equal start margin
                // is left untouched.
                if(params.leftMargin != params.getMarginStart()) {
                    params.setMarginStart(ScreenAdapter.toDesign(params.getMarginStart()));
                }
                if(params.rightMargin != params.getMarginEnd()) {
                    params.setMarginEnd(ScreenAdapter.toDesign(params.getMarginEnd()));
                }
            }

            // Cleared even when the params were null or matched no branch, so the scaling block
            // runs at most once for each instance.
            adjusted = false;
        }
        // Called after the scaling so the base class attach works with the adjusted params and
        // padding.
        super.onAttachedToWindow();
    }
}
