/*
 * Scales a text view's layout params, padding, text size and line spacing through ScreenAdapter
 * once, the first time it is attached to a window. onAttachedToWindow picks a branch by the
 * concrete LayoutParams type, converts width, height and margins in place, converts text size and
 * padding, then hands the same params object back through setLayoutParams. Start/end margins and
 * line spacing are converted after the branch, and scalePending keeps the whole conversion from
 * running again on later attaches. All of it happens before super.onAttachedToWindow, so the
 * superclass attach logic already sees converted values.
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

/**
 * 首次附加到窗口时换算布局参数、内边距、字号和行距
 */
public class CTextView extends BTextView {

    /**
     * Starts true and is cleared after the first conversion; without it each detach and re-attach
     * would convert already converted values again and compound the scale.
     */
    private boolean scalePending = true;

    public CTextView(Context context) {
        super(context);
    }

    public CTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onAttachedToWindow() {
        // Only the first matching instanceof branch runs, so the order of the checks decides which
        // branch handles a params class that extends another listed one.
        if (scalePending) {
            // Null when the view is attached without layout params; then no branch runs, so only
            // line spacing is converted, because instanceof is false for null.
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params != null && params instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams _params = ((FrameLayout.LayoutParams) params);
                // Width and height are converted exactly as stored, which also covers the negative
                // MATCH_PARENT and WRAP_CONTENT constants; what they become is whatever
                // ScreenAdapter.toDesign returns for them.
                _params.width = ScreenAdapter.toDesign(_params.width);
                _params.height = ScreenAdapter.toDesign(_params.height);
                _params.leftMargin = ScreenAdapter.toDesign(_params.leftMargin);
                _params.topMargin = ScreenAdapter.toDesign(_params.topMargin);
                _params.bottomMargin = ScreenAdapter.toDesign(_params.bottomMargin);
                _params.rightMargin = ScreenAdapter.toDesign(_params.rightMargin);
                // getTextSize returns pixels, so the converted value is set back with
                // COMPLEX_UNIT_PX; another unit would make TextView scale the number a second time
                // by density.
                setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ScreenAdapter.toDesignFloat(getTextSize()));
                // Padding is read back through the getters, so padding from XML and from code are
                // both converted; text size and padding change only inside a matched branch, never
                // for null or unlisted params.
                setPadding(
                        ScreenAdapter.toDesign(getPaddingLeft()),
                        ScreenAdapter.toDesign(getPaddingTop()),
                        ScreenAdapter.toDesign(getPaddingRight()),
                        ScreenAdapter.toDesign(getPaddingBottom())
                );
                // Writes the same params object back so the view requests a new layout with the
                // converted sizes and margins.
                setLayoutParams(_params);
            } else if (params != null && params instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams _params = ((LinearLayout.LayoutParams) params);
                _params.width = ScreenAdapter.toDesign(_params.width);
                _params.height = ScreenAdapter.toDesign(_params.height);
                _params.leftMargin = ScreenAdapter.toDesign(_params.leftMargin);
                _params.topMargin = ScreenAdapter.toDesign(_params.topMargin);
                _params.bottomMargin = ScreenAdapter.toDesign(_params.bottomMargin);
                _params.rightMargin = ScreenAdapter.toDesign(_params.rightMargin);
                setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ScreenAdapter.toDesignFloat(getTextSize()));
                setPadding(
                        ScreenAdapter.toDesign(getPaddingLeft()),
                        ScreenAdapter.toDesign(getPaddingTop()),
                        ScreenAdapter.toDesign(getPaddingRight()),
                        ScreenAdapter.toDesign(getPaddingBottom())
                );
                setLayoutParams(_params);
            } else if (params != null && params instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams _params = ((RelativeLayout.LayoutParams) params);
                _params.width = ScreenAdapter.toDesign(_params.width);
                _params.height = ScreenAdapter.toDesign(_params.height);
                _params.leftMargin = ScreenAdapter.toDesign(_params.leftMargin);
                _params.topMargin = ScreenAdapter.toDesign(_params.topMargin);
                _params.bottomMargin = ScreenAdapter.toDesign(_params.bottomMargin);
                _params.rightMargin = ScreenAdapter.toDesign(_params.rightMargin);
                setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ScreenAdapter.toDesignFloat(getTextSize()));
                setPadding(
                        ScreenAdapter.toDesign(getPaddingLeft()),
                        ScreenAdapter.toDesign(getPaddingTop()),
                        ScreenAdapter.toDesign(getPaddingRight()),
                        ScreenAdapter.toDesign(getPaddingBottom())
                );
                setLayoutParams(_params);
            } else if (params != null && params instanceof AbsoluteLayout.LayoutParams) {
                // AbsoluteLayout params carry no margins, so only width and height are converted;
                // the x and y position fields are left as they are.
                AbsoluteLayout.LayoutParams _params = ((AbsoluteLayout.LayoutParams) params);
                _params.width = ScreenAdapter.toDesign(_params.width);
                _params.height = ScreenAdapter.toDesign(_params.height);
                setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ScreenAdapter.toDesignFloat(getTextSize()));
                setPadding(
                        ScreenAdapter.toDesign(getPaddingLeft()),
                        ScreenAdapter.toDesign(getPaddingTop()),
                        ScreenAdapter.toDesign(getPaddingRight()),
                        ScreenAdapter.toDesign(getPaddingBottom())
                );
                setLayoutParams(_params);
            } else if (params != null && params instanceof TableLayout.LayoutParams) {
                TableLayout.LayoutParams _params = ((TableLayout.LayoutParams) params);
                _params.width = ScreenAdapter.toDesign(_params.width);
                _params.height = ScreenAdapter.toDesign(_params.height);
                _params.leftMargin = ScreenAdapter.toDesign(_params.leftMargin);
                _params.topMargin = ScreenAdapter.toDesign(_params.topMargin);
                _params.bottomMargin = ScreenAdapter.toDesign(_params.bottomMargin);
                _params.rightMargin = ScreenAdapter.toDesign(_params.rightMargin);
                setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ScreenAdapter.toDesignFloat(getTextSize()));
                setPadding(
                        ScreenAdapter.toDesign(getPaddingLeft()),
                        ScreenAdapter.toDesign(getPaddingTop()),
                        ScreenAdapter.toDesign(getPaddingRight()),
                        ScreenAdapter.toDesign(getPaddingBottom())
                );
                setLayoutParams(_params);
            } else if (params != null && params instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams _params = ((ConstraintLayout.LayoutParams) params);
                _params.width = ScreenAdapter.toDesign(_params.width);
                _params.height = ScreenAdapter.toDesign(_params.height);
                _params.leftMargin = ScreenAdapter.toDesign(_params.leftMargin);
                _params.topMargin = ScreenAdapter.toDesign(_params.topMargin);
                _params.bottomMargin = ScreenAdapter.toDesign(_params.bottomMargin);
                _params.rightMargin = ScreenAdapter.toDesign(_params.rightMargin);
                setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ScreenAdapter.toDesignFloat(getTextSize()));
                setPadding(
                        ScreenAdapter.toDesign(getPaddingLeft()),
                        ScreenAdapter.toDesign(getPaddingTop()),
                        ScreenAdapter.toDesign(getPaddingRight()),
                        ScreenAdapter.toDesign(getPaddingBottom())
                );
                setLayoutParams(_params);
            }

            // Start/end margins get their own pass after the branch: a value is converted only
            // when it differs from the already converted left or right margin. For example, with
            // leftMargin converted from 20 to 30 and a start margin that reads back 30, nothing is
            // changed; an explicit start margin of 40 would be converted.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mp = ((ViewGroup.MarginLayoutParams) params);
                if (mp.leftMargin != mp.getMarginStart()) {
                    mp.setMarginStart(ScreenAdapter.toDesign(mp.getMarginStart()));
                }
                if (mp.rightMargin != mp.getMarginEnd()) {
                    mp.setMarginEnd(ScreenAdapter.toDesign(mp.getMarginEnd()));
                }
            }
            // Only the added spacing is in pixels and gets converted; the multiplier is a ratio
            // and is passed through unchanged.
            setLineSpacing(ScreenAdapter.toDesignFloat(getLineSpacingExtra()), getLineSpacingMultiplier());
            // Cleared inside the pending block, so even a pass where no branch matched counts as
            // done and is not retried on the next attach.
            scalePending = false;
        }
        // Runs on every attach, converted or not, and only after the conversion so the superclass
        // never sees the unconverted sizes.
        super.onAttachedToWindow();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
