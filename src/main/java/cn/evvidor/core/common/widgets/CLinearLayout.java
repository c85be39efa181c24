/*
 * A linear layout, built on BLinearLayout, that on its first attach to a window converts its own
 * width, height, margins and padding through ScreenAdapter.toDesign before the normal attach runs.
 * The branch taken depends on the class of LayoutParams the parent assigned. The chosen branch
 * edits that object in place and reapplies it with setLayoutParams. A shared step then converts
 * explicit start and end margins. The needsDpAdjust field makes the conversion happen once per
 * instance however often the view is reattached.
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

public class CLinearLayout extends BLinearLayout{
    /**
     * True until the first attach finishes; it guards against converting the same values again
     * after a detach and reattach.
     */
    private boolean needsDpAdjust = true;
    public CLinearLayout(Context context) {
        super(context);
    }

    public CLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Conversion happens before super.onAttachedToWindow. With null params no branch runs, but the
     * flag is still cleared, so such a view keeps its original values for good.
     */
    @Override
    protected void onAttachedToWindow() {
        if (needsDpAdjust) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // Checks run top to bottom and stop at the first matching class. Parents whose params
            // class is not listed reach only the start/end margin step.
            if (layoutParams != null && layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) layoutParams;
                // width and height can be MATCH_PARENT (-1) or WRAP_CONTENT (-2); these go through
                // toDesign unfiltered, and its result is stored as the size.
                frameLayoutParams.width = ScreenAdapter.toDesign(frameLayoutParams.width);
                frameLayoutParams.height = ScreenAdapter.toDesign(frameLayoutParams.height);
                frameLayoutParams.leftMargin = ScreenAdapter.toDesign(frameLayoutParams.leftMargin);
                frameLayoutParams.topMargin = ScreenAdapter.toDesign(frameLayoutParams.topMargin);
                frameLayoutParams.bottomMargin = ScreenAdapter.toDesign(frameLayoutParams.bottomMargin);
                frameLayoutParams.rightMargin = ScreenAdapter.toDesign(frameLayoutParams.rightMargin);
                // Reads the current padding and writes back the converted values, once per
                // instance.
                setPadding(ScreenAdapter.toDesign(getPaddingLeft()), ScreenAdapter.toDesign(getPaddingTop()),ScreenAdapter.toDesign(getPaddingRight()), ScreenAdapter.toDesign(getPaddingBottom()));
                // The same params object is passed back, which makes the view request layout with
                // the converted values.
                setLayoutParams(frameLayoutParams);
            } else if (layoutParams != null && layoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) layoutParams;
                linearLayoutParams.width = ScreenAdapter.toDesign(linearLayoutParams.width);
                linearLayoutParams.height = ScreenAdapter.toDesign(linearLayoutParams.height);
                linearLayoutParams.leftMargin = ScreenAdapter.toDesign(linearLayoutParams.leftMargin);
                linearLayoutParams.topMargin = ScreenAdapter.toDesign(linearLayoutParams.topMargin);
                linearLayoutParams.bottomMargin = ScreenAdapter.toDesign(linearLayoutParams.bottomMargin);
                linearLayoutParams.rightMargin = ScreenAdapter.toDesign(linearLayoutParams.rightMargin);
                setPadding(ScreenAdapter.toDesign(getPaddingLeft()), ScreenAdapter.toDesign(getPaddingTop()),ScreenAdapter.toDesign(getPaddingRight()), ScreenAdapter.toDesign(getPaddingBottom()));
                setLayoutParams(linearLayoutParams);
            } else if (layoutParams != null && layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
                relativeLayoutParams.width = ScreenAdapter.toDesign(relativeLayoutParams.width);
                relativeLayoutParams.height = ScreenAdapter.toDesign(relativeLayoutParams.height);
                relativeLayoutParams.leftMargin = ScreenAdapter.toDesign(relativeLayoutParams.leftMargin);
                relativeLayoutParams.topMargin = ScreenAdapter.toDesign(relativeLayoutParams.topMargin);
                relativeLayoutParams.bottomMargin = ScreenAdapter.toDesign(relativeLayoutParams.bottomMargin);
                relativeLayoutParams.rightMargin = ScreenAdapter.toDesign(relativeLayoutParams.rightMargin);
                setPadding(ScreenAdapter.toDesign(getPaddingLeft()), ScreenAdapter.toDesign(getPaddingTop()),ScreenAdapter.toDesign(getPaddingRight()), ScreenAdapter.toDesign(getPaddingBottom()));
                setLayoutParams(relativeLayoutParams);
            } else if (layoutParams != null && layoutParams instanceof AbsoluteLayout.LayoutParams) {
                // AbsoluteLayout.LayoutParams has only size fields here, so margins are not
                // touched for this parent; padding still is.
                @SuppressWarnings("deprecation")
                AbsoluteLayout.LayoutParams absoluteLayoutParams = (AbsoluteLayout.LayoutParams) layoutParams;
                absoluteLayoutParams.width = ScreenAdapter.toDesign(absoluteLayoutParams.width);
                absoluteLayoutParams.height = ScreenAdapter.toDesign(absoluteLayoutParams.height);
                setPadding(ScreenAdapter.toDesign(getPaddingLeft()), ScreenAdapter.toDesign(getPaddingTop()),ScreenAdapter.toDesign(getPaddingRight()), ScreenAdapter.toDesign(getPaddingBottom()));
                setLayoutParams(absoluteLayoutParams);
            } else if (layoutParams != null && layoutParams instanceof TableLayout.LayoutParams) {
                TableLayout.LayoutParams tableParams = (TableLayout.LayoutParams)layoutParams;
                tableParams.width = ScreenAdapter.toDesign(tableParams.width);
                tableParams.height = ScreenAdapter.toDesign(tableParams.height);
                tableParams.leftMargin = ScreenAdapter.toDesign(tableParams.leftMargin);
                tableParams.topMargin = ScreenAdapter.toDesign(tableParams.topMargin);
                tableParams.bottomMargin = ScreenAdapter.toDesign(tableParams.bottomMargin);
                tableParams.rightMargin = ScreenAdapter.toDesign(tableParams.rightMargin);
                setPadding(ScreenAdapter.toDesign(getPaddingLeft()), ScreenAdapter.toDesign(getPaddingTop()),ScreenAdapter.toDesign(getPaddingRight()), ScreenAdapter.toDesign(getPaddingBottom()));
                setLayoutParams(tableParams);
            } else if (layoutParams != null && layoutParams instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams parms = (ConstraintLayout.LayoutParams) layoutParams;
                parms.width = ScreenAdapter.toDesign(parms.width);
                parms.height = ScreenAdapter.toDesign(parms.height);
                parms.leftMargin = ScreenAdapter.toDesign(parms.leftMargin);
                parms.topMargin = ScreenAdapter.toDesign(parms.topMargin);
                parms.bottomMargin = ScreenAdapter.toDesign(parms.bottomMargin);
                parms.rightMargin = ScreenAdapter.toDesign(parms.rightMargin);
                setPadding(ScreenAdapter.toDesign(getPaddingLeft()), ScreenAdapter.toDesign(getPaddingTop()),ScreenAdapter.toDesign(getPaddingRight()), ScreenAdapter.toDesign(getPaddingBottom()));
                setLayoutParams(parms);
            }
            // Shared by every branch. If no start margin was set explicitly, a left-to-right
            // getMarginStart returns the converted leftMargin, so the comparison is equal and no
            // second conversion happens. Only a differing, explicit start margin is converted.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                if(marginLayoutParams.leftMargin!=marginLayoutParams.getMarginStart()){
                    marginLayoutParams.setMarginStart(ScreenAdapter.toDesign(marginLayoutParams.getMarginStart()));
                }

                // Same rule for the end margin against rightMargin; no setLayoutParams follows, so
                // the change is read at the next layout.
                if(marginLayoutParams.rightMargin!=marginLayoutParams.getMarginEnd()){
                    marginLayoutParams.setMarginEnd(ScreenAdapter.toDesign(marginLayoutParams.getMarginEnd()));
                }
            }

            // Cleared regardless of which branch, if any, ran.
            needsDpAdjust = false;
        }
        // Called on every attach, including later ones where the flag is already false and no
        // conversion takes place.
        super.onAttachedToWindow();
    }
}
