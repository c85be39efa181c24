/*
 * Converts an edit field's layout size, margins, padding, text size and line spacing with
 * ScreenAdapter, once, on its first attach to a window. onAttachedToWindow chooses one branch by
 * the parent's LayoutParams type and converts that type's fields in place. The same branch
 * converts the pixel text size and the padding, then reapplies the params. Start and end margins
 * and the extra line spacing are handled after the branches. needsScale then stops any later
 * attach from converting again. onMeasure adds nothing to the base measurement.
 */
package cn.evvidor.core.common.widgets;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.evvidor.core.common.display.ScreenAdapter;

public class CEditText extends BEditText {

    // 只在第一次附加到窗口时调整尺寸，避免多次放大
    private boolean needsScale = true;

    public CEditText(Context context) {
        super(context);
    }

    public CEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * All conversion happens before super.onAttachedToWindow, so the base class and the first
     * layout already use the converted values. Sizes set after the first attach are never
     * converted here.
     */
    @Override
    protected void onAttachedToWindow() {
        if (needsScale) {
            // The parent decides the params type, so the first matching test below wins. Null
            // params skip every typed branch and the margin pass, but line spacing is still
            // converted further down.
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
             if (null != layoutParams && layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) layoutParams;
                flp.width = ScreenAdapter.toDesign(flp.width);
                flp.height = ScreenAdapter.toDesign(flp.height);
                flp.leftMargin = ScreenAdapter.toDesign(flp.leftMargin);
                flp.topMargin = ScreenAdapter.toDesign(flp.topMargin);
                flp.bottomMargin = ScreenAdapter.toDesign(flp.bottomMargin);
                flp.rightMargin = ScreenAdapter.toDesign(flp.rightMargin);
                // getTextSize returns pixels. Setting the converted float with COMPLEX_UNIT_PX
                // keeps it in pixels, so it is not read as sp and scaled by font density again.
                // The text size changes only when one of the typed branches matches.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.toDesignFloat(getTextSize()));
                // Padding is read and written back in a single call, each side converted on its
                // own; like the text size, it is converted only inside a matching branch.
                setPadding(ScreenAdapter.toDesign(getPaddingLeft()), ScreenAdapter.toDesign(getPaddingTop()), ScreenAdapter.toDesign(getPaddingRight()),
                        ScreenAdapter.toDesign(getPaddingBottom()));
                // The same params object was changed in place; setLayoutParams hands it back so
                // the view lays out again with the new values.
                setLayoutParams(flp);
            } else if (null != layoutParams && layoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) layoutParams;
                llp.width = ScreenAdapter.toDesign(llp.width);
                llp.height = ScreenAdapter.toDesign(llp.height);
                llp.leftMargin = ScreenAdapter.toDesign(llp.leftMargin);
                llp.topMargin = ScreenAdapter.toDesign(llp.topMargin);
                llp.bottomMargin = ScreenAdapter.toDesign(llp.bottomMargin);
                llp.rightMargin = ScreenAdapter.toDesign(llp.rightMargin);
                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.toDesignFloat(getTextSize()));
                setPadding(ScreenAdapter.toDesign(getPaddingLeft()), ScreenAdapter.toDesign(getPaddingTop()), ScreenAdapter.toDesign(getPaddingRight()),
                        ScreenAdapter.toDesign(getPaddingBottom()));
                setLayoutParams(llp);
            } else if (null != layoutParams && layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) layoutParams;
                rllp.width = ScreenAdapter.toDesign(rllp.width);
                rllp.height = ScreenAdapter.toDesign(rllp.height);
                rllp.leftMargin = ScreenAdapter.toDesign(rllp.leftMargin);
                rllp.topMargin = ScreenAdapter.toDesign(rllp.topMargin);
                rllp.bottomMargin = ScreenAdapter.toDesign(rllp.bottomMargin);
                rllp.rightMargin = ScreenAdapter.toDesign(rllp.rightMargin);
                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.toDesignFloat(getTextSize()));
                setPadding(ScreenAdapter.toDesign(getPaddingLeft()), ScreenAdapter.toDesign(getPaddingTop()), ScreenAdapter.toDesign(getPaddingRight()),
                        ScreenAdapter.toDesign(getPaddingBottom()));
                setLayoutParams(rllp);
            } else if (null != layoutParams && layoutParams instanceof AbsoluteLayout.LayoutParams) {
                // AbsoluteLayout params have no margins, so this branch converts only width,
                // height, text size and padding and leaves the x and y position as set.
                AbsoluteLayout.LayoutParams allp = (AbsoluteLayout.LayoutParams) layoutParams;
                allp.width = ScreenAdapter.toDesign(allp.width);
                allp.height = ScreenAdapter.toDesign(allp.height);
                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.toDesignFloat(getTextSize()));
                setPadding(ScreenAdapter.toDesign(getPaddingLeft()), ScreenAdapter.toDesign(getPaddingTop()), ScreenAdapter.toDesign(getPaddingRight()),
                        ScreenAdapter.toDesign(getPaddingBottom()));
                setLayoutParams(allp);
            } else if (null != layoutParams && layoutParams instanceof TableLayout.LayoutParams) {
                TableLayout.LayoutParams tllp = (TableLayout.LayoutParams) layoutParams;
                tllp.width = ScreenAdapter.toDesign(tllp.width);
                tllp.height = ScreenAdapter.toDesign(tllp.height);
                tllp.leftMargin = ScreenAdapter.toDesign(tllp.leftMargin);
                tllp.topMargin = ScreenAdapter.toDesign(tllp.topMargin);
                tllp.bottomMargin = ScreenAdapter.toDesign(tllp.bottomMargin);
                tllp.rightMargin = ScreenAdapter.toDesign(tllp.rightMargin);
                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.toDesignFloat(getTextSize()));
                setPadding(ScreenAdapter.toDesign(getPaddingLeft()), ScreenAdapter.toDesign(getPaddingTop()), ScreenAdapter.toDesign(getPaddingRight()),
                        ScreenAdapter.toDesign(getPaddingBottom()));
                setLayoutParams(tllp);
            } else if (null != layoutParams && layoutParams instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams clp = (ConstraintLayout.LayoutParams) layoutParams;
                clp.width = ScreenAdapter.toDesign(clp.width);
                clp.height = ScreenAdapter.toDesign(clp.height);
                clp.leftMargin = ScreenAdapter.toDesign(clp.leftMargin);
                clp.topMargin = ScreenAdapter.toDesign(clp.topMargin);
                clp.bottomMargin = ScreenAdapter.toDesign(clp.bottomMargin);
                clp.rightMargin = ScreenAdapter.toDesign(clp.rightMargin);
                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.toDesignFloat(getTextSize()));
                setPadding(ScreenAdapter.toDesign(getPaddingLeft()), ScreenAdapter.toDesign(getPaddingTop()), ScreenAdapter.toDesign(getPaddingRight()),
                        ScreenAdapter.toDesign(getPaddingBottom()));
                setLayoutParams(clp);
            }
            // Runs for any MarginLayoutParams, whether or not a typed branch matched above.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) layoutParams;
                // Only a start margin that differs from the left margin already converted is
                // passed through toDesign. When the two are equal the start value is left alone,
                // so it is not converted twice.
                if (mlp.leftMargin != mlp.getMarginStart())
                    mlp.setMarginStart(ScreenAdapter.toDesign(mlp.getMarginStart()));
                if (mlp.rightMargin != mlp.getMarginEnd())
                    mlp.setMarginEnd(ScreenAdapter.toDesign(mlp.getMarginEnd()));
            }
             // Sits outside the typed branches, so the extra line spacing is converted on the
             // first attach even when the params are null or of an unlisted type. The multiplier
             // is a ratio and is passed back unchanged.
             setLineSpacing(ScreenAdapter.toDesignFloat(getLineSpacingExtra()), getLineSpacingMultiplier());

            // The flag is cleared after the first pass whatever branches ran, so text size,
            // padding and spacing are each converted at most once per instance.
            needsScale = false;
        }
        super.onAttachedToWindow();

    }

    /**
     * Only delegates to the base measurement. No conversion happens here, so measuring many times
     * leaves the sizes unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
