/*
 * Button that rescales its own size values with ScaleUtils.toDesign the first time it is attached
 * to a window. It scales compound-drawable padding and extra line spacing, and, depending on which
 * LayoutParams class its parent uses, text size, padding, width, height and margins. The
 * scalePending flag makes this run once per instance, so detaching and attaching again does not
 * scale values that were already scaled. Scaling happens before super.onAttachedToWindow, and
 * setLayoutParams hands the edited params back so the new sizes are laid out. Focus behaviour
 * comes from BButton.
 */
package cn.evvidor.core.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import static cn.evvidor.core.common.scale.ScaleUtils.toDesign;

public class CButton extends BButton {

    // 首次 attach 时按设计尺寸缩放，只执行一次
    private boolean scalePending = true;

    public CButton(Context context) {
        super(context);
    }

    public CButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        if (scalePending) {
            // Drawable padding is scaled for every parent, even when the LayoutParams are null or
            // of a class not matched below.
            final int drawablePadding = toDesign(getCompoundDrawablePadding());
            setCompoundDrawablePadding(drawablePadding);

            // The branches are tested in order and the first matching LayoutParams class wins.
            // When the params are null or match none, the branch block is skipped and text size
            // and padding stay unscaled.
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams != null && layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layoutParams;

                lp.width = toDesign(lp.width);
                lp.height = toDesign(lp.height);

                lp.leftMargin = toDesign(lp.leftMargin);
                lp.topMargin = toDesign(lp.topMargin);
                lp.bottomMargin = toDesign(lp.bottomMargin);
                lp.rightMargin = toDesign(lp.rightMargin);

                // getTextSize returns pixels, so the scaled value is set with COMPLEX_UNIT_PX; any
                // other unit would convert it a second time.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, toDesign(getTextSize()));
                setPadding(
                        toDesign(getPaddingLeft()),
                        toDesign(getPaddingTop()),
                        toDesign(getPaddingRight()),
                        toDesign(getPaddingBottom())
                );

                // setLayoutParams stores the edited params and requests a new layout, so the
                // scaled width, height and margins take effect.
                setLayoutParams(lp);
            } else if (layoutParams != null && layoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layoutParams;

                lp.width = toDesign(lp.width);
                lp.height = toDesign(lp.height);

                lp.leftMargin = toDesign(lp.leftMargin);
                lp.topMargin = toDesign(lp.topMargin);
                lp.bottomMargin = toDesign(lp.bottomMargin);
                lp.rightMargin = toDesign(lp.rightMargin);

                setTextSize(TypedValue.COMPLEX_UNIT_PX, toDesign(getTextSize()));
                setPadding(
                        toDesign(getPaddingLeft()),
                        toDesign(getPaddingTop()),
                        toDesign(getPaddingRight()),
                        toDesign(getPaddingBottom())
                );

                setLayoutParams(lp);
            } else if (layoutParams != null && layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutParams;

                lp.width = toDesign(lp.width);
                lp.height = toDesign(lp.height);

                lp.leftMargin = toDesign(lp.leftMargin);
                lp.topMargin = toDesign(lp.topMargin);
                lp.bottomMargin = toDesign(lp.bottomMargin);
                lp.rightMargin = toDesign(lp.rightMargin);

                setTextSize(TypedValue.COMPLEX_UNIT_PX, toDesign(getTextSize()));
                setPadding(
                        toDesign(getPaddingLeft()),
                        toDesign(getPaddingTop()),
                        toDesign(getPaddingRight()),
                        toDesign(getPaddingBottom())
                );

                setLayoutParams(lp);
            } else if (layoutParams != null && layoutParams instanceof AbsoluteLayout.LayoutParams) {
                // AbsoluteLayout params carry no margins, so only width and height are scaled in
                // this branch.
                AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) layoutParams;

                lp.width = toDesign(lp.width);
                lp.height = toDesign(lp.height);

                setTextSize(TypedValue.COMPLEX_UNIT_PX, toDesign(getTextSize()));
                setPadding(
                        toDesign(getPaddingLeft()),
                        toDesign(getPaddingTop()),
                        toDesign(getPaddingRight()),
                        toDesign(getPaddingBottom())
                );

                setLayoutParams(lp);
            } else if (layoutParams != null && layoutParams instanceof TableLayout.LayoutParams) {
                TableLayout.LayoutParams lp = (TableLayout.LayoutParams) layoutParams;

                lp.width = toDesign(lp.width);
                lp.height = toDesign(lp.height);

                lp.leftMargin = toDesign(lp.leftMargin);
                lp.topMargin = toDesign(lp.topMargin);
                lp.bottomMargin = toDesign(lp.bottomMargin);
                lp.rightMargin = toDesign(lp.rightMargin);

                setTextSize(TypedValue.COMPLEX_UNIT_PX, toDesign(getTextSize()));
                setPadding(
                        toDesign(getPaddingLeft()),
                        toDesign(getPaddingTop()),
                        toDesign(getPaddingRight()),
                        toDesign(getPaddingBottom())
                );

                setLayoutParams(lp);
            } else if (layoutParams != null && layoutParams instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) layoutParams;

                lp.width = toDesign(lp.width);
                lp.height = toDesign(lp.height);

                lp.leftMargin = toDesign(lp.leftMargin);
                lp.topMargin = toDesign(lp.topMargin);
                lp.bottomMargin = toDesign(lp.bottomMargin);
                lp.rightMargin = toDesign(lp.rightMargin);

                setPadding(
                        toDesign(getPaddingLeft()),
                        toDesign(getPaddingTop()),
                        toDesign(getPaddingRight()),
                        toDesign(getPaddingBottom())
                );
                setTextSize(TypedValue.COMPLEX_UNIT_PX, toDesign(getTextSize()));

                setLayoutParams(lp);
            }


            // scale start / end margins separately
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                // A null or non-margin params object fails the instanceof check, so this step is
                // skipped.
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layoutParams;

                // getMarginStart falls back to the left or right margin, by layout direction, when
                // no start margin was set. Equal values mean the start is already covered by the
                // left-margin scaling above, so only a distinct start margin is scaled here.
                if (lp.leftMargin != lp.getMarginStart()) {
                    lp.setMarginStart(toDesign(lp.getMarginStart()));
                }

                // The same check for the end margin against the right margin, so an end margin
                // that merely mirrors it is not scaled twice.
                if (lp.rightMargin != lp.getMarginEnd()) {
                    lp.setMarginEnd(toDesign(lp.getMarginEnd()));
                }
            }


            // Only the extra spacing is scaled; the multiplier is a ratio and is passed through
            // unchanged.
            setLineSpacing(toDesign(getLineSpacingExtra()), getLineSpacingMultiplier());

            // Cleared after every step has run, so later attaches skip the whole block.
            this.scalePending = false;
        }

        super.onAttachedToWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
