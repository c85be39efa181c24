/*
 * Rescales a progress bar's size, margins and padding once, when it is first attached to a window,
 * by passing each value through ScreenAdapter.toDesign. onAttachedToWindow picks a branch from the
 * concrete type of the layout params its parent assigned, rewrites the fields that type carries,
 * converts padding, and reassigns the params. A second pass converts explicit start and end
 * margins, and the needsDpAdapt flag stops every later attach from converting again.
 */
package cn.evvidor.core.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.evvidor.core.common.display.ScreenAdapter;

public class CProgressBar extends ProgressBar {
    /**
     * Cleared at the end of the first attach, so a view that is detached and attached again keeps
     * its already converted values instead of being scaled a second time.
     */
    private boolean needsDpAdapt = true;

    public CProgressBar(Context context) {
        super(context);
    }

    public CProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        // The conversion runs before super.onAttachedToWindow, so the rewritten params are in
        // place before the base attach logic runs.
        if (needsDpAdapt) {
            // Params may be null if the view has no parent params yet; then no branch matches and
            // nothing, not even padding, is converted.
            ViewGroup.LayoutParams lp = getLayoutParams();

            if (lp != null && lp instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;

                // Width and height are passed through toDesign whatever they hold, including the
                // negative MATCH_PARENT and WRAP_CONTENT constants; their handling rests on
                // toDesign.
                flp.width = ScreenAdapter.toDesign(flp.width);
                flp.height = ScreenAdapter.toDesign(flp.height);
                flp.leftMargin = ScreenAdapter.toDesign(flp.leftMargin);
                flp.topMargin = ScreenAdapter.toDesign(flp.topMargin);
                flp.bottomMargin = ScreenAdapter.toDesign(flp.bottomMargin);
                flp.rightMargin = ScreenAdapter.toDesign(flp.rightMargin);

                // Padding lives on the view, not the params, so each branch converts it
                // separately; padding is converted only when the params match one of the listed
                // types.
                setPadding(ScreenAdapter.toDesign(getPaddingLeft()), ScreenAdapter.toDesign(getPaddingTop()),
                        ScreenAdapter.toDesign(getPaddingRight()), ScreenAdapter.toDesign(getPaddingBottom()));

                // Handing the mutated params back through setLayoutParams lets the view pick up
                // the new size and margins.
                setLayoutParams(flp);
            } else if (lp != null && lp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) lp;

                llp.width = ScreenAdapter.toDesign(llp.width);
                llp.height = ScreenAdapter.toDesign(llp.height);
                llp.leftMargin = ScreenAdapter.toDesign(llp.leftMargin);
                llp.topMargin = ScreenAdapter.toDesign(llp.topMargin);
                llp.bottomMargin = ScreenAdapter.toDesign(llp.bottomMargin);
                llp.rightMargin = ScreenAdapter.toDesign(llp.rightMargin);

                setPadding(ScreenAdapter.toDesign(getPaddingLeft()), ScreenAdapter.toDesign(getPaddingTop()),
                        ScreenAdapter.toDesign(getPaddingRight()), ScreenAdapter.toDesign(getPaddingBottom()));

                setLayoutParams(llp);
            } else if (lp != null && lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) lp;

                rlp.width = ScreenAdapter.toDesign(rlp.width);
                rlp.height = ScreenAdapter.toDesign(rlp.height);
                rlp.leftMargin = ScreenAdapter.toDesign(rlp.leftMargin);
                rlp.topMargin = ScreenAdapter.toDesign(rlp.topMargin);
                rlp.bottomMargin = ScreenAdapter.toDesign(rlp.bottomMargin);
                rlp.rightMargin = ScreenAdapter.toDesign(rlp.rightMargin);

                setPadding(ScreenAdapter.toDesign(getPaddingLeft()), ScreenAdapter.toDesign(getPaddingTop()),
                        ScreenAdapter.toDesign(getPaddingRight()), ScreenAdapter.toDesign(getPaddingBottom()));

                setLayoutParams(rlp);
            } else if (lp != null && lp instanceof AbsoluteLayout.LayoutParams) {
                AbsoluteLayout.LayoutParams alp = (AbsoluteLayout.LayoutParams) lp;

                // AbsoluteLayout params carry no margins, so only size and padding change here,
                // and the margin pass below skips this type.
                alp.width = ScreenAdapter.toDesign(alp.width);
                alp.height = ScreenAdapter.toDesign(alp.height);

                setPadding(ScreenAdapter.toDesign(getPaddingLeft()), ScreenAdapter.toDesign(getPaddingTop()),
                        ScreenAdapter.toDesign(getPaddingRight()), ScreenAdapter.toDesign(getPaddingBottom()));

                setLayoutParams(alp);
            } else if (lp != null && lp instanceof TableLayout.LayoutParams) {
                TableLayout.LayoutParams tlp = (TableLayout.LayoutParams) lp;

                tlp.width = ScreenAdapter.toDesign(tlp.width);
                tlp.height = ScreenAdapter.toDesign(tlp.height);
                tlp.leftMargin = ScreenAdapter.toDesign(tlp.leftMargin);
                tlp.topMargin = ScreenAdapter.toDesign(tlp.topMargin);
                tlp.bottomMargin = ScreenAdapter.toDesign(tlp.bottomMargin);
                tlp.rightMargin = ScreenAdapter.toDesign(tlp.rightMargin);

                setPadding(ScreenAdapter.toDesign(getPaddingLeft()), ScreenAdapter.toDesign(getPaddingTop()),
                        ScreenAdapter.toDesign(getPaddingRight()), ScreenAdapter.toDesign(getPaddingBottom()));

                setLayoutParams(tlp);
            } else if (lp != null && lp instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams clp = (ConstraintLayout.LayoutParams) lp;

                clp.width = ScreenAdapter.toDesign(clp.width);
                clp.height = ScreenAdapter.toDesign(clp.height);
                clp.leftMargin = ScreenAdapter.toDesign(clp.leftMargin);
                clp.topMargin = ScreenAdapter.toDesign(clp.topMargin);
                clp.bottomMargin = ScreenAdapter.toDesign(clp.bottomMargin);
                clp.rightMargin = ScreenAdapter.toDesign(clp.rightMargin);

                setPadding(ScreenAdapter.toDesign(getPaddingLeft()), ScreenAdapter.toDesign(getPaddingTop()),
                        ScreenAdapter.toDesign(getPaddingRight()), ScreenAdapter.toDesign(getPaddingBottom()));

                setLayoutParams(clp);
            }
            // Runs after the branch above, so left and right margins are already converted when
            // they are compared with start and end.
            if (lp instanceof ViewGroup.MarginLayoutParams) {

                ViewGroup.MarginLayoutParams marginLp = (ViewGroup.MarginLayoutParams) lp;
                // getMarginStart reports leftMargin when no explicit start margin is set, so only
                // a start value that differs from the converted left margin is scaled; this keeps
                // a mirrored value from being converted twice.
                if (marginLp.leftMargin != marginLp.getMarginStart()) {
                    marginLp.setMarginStart(ScreenAdapter.toDesign(marginLp.getMarginStart()));
                }
                // Same rule for the end side: an end margin equal to the converted right margin is
                // left untouched.
                if (marginLp.rightMargin != marginLp.getMarginEnd()) {
                    marginLp.setMarginEnd(ScreenAdapter.toDesign(marginLp.getMarginEnd()));
                }
            }
            // Set even when no branch matched, so a view first attached without usable params is
            // never converted on a later attach.
            needsDpAdapt = false;
        }
        super.onAttachedToWindow();
    }
}
