/*
 * An image view, built on BImageView, that converts its layout size, margins and padding through
 * ScreenAdapter.toDesign when first attached to a window, and that stops exceptions thrown while
 * drawing from propagating. onAttachedToWindow chooses a branch by the parent-assigned
 * LayoutParams class, rewrites that object in place and reapplies it, then converts explicit start
 * and end margins. needsDpAdjust stops repeat runs on reattach. onDraw wraps the inherited drawing
 * in a try block and prints the message of any Exception it catches.
 */
package cn.evvidor.core.common.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import cn.evvidor.core.common.display.ScreenAdapter;

public class CImageView extends BImageView {
    /**
     * Cleared after the first attach, so converted values are never scaled a second time when the
     * view is detached and attached again.
     */
    private boolean needsDpAdjust = true;

    public CImageView(Context context)
    {
        super(context);
    }

    public CImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * There is no AbsoluteLayout branch, and AbsoluteLayout.LayoutParams is not a
     * MarginLayoutParams, so under that parent nothing is converted. A null params object also
     * skips all conversion while still clearing the flag.
     */
    @Override
    protected void onAttachedToWindow() {
        if (needsDpAdjust) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams != null && layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) layoutParams;
                // MATCH_PARENT and WRAP_CONTENT are negative ints stored in width and height, and
                // they pass through toDesign the same way as a pixel size.
                frameLayoutParams.width = ScreenAdapter.toDesign(frameLayoutParams.width);
                frameLayoutParams.height = ScreenAdapter.toDesign(frameLayoutParams.height);
                frameLayoutParams.leftMargin = ScreenAdapter.toDesign(frameLayoutParams.leftMargin);
                frameLayoutParams.topMargin = ScreenAdapter.toDesign(frameLayoutParams.topMargin);
                frameLayoutParams.bottomMargin = ScreenAdapter.toDesign(frameLayoutParams.bottomMargin);
                frameLayoutParams.rightMargin = ScreenAdapter.toDesign(frameLayoutParams.rightMargin);
                // Current padding is converted alongside the params, within the same one-time run.
                setPadding(ScreenAdapter.toDesign(getPaddingLeft()), ScreenAdapter.toDesign(getPaddingTop()),ScreenAdapter.toDesign(getPaddingRight()), ScreenAdapter.toDesign(getPaddingBottom()));
                // The edited object is reapplied so the view lays itself out again with the new
                // sizes and margins.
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
            // Reached after any branch, or none. Without an explicit start margin, a left-to-right
            // getMarginStart returns the already converted leftMargin, the values are equal and
            // the margin is left as is. An explicit start margin that differs is converted here.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                if(marginLayoutParams.leftMargin!=marginLayoutParams.getMarginStart()){
                    marginLayoutParams.setMarginStart(ScreenAdapter.toDesign(marginLayoutParams.getMarginStart()));
                }

                // The end side follows the same rule against rightMargin, again on the object
                // already given to setLayoutParams.
                if(marginLayoutParams.rightMargin!=marginLayoutParams.getMarginEnd()){
                    marginLayoutParams.setMarginEnd(ScreenAdapter.toDesign(marginLayoutParams.getMarginEnd()));
                }
            }
            // Set even when no branch applied.
            needsDpAdjust = false;
        }
        super.onAttachedToWindow();
    }

    /**
     * Any Exception from the inherited drawing stops here: its message goes to standard output and
     * onDraw returns normally, so the failure does not travel up the draw pass. An Error is not
     * caught.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            System.out.println("CImageView  -> onDraw() exception message = " + e.getMessage());
        }
    }
}
