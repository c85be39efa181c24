/*
 * A TvRecyclerView that converts its layout params and padding through ScreenAdapter once on first
 * attach, and adds helpers for focus-driven navigation. The constructors make the list clickable
 * and focusable in touch mode when it is already focusable, and setFocusable keeps those three
 * flags in step later. Hovering a focusable list moves focus to its focused child or to the list
 * itself, while requestChildRectangleOnScreen declines to scroll for a hovered child. Position
 * helpers compare child indexes with adapter or layout positions and return -1 or 0 when there are
 * no children.
 */
package cn.evvidor.core.common.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.TvRecyclerView;

import cn.evvidor.core.common.display.ScreenAdapter;

/**
 * 首次附加到窗口时换算布局参数和内边距
 */
public class CTvRecyclerView extends TvRecyclerView {

    /**
     * Starts true and is cleared after the first conversion so re-attaching does not convert
     * already converted params and padding a second time.
     */
    private boolean scalePending = true;

    public CTvRecyclerView(Context context) {
        super(context);
        // Runs after super so the focusable state read from XML attributes and style is already in
        // place when initFocusable checks it.
        initFocusable();
        setupChildDrawingOrder();
    }

    public CTvRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFocusable();
        setupChildDrawingOrder();
    }

    public CTvRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFocusable();
        setupChildDrawingOrder();
    }

    @Override
    protected void onAttachedToWindow() {
        // Same conversion as the text view's attach step minus text size and line spacing; only
        // the first matching instanceof branch runs, so check order matters.
        if (scalePending) {
            // With null or unlisted params no branch runs and padding stays unconverted; the flag
            // is still cleared below.
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params != null && params instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams _params = ((FrameLayout.LayoutParams) params);
                _params.width = ScreenAdapter.toDesign(_params.width);
                _params.height = ScreenAdapter.toDesign(_params.height);
                _params.leftMargin = ScreenAdapter.toDesign(_params.leftMargin);
                _params.topMargin = ScreenAdapter.toDesign(_params.topMargin);
                _params.bottomMargin = ScreenAdapter.toDesign(_params.bottomMargin);
                _params.rightMargin = ScreenAdapter.toDesign(_params.rightMargin);
                // Padding is read through the getters, so XML and code-set padding are both
                // converted; it is only touched inside a matched branch.
                setPadding(
                        ScreenAdapter.toDesign(getPaddingLeft()),
                        ScreenAdapter.toDesign(getPaddingTop()),
                        ScreenAdapter.toDesign(getPaddingRight()),
                        ScreenAdapter.toDesign(getPaddingBottom())
                );
                setLayoutParams(_params);
            } else if (params != null && params instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams _params = ((LinearLayout.LayoutParams) params);
                _params.width = ScreenAdapter.toDesign(_params.width);
                _params.height = ScreenAdapter.toDesign(_params.height);
                _params.leftMargin = ScreenAdapter.toDesign(_params.leftMargin);
                _params.topMargin = ScreenAdapter.toDesign(_params.topMargin);
                _params.bottomMargin = ScreenAdapter.toDesign(_params.bottomMargin);
                _params.rightMargin = ScreenAdapter.toDesign(_params.rightMargin);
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
                setPadding(
                        ScreenAdapter.toDesign(getPaddingLeft()),
                        ScreenAdapter.toDesign(getPaddingTop()),
                        ScreenAdapter.toDesign(getPaddingRight()),
                        ScreenAdapter.toDesign(getPaddingBottom())
                );
                setLayoutParams(_params);
            } else if (params != null && params instanceof AbsoluteLayout.LayoutParams) {
                // AbsoluteLayout params have no margins; only width and height are converted, and
                // the x and y fields are left unchanged.
                AbsoluteLayout.LayoutParams _params = ((AbsoluteLayout.LayoutParams) params);
                _params.width = ScreenAdapter.toDesign(_params.width);
                _params.height = ScreenAdapter.toDesign(_params.height);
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
                setPadding(
                        ScreenAdapter.toDesign(getPaddingLeft()),
                        ScreenAdapter.toDesign(getPaddingTop()),
                        ScreenAdapter.toDesign(getPaddingRight()),
                        ScreenAdapter.toDesign(getPaddingBottom())
                );
                setLayoutParams(_params);
            }

            // Start/end margins are converted only when they differ from the already converted
            // left and right margins, so a start margin that reads back as the converted
            // leftMargin is not scaled twice.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mp = ((ViewGroup.MarginLayoutParams) params);
                if (mp.leftMargin != mp.getMarginStart()) {
                    mp.setMarginStart(ScreenAdapter.toDesign(mp.getMarginStart()));
                }
                if (mp.rightMargin != mp.getMarginEnd()) {
                    mp.setMarginEnd(ScreenAdapter.toDesign(mp.getMarginEnd()));
                }
            }
            // Set whether or not a branch matched, so the conversion is attempted only on the
            // first attach.
            scalePending = false;
        }
        // Called after the conversion so the superclass attach logic runs with the converted
        // params.
        super.onAttachedToWindow();
    }


    /**
     * 获得选中子项相对第一个可见子项的position，没有则返回-1
     */
    public int getSelectedChildPosition() {
        // getFocusedChild returns the direct child that has or contains focus, so focus inside an
        // item's nested view still counts as that item.
        View selectView = getFocusedChild();
        if (getChildCount() > 0 && selectView != null) {
            // Subtracts the first attached child's adapter position from the focused one's; for
            // example, with child 0 at adapter position 10 and the focused item at 13, the result
            // is 3.
            return getChildAdapterPosition(selectView) - getChildAdapterPosition(getChildAt(0));
        }
        return -1;
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        // Returning false skips the scroll-into-view request for a hovered child, so focus that
        // moves while the pointer hovers an item does not scroll the list under the pointer.
        if (child.isHovered()) {
            return false;
        }
        return super.requestChildRectangleOnScreen(child, rect, immediate);
    }

    /**
     * 根据子项顶部位置判断其所在区域，返回0到3
     */
    public int getItemVisibility(int itemCount, View view, int firstVisiblePosition, RecyclerView helper) {
        // The offsets are read before the scroll below, so the result reflects where the view was
        // before scrollToPosition ran.
        int t = view.getTop();
        int h = view.getHeight();
        int hc = helper.getHeight();
        int top = view.getHeight() * itemCount - helper.getHeight();
        // Expanding the two lines gives bottom = hc - h, so itemCount cancels out: bottom is the
        // largest top offset at which the whole item still fits. For example, h = 100 and hc = 500
        // give top = 100 * itemCount - 500 and bottom = 400.
        int bottom = view.getHeight() * (itemCount - 1) - top;

        // Only requests the scroll on helper; it does not change t, h or hc, which were already
        // read.
        helper.scrollToPosition(firstVisiblePosition);
        // Returns 2 when the item lies fully inside the helper, such as t = 0 to 400 in the
        // example, and 1 when it sticks out above, such as t = -50.
        if (t >= 0 && t <= bottom) {
            return 2;
        } else if (t > -h && t < 0) {
            return 1;
        } else {
            // Returns 3 when the item is cut off at the bottom edge, such as t = 450 with hc =
            // 500; everything else, including items fully above or below, returns 0.
            if (t > bottom && t < hc) {
                return 3;
            } else
                return 0;
        }
    }

    @Override
    public int getFirstVisiblePosition() {
        // An empty list also returns 0, so callers cannot tell it apart from a list whose first
        // item is at position 0.
        if (getChildCount() == 0) return 0;
        // Layout position comes from the last layout pass and can differ from the adapter position
        // while adapter changes are still pending.
        return getChildLayoutPosition(getChildAt(0));
    }

    @Override
    public int getLastVisiblePosition() {
        int childCount = getChildCount();
        if (childCount == 0) return 0;
        // The last attached child gives the last visible position; an empty list returns 0 here
        // too.
        return getChildLayoutPosition(getChildAt(childCount - 1));
    }

    public boolean isLastPosition(int position) {
        if (getAdapter() == null) {
            return false;
        } else {
            // True only for a non-negative position equal to itemCount - 1; an empty adapter gives
            // -1, which the position >= 0 check rejects.
            return getAdapter().getItemCount() - 1 == position && position >= 0;
        }
    }

    private void initFocusable() {
        // Only switches touch-mode focus and clickability on when the view is already focusable;
        // it never turns them off.
        if (isFocusable()) {
            setFocusableInTouchMode(true);
            setClickable(true);
        }
    }

    @Override
    public void setFocusable(boolean focusable) {
        // Keeps focusable, focusable-in-touch-mode and clickable equal, so turning focus off also
        // makes the list stop accepting clicks.
        super.setFocusable(focusable);
        setFocusableInTouchMode(focusable);
        setClickable(focusable);
    }

    @Override
    public void onHoverChanged(boolean flag) {
        super.onHoverChanged(flag);
        // Reacts only to the pointer entering while the list is focusable; leaving the hover area
        // changes nothing.
        if (flag && isFocusable()) {
            View focusedChild = getFocusedChild();
            if (focusedChild != null) {
                // requestFocusFromTouch leaves touch mode if needed so the child can take focus;
                // requestFocus follows with a plain focus request.
                focusedChild.requestFocusFromTouch();
                focusedChild.requestFocus();
            } else {
                requestFocus();
            }
        }
    }

}
