/*
 * Rescales a seek bar's own size, margins and padding through ScreenAdapter.toDesign the first
 * time it is attached to a window. On later attaches these values stay as they are.
 * onAttachedToWindow takes the params assigned by the parent and picks a branch by their type.
 * That branch rewrites width, height, margins and padding in place and reapplies them with
 * setLayoutParams. A single adjusted flag makes sure the scaling runs once before the base class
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

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.evvidor.core.common.display.ScreenAdapter;

/**
 * Seek bar that scales its size, margins and padding to the screen on first attach.
 */
public class CSeekBar extends AppCompatSeekBar {

    public CSeekBar(Context context) {
        super(context);
    }

    public CSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts true and is cleared after the first attach. Because values are overwritten in place,
     * a repeated pass would compound the scaling. For example, if toDesign mapped 10 to 15, a
     * second attach would store toDesign(15).
     */
    private boolean adjusted = true;

    @Override
    protected void onAttachedToWindow() {
        if(adjusted) {
            // This is null when the seek bar is attached before any params are assigned. Then no
            // scaling happens, but adjusted is still cleared below, so a later attach will not
            // retry.
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // Only the first params type that matches is handled. Params of any other type leave
            // the padding and left, top, right and bottom margins at their unscaled values.
            if(layoutParams != null && layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
                params.width = ScreenAdapter.toDesign(params.width);
                params.height = ScreenAdapter.toDesign(params.height);
                params.leftMargin = ScreenAdapter.toDesign(params.leftMargin);
                params.topMargin = ScreenAdapter.toDesign(params.topMargin);
                params.bottomMargin = ScreenAdapter.toDesign(params.bottomMargin);
                params.rightMargin = ScreenAdapter.toDesign(params.rightMargin);

                // Each padding edge is read through its getter and passed back scaled, in
                // setPadding's left, top, right, bottom order. This happens only within a matching
                // branch.
                setPadding(ScreenAdapter.toDesign(getPaddingLeft()), ScreenAdapter.toDesign(getPaddingTop()), ScreenAdapter.toDesign(getPaddingRight()), ScreenAdapter.toDesign(getPaddingBottom()));
                // Reassigns the same, now modified, params object. View.setLayoutParams triggers a
                // new layout pass, which picks up the scaled size and margins.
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
                // AbsoluteLayout.LayoutParams carries x and y rather than margins. Only width,
                // height and padding are scaled, and the position stays as it was.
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

            // Works on the same params object after the branch above, and also when no branch
            // matched. In that second case only the start and end margins can change here.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
                // A start margin that no longer equals the already-scaled left margin is treated
                // as set separately, so it is scaled too. For example, with start 8 and left 0,
                // left becomes toDesign(0), which differs from 8, so start becomes toDesign(8).
                if(params.leftMargin != params.getMarginStart()) {
                    params.setMarginStart(ScreenAdapter.toDesign(params.getMarginStart()));
                }
                if(params.rightMargin != params.getMarginEnd()) {
                    params.setMarginEnd(ScreenAdapter.toDesign(params.getMarginEnd()));
                }
            }

            // Cleared even if the params were null or unmatched, so the scaling block runs at most
            // once for each instance.
            adjusted = false;
        }
        // Called after scaling so that the base class attach already sees the adjusted params and
        // padding.
        super.onAttachedToWindow();
    }
}
