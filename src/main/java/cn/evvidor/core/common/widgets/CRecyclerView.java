/*
 * Extends RecyclerView to rescale its layout params and padding once through
 * ScreenAdapter.toDesign on first attach. It also draws the focused child last, so that child
 * overlaps its neighbours. Focus is tied to touch-mode focus, clickability and mouse hover:
 * entering the list with the pointer focuses its current child. Helpers report attached child
 * positions, whether a position is the adapter's last item, and where an item sits relative to the
 * list's visible height.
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

import cn.evvidor.core.common.display.ScreenAdapter;

public class CRecyclerView extends RecyclerView {

    /**
     * Cleared after the first attach so later reattaches do not convert the same values again.
     */
    private boolean needsDpAdapt = true;


    public CRecyclerView(Context context) {
        super(context);
        // Runs after the super constructor, so a focusable state already in place by then also
        // turns on touch-mode focus and clickability.
        ensureFocusable();
        setupChildDrawingOrder();
    }

    public CRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ensureFocusable();
        setupChildDrawingOrder();
    }

    public CRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ensureFocusable();
        setupChildDrawingOrder();
    }
    @Override
    protected void onAttachedToWindow() {
        // Conversion precedes super.onAttachedToWindow, so the base attach sees the rescaled
        // params.
        if(needsDpAdapt) {
            // With null params, or a type not listed below, no size, margin or padding value is
            // converted.
            ViewGroup.LayoutParams lp = getLayoutParams();

            if (lp != null && lp instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;

                flp.width = ScreenAdapter.toDesign(flp.width);
                flp.height = ScreenAdapter.toDesign(flp.height);
                flp.leftMargin = ScreenAdapter.toDesign(flp.leftMargin);
                flp.topMargin = ScreenAdapter.toDesign(flp.topMargin);
                flp.bottomMargin = ScreenAdapter.toDesign(flp.bottomMargin);
                flp.rightMargin = ScreenAdapter.toDesign(flp.rightMargin);

                setPadding(ScreenAdapter.toDesign(getPaddingLeft()), ScreenAdapter.toDesign(getPaddingTop()),
                        ScreenAdapter.toDesign(getPaddingRight()), ScreenAdapter.toDesign(getPaddingBottom()));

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

                // These params have no margins, so only width, height and padding are converted.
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
            // Start and end margins are converted only when they differ from the already converted
            // left and right values; an unset start margin reports leftMargin and is skipped.
            if (lp instanceof ViewGroup.MarginLayoutParams) {

                ViewGroup.MarginLayoutParams marginLp = (ViewGroup.MarginLayoutParams) lp;
                if (marginLp.leftMargin != marginLp.getMarginStart()) {
                    marginLp.setMarginStart(ScreenAdapter.toDesign(marginLp.getMarginStart()));
                }
                if (marginLp.rightMargin != marginLp.getMarginEnd()) {
                    marginLp.setMarginEnd(ScreenAdapter.toDesign(marginLp.getMarginEnd()));
                }
            }
            needsDpAdapt = false;
        }
        super.onAttachedToWindow();
    }

    public int getSelectedChildPosition() {
        View view = getFocusedChild();
        // The result is the focused child's index among attached children, found by subtracting
        // adapter positions: if children hold positions 10 to 15 and 12 is focused, the result is
        // 2. It is -1 when there are no children or no focused child.
        return getChildCount() > 0 && view != null ? getChildAdapterPosition(view) - getChildAdapterPosition(getChildAt(0)) : -1;
    }

    private void setupChildDrawingOrder() {
        setChildDrawingOrderCallback(new ChildDrawingOrderCallback() {
            @Override
            public int onGetChildDrawingOrder(int i, int i2) {
                int pos = getSelectedChildPosition();
                if (pos < 0) {
                    // No selection found, do nothing, retain the original order.
                    return i2;
                } else if (i2 == i - 1) {
                    // If we've reached the last child position, we put the child closest for
                    // focus as the last one.
                    return pos <= i2 ? pos : i2;
                } else if (i2 == pos) {
                    // Move the item closest to focus to the last position.
                    return i - 1;
                }
                return i2;
            }
        });
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        // Returning false skips the scroll, so a child under the mouse pointer does not scroll the
        // list when hover gives it focus.
        if (child.isHovered()) {
            return false;
        }
        return super.requestChildRectangleOnScreen(child, rect, immediate);
    }

    /**
     * @param pageItemCount   一页显示多少行
     * @param view            当前的子View
     * @param columnsInRowNum 传给gridRecyView.scrollToPosition(int)的值
     * @param gridRecyView    RecyclerView
     * @return 0表示其他状态 1表示View顶部在RecyclerView上方 2表示View顶部位于第一段区域内 3表示View顶部在其后直到RecyclerView高度之内
     */
    public int getEdgeState(int pageItemCount, View view, int columnsInRowNum, RecyclerView gridRecyView) {
        // Result codes: 2 if the item's top lies between 0 and the list height minus the item
        // height, 1 if the item pokes out above, 3 if its top is below that band but still inside
        // the list, else 0.
        int resultState = 0;
        int viewTop = view.getTop();
        int itemHeight = view.getHeight();
        int recyViewHeight = gridRecyView.getHeight();
        // This subtracts the list height from the height of pageItemCount items.
        int screenTotalHeight = view.getHeight() * pageItemCount - gridRecyView.getHeight();
        // This simplifies to the list height minus one item height, since pageItemCount cancels
        // out; with a 600 list and 200 items the bounds are 400 for state 2 and 600 for state 3.
        int lastScreenInvisibleHeight = view.getHeight() * (pageItemCount - 1) - screenTotalHeight;
        // The view's top was read before this call, so the state reflects the position before
        // scrolling.
        gridRecyView.scrollToPosition(columnsInRowNum);
        if (viewTop >= 0 && viewTop <= lastScreenInvisibleHeight) {
            resultState = 2;
        } else if (viewTop > -itemHeight && viewTop < 0) {
            resultState = 1;
        } else if (viewTop > lastScreenInvisibleHeight && viewTop < recyViewHeight) {
            resultState = 3;
        }
        return resultState;
    }

    public int getFirstVisiblePosition() {
        // An empty list returns 0, the same value as a real first position of 0.
        if (getChildCount() == 0) return 0;
        return getChildLayoutPosition(getChildAt(0));
    }

    public int getLastVisiblePosition() {
        final int childCount = getChildCount();
        // With no attached children, 0 is returned here too, so callers cannot tell this from
        // position 0.
        if (childCount == 0) return 0;
        return getChildLayoutPosition(getChildAt(childCount - 1));
    }

    public boolean isLastPosition(int position) {
        Adapter adapter = getAdapter();
        boolean intercept = false;
        if (adapter == null) {
            return false;
        } else if (getAdapter().getItemCount() - 1 == position && position >= 0) {
            intercept = true;
        }
        return intercept;
    }

    private void ensureFocusable() {
        // Only a view already focusable gains touch-mode focus and clickability; a non-focusable
        // view is left as it is.
        if (isFocusable()) {
            setFocusableInTouchMode(true);
            setClickable(true);
        }
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        // Touch-mode focus and clickability always follow focusability, so one call turns all
        // three on or off.
        setFocusableInTouchMode(focusable);
        setClickable(focusable);
    }

    @Override
    public void onHoverChanged(boolean hovered) {
        super.onHoverChanged(hovered);
        // Only the pointer entering a focusable list acts; leaving it changes nothing.
        if (hovered && isFocusable()) {
            View view = getFocusedChild();
            if (view != null) {
                // requestFocusFromTouch lets the child take focus while in touch mode; the plain
                // requestFocus call follows it.
                view.requestFocusFromTouch();
                view.requestFocus();
            } else {
                // With no focused child, the list itself asks for focus, which a subclass may pass
                // to a child.
                requestFocus();
            }
        }
    }
}
