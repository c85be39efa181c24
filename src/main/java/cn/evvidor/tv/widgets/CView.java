/*
 * Converts a view's layout size, margins and padding through ScreenAdapter.toDesign once, the
 * first time the view is attached to a window. The work happens in onAttachedToWindow because
 * layout params are assigned by the parent only when the view is added, so they are not available
 * in the constructors. The parent's layout params type decides which fields are converted. A flag
 * keeps later attaches from converting values that were already converted.
 */
package cn.evvidor.tv.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.evvidor.core.common.display.ScreenAdapter;

/**
 * 首次绑定到窗口时，按屏幕比例缩放宽高、外边距和内边距的View。
 */

public class CView extends View {
    /**
     * Stays true until the first attach has converted the layout values. After that it is cleared
     * for the life of the object, so detaching and re-attaching leaves the sizes alone.
     */
    private boolean pendingLayoutScale = true;

    public CView(Context context) {
        super(context);
    }

    public CView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 在View与窗口绑定时调用
     */
    @Override
    protected void onAttachedToWindow() {
        // If the flag check were removed, each re-attach would pass already-converted values
        // through toDesign again and compound the change.
        if (pendingLayoutScale){
            ViewGroup.LayoutParams lp = getLayoutParams();
            // The branches are tested in order, and the first params type that matches is the only
            // one converted. If lp is null or of a type not listed, size, margins and padding are
            // all left as they are, including padding.
            if (lp != null && lp instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
                flp.width = ScreenAdapter.toDesign(flp.width);
                flp.height = ScreenAdapter.toDesign(flp.height);
                flp.leftMargin = ScreenAdapter.toDesign(flp.leftMargin);
                flp.topMargin = ScreenAdapter.toDesign(flp.topMargin);
                flp.bottomMargin = ScreenAdapter.toDesign(flp.bottomMargin);
                flp.rightMargin = ScreenAdapter.toDesign(flp.rightMargin);
                // Padding is converted inside each matching branch, so it changes only when the
                // params type is one of those listed.
                setPadding(ScreenAdapter.toDesign(getPaddingLeft()), ScreenAdapter.toDesign(getPaddingTop())
                        , ScreenAdapter.toDesign(getPaddingRight()), ScreenAdapter.toDesign(getPaddingBottom()));
                // Setting the same params object again makes the view request a new layout, so the
                // edited values take effect.
                setLayoutParams(flp);
            } else if (lp != null && lp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) lp;
                llp.width = ScreenAdapter.toDesign(llp.width);
                llp.height = ScreenAdapter.toDesign(llp.height);
                llp.leftMargin = ScreenAdapter.toDesign(llp.leftMargin);
                llp.topMargin = ScreenAdapter.toDesign(llp.topMargin);
                llp.bottomMargin = ScreenAdapter.toDesign(llp.bottomMargin);
                llp.rightMargin = ScreenAdapter.toDesign(llp.rightMargin);

                setPadding(ScreenAdapter.toDesign(getPaddingLeft()), ScreenAdapter.toDesign(getPaddingTop())
                        , ScreenAdapter.toDesign(getPaddingRight()), ScreenAdapter.toDesign(getPaddingBottom()));
                setLayoutParams(llp);
            } else if (lp != null && lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) lp;
                rlp.width = ScreenAdapter.toDesign(rlp.width);
                rlp.height = ScreenAdapter.toDesign(rlp.height);
                rlp.leftMargin = ScreenAdapter.toDesign(rlp.leftMargin);
                rlp.topMargin = ScreenAdapter.toDesign(rlp.topMargin);
                rlp.bottomMargin = ScreenAdapter.toDesign(rlp.bottomMargin);
                rlp.rightMargin = ScreenAdapter.toDesign(rlp.rightMargin);
                setPadding(ScreenAdapter.toDesign(getPaddingLeft()), ScreenAdapter.toDesign(getPaddingTop())
                        , ScreenAdapter.toDesign(getPaddingRight()), ScreenAdapter.toDesign(getPaddingBottom()));
                setLayoutParams(rlp);
            } else if (lp != null && lp instanceof AbsoluteLayout.LayoutParams) {
                // AbsoluteLayout.LayoutParams is not a MarginLayoutParams and places the view by x
                // and y, which are not converted here. Only width, height and padding change.
                AbsoluteLayout.LayoutParams allp = (AbsoluteLayout.LayoutParams) lp;
                allp.width = ScreenAdapter.toDesign(allp.width);
                allp.height = ScreenAdapter.toDesign(allp.height);
                setPadding(ScreenAdapter.toDesign(getPaddingLeft()), ScreenAdapter.toDesign(getPaddingTop())
                        , ScreenAdapter.toDesign(getPaddingRight()), ScreenAdapter.toDesign(getPaddingBottom()));
                setLayoutParams(allp);
            } else if (lp != null && lp instanceof TableLayout.LayoutParams) {
                TableLayout.LayoutParams tlp = (TableLayout.LayoutParams) lp;
                tlp.width = ScreenAdapter.toDesign(tlp.width);
                tlp.height = ScreenAdapter.toDesign(tlp.height);
                tlp.leftMargin = ScreenAdapter.toDesign(tlp.leftMargin);
                tlp.topMargin = ScreenAdapter.toDesign(tlp.topMargin);
                tlp.bottomMargin = ScreenAdapter.toDesign(tlp.bottomMargin);
                tlp.rightMargin = ScreenAdapter.toDesign(tlp.rightMargin);
                setPadding(ScreenAdapter.toDesign(getPaddingLeft()), ScreenAdapter.toDesign(getPaddingTop())
                        , ScreenAdapter.toDesign(getPaddingRight()), ScreenAdapter.toDesign(getPaddingBottom()));
                setLayoutParams(tlp);
            } else if (lp != null && lp instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams clp = (ConstraintLayout.LayoutParams) lp;
                clp.width = ScreenAdapter.toDesign(clp.width);
                clp.height = ScreenAdapter.toDesign(clp.height);
                clp.leftMargin = ScreenAdapter.toDesign(clp.leftMargin);
                clp.topMargin = ScreenAdapter.toDesign(clp.topMargin);
                clp.bottomMargin = ScreenAdapter.toDesign(clp.bottomMargin);
                clp.rightMargin = ScreenAdapter.toDesign(clp.rightMargin);
                setPadding(ScreenAdapter.toDesign(getPaddingLeft()), ScreenAdapter.toDesign(getPaddingTop())
                        , ScreenAdapter.toDesign(getPaddingRight()), ScreenAdapter.toDesign(getPaddingBottom()));
                setLayoutParams(clp);
            }
            // This runs after the branch above on the same lp object, so it sees the margins
            // already converted. It does not call setLayoutParams again, so the start and end
            // edits apply in place.
            if (lp instanceof ViewGroup.MarginLayoutParams){
                ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams)lp;
                // A zero left margin allows a start margin set on its own to be converted as well.
                // When the left margin is non-zero, the start margin is left alone.
                if (mp.leftMargin == 0){
                    mp.setMarginStart(ScreenAdapter.toDesign(mp.getMarginStart()));
                }
                if (mp.rightMargin == 0){
                    mp.setMarginEnd(ScreenAdapter.toDesign(mp.getMarginEnd()));
                }
            }
            pendingLayoutScale = false;
        }
        // The superclass call comes after the edits, so attach handling in View runs with the
        // converted values.
        super.onAttachedToWindow();
    }
}
