/*
 * A recycler view that passes its padding through DimenUtils.scaleHeight in each constructor. On
 * its first attach to a window it also passes width, height and all four margins through the same
 * function when the layout params are Frame, Linear, Relative or Table layout params. A flag
 * limits that step to one run per instance, so values are not scaled again when the view is
 * detached and reattached. The height-based function is applied to horizontal values too, such as
 * the left padding and the width.
 */
package cn.evvidor.tv.components.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import cn.braletor.terminalsdk.base.utils.DimenUtils;

public class UserCTvRecyclerView extends UserTvRecyclerView {

    private static final String TAG = "CRecyclerView";
    /**
     * True until the first onAttachedToWindow. Without it, a second attach would scale
     * already-scaled sizes again.
     */
    private boolean needsLayoutScale = true;
    private boolean scaleEnabled = true;

    public UserCTvRecyclerView(Context context) {
        super(context);
        // Reads the padding the superclass set from attrs and style, then writes back the scaled
        // values. Each constructor calls super directly instead of another constructor here, so
        // padding is scaled once per construction. Padding set later by other code is not scaled.
        setPadding(DimenUtils.scaleHeight(getPaddingLeft()),
                DimenUtils.scaleHeight(getPaddingTop()),
                DimenUtils.scaleHeight(getPaddingRight()),
                DimenUtils.scaleHeight(getPaddingBottom()));
        scaleEnabled = false;
    }

    public UserCTvRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPadding(DimenUtils.scaleHeight(getPaddingLeft()),
                DimenUtils.scaleHeight(getPaddingTop()),
                DimenUtils.scaleHeight(getPaddingRight()),
                DimenUtils.scaleHeight(getPaddingBottom()));
        scaleEnabled = false;
    }

    public UserCTvRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setPadding(DimenUtils.scaleHeight(getPaddingLeft()),
                DimenUtils.scaleHeight(getPaddingTop()),
                DimenUtils.scaleHeight(getPaddingRight()),
                DimenUtils.scaleHeight(getPaddingBottom()));
        scaleEnabled = false;
    }

    @Override
    public int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }

    @Override
    protected void onAttachedToWindow() {
        if (needsLayoutScale) {
            // When the view has no layout params, none of the branches run and nothing is scaled.
            final ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams != null && layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layoutParams;
                lp.width = DimenUtils.scaleHeight(lp.width);
                lp.height = DimenUtils.scaleHeight(lp.height);
                lp.leftMargin = DimenUtils.scaleHeight(lp.leftMargin);
                lp.topMargin = DimenUtils.scaleHeight(lp.topMargin);
                lp.bottomMargin = DimenUtils.scaleHeight(lp.bottomMargin);
                lp.rightMargin = DimenUtils.scaleHeight(lp.rightMargin);
                // The same object is passed back so the changed values are applied and a new
                // layout is requested.
                setLayoutParams(lp);
            } else if (layoutParams != null && layoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layoutParams;
                lp.width = DimenUtils.scaleHeight(lp.width);
                lp.height = DimenUtils.scaleHeight(lp.height);
                lp.leftMargin = DimenUtils.scaleHeight(lp.leftMargin);
                lp.topMargin = DimenUtils.scaleHeight(lp.topMargin);
                lp.bottomMargin = DimenUtils.scaleHeight(lp.bottomMargin);
                lp.rightMargin = DimenUtils.scaleHeight(lp.rightMargin);
                setLayoutParams(lp);
            } else if (layoutParams != null && layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutParams;
                lp.width = DimenUtils.scaleHeight(lp.width);
                lp.height = DimenUtils.scaleHeight(lp.height);
                lp.leftMargin = DimenUtils.scaleHeight(lp.leftMargin);
                lp.topMargin = DimenUtils.scaleHeight(lp.topMargin);
                lp.bottomMargin = DimenUtils.scaleHeight(lp.bottomMargin);
                lp.rightMargin = DimenUtils.scaleHeight(lp.rightMargin);

                setLayoutParams(lp);
            } else if (layoutParams != null && layoutParams instanceof TableLayout.LayoutParams) {
                TableLayout.LayoutParams lp = (TableLayout.LayoutParams) layoutParams;
                lp.width = DimenUtils.scaleHeight(lp.width);
                lp.height = DimenUtils.scaleHeight(lp.height);
                lp.leftMargin = DimenUtils.scaleHeight(lp.leftMargin);
                lp.topMargin = DimenUtils.scaleHeight(lp.topMargin);
                lp.bottomMargin = DimenUtils.scaleHeight(lp.bottomMargin);
                lp.rightMargin = DimenUtils.scaleHeight(lp.rightMargin);
                setLayoutParams(lp);
            }
            // The flag is cleared even when no branch matched, so params of other types are never
            // scaled, even on a later attach.
            needsLayoutScale = false;
        }
        // The superclass is called after scaling, so its attach work sees the updated params.
        super.onAttachedToWindow();
    }
}
