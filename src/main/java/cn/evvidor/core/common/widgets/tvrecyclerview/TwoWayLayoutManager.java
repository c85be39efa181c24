package cn.evvidor.core.common.widgets.tvrecyclerview;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可横可竖的 LayoutManager 基类：子类先算出每个位置在内容坐标中的矩形（computeItemRects），
 * 这里负责滚动、只挂载可见区前后各半屏（焦点搜索时前方一屏）的子项、回收其余子项：
 * MultiTvRecyclerView 的焦点搜索只在已挂载的子项里找下一个，屏外半屏的子项让方向键能走到屏幕外的行。
 */
public abstract class TwoWayLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public enum Orientation {
        HORIZONTAL,
        VERTICAL
    }

    private Orientation orientation;
    /** 每个位置在内容坐标中的矩形：滚动方向从 0 开始，另一方向含 padding */
    protected final List<Rect> itemRects = new ArrayList<>();
    private boolean rectsDirty = true;
    private int scrollOffset;
    private int pendingScrollPosition = RecyclerView.NO_POSITION;
    private int pendingScrollOffset;
    private int lastLayoutWidth = -1;
    private int lastLayoutHeight = -1;

    public TwoWayLayoutManager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoWayLayoutManager(Context context, AttributeSet attrs, int defStyle) {
        this(Orientation.VERTICAL);
    }

    public TwoWayLayoutManager(Orientation orientation) {
        this.orientation = orientation;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public void setOrientation(Orientation orientation) {
        if (this.orientation == orientation) {
            return;
        }
        this.orientation = orientation;
        scrollOffset = 0;
        invalidateLayout();
    }

    public boolean isVertical() {
        return orientation == Orientation.VERTICAL;
    }

    /** 清除已算好的位置，下次布局重新计算 */
    public void invalidateLayout() {
        rectsDirty = true;
        requestLayout();
    }

    /**
     * 计算 0..itemCount-1 每个位置的矩形，写入 itemRects。可用 recycler 取出子项测量。
     */
    protected abstract void computeItemRects(RecyclerView.Recycler recycler, int itemCount);

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollVertically() {
        return isVertical();
    }

    @Override
    public boolean canScrollHorizontally() {
        return !isVertical();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int itemCount = state.getItemCount();
        if (itemCount == 0) {
            removeAndRecycleAllViews(recycler);
            itemRects.clear();
            scrollOffset = 0;
            return;
        }
        if (state.isPreLayout()) {
            return;
        }
        detachAndScrapAttachedViews(recycler);
        if (rectsDirty || itemRects.size() != itemCount
                || lastLayoutWidth != getWidth() || lastLayoutHeight != getHeight()) {
            itemRects.clear();
            computeItemRects(recycler, itemCount);
            detachAndScrapAttachedViews(recycler);
            rectsDirty = false;
            lastLayoutWidth = getWidth();
            lastLayoutHeight = getHeight();
        }
        if (pendingScrollPosition != RecyclerView.NO_POSITION && pendingScrollPosition < itemRects.size()) {
            scrollOffset = start(itemRects.get(pendingScrollPosition)) - pendingScrollOffset;
        }
        pendingScrollPosition = RecyclerView.NO_POSITION;
        scrollOffset = Math.max(0, Math.min(scrollOffset, getMaxScroll()));
        fill(recycler, getViewportSize() / 2, getViewportSize() / 2);
    }

    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        rectsDirty = true;
    }

    @Override
    public void onItemsAdded(RecyclerView recyclerView, int positionStart, int itemCount) {
        rectsDirty = true;
    }

    @Override
    public void onItemsRemoved(RecyclerView recyclerView, int positionStart, int itemCount) {
        rectsDirty = true;
    }

    @Override
    public void onItemsUpdated(RecyclerView recyclerView, int positionStart, int itemCount) {
        rectsDirty = true;
    }

    @Override
    public void onItemsMoved(RecyclerView recyclerView, int from, int to, int itemCount) {
        rectsDirty = true;
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        removeAllViews();
        itemRects.clear();
        scrollOffset = 0;
        rectsDirty = true;
    }

    private int start(Rect r) {
        return isVertical() ? r.top : r.left;
    }

    private int end(Rect r) {
        return isVertical() ? r.bottom : r.right;
    }

    /** 可滚动区域长度（不含 padding） */
    private int getViewportSize() {
        return isVertical() ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getContentSize() {
        int size = 0;
        for (Rect r : itemRects) {
            size = Math.max(size, end(r));
        }
        return size;
    }

    private int getMaxScroll() {
        return Math.max(0, getContentSize() - getViewportSize());
    }

    /**
     * 挂载与可见区（向前/后各扩 extraStart/extraEnd 像素）相交的子项，回收其余子项。子项按位置顺序排列。
     */
    private void fill(RecyclerView.Recycler recycler, int extraStart, int extraEnd) {
        int paddingStart = isVertical() ? getPaddingTop() : getPaddingLeft();
        int paddingEnd = isVertical() ? getPaddingBottom() : getPaddingRight();
        // clipToPadding 为 false 时 padding 区域里的子项也看得到
        int windowStart = scrollOffset - paddingStart - extraStart;
        int windowEnd = scrollOffset + getViewportSize() + paddingEnd + extraEnd;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            int pos = getPosition(child);
            if (pos >= itemRects.size() || !intersects(itemRects.get(pos), windowStart, windowEnd)) {
                removeAndRecycleView(child, recycler);
            }
        }
        for (int pos = 0; pos < itemRects.size(); pos++) {
            Rect r = itemRects.get(pos);
            if (!intersects(r, windowStart, windowEnd) || findViewByPosition(pos) != null) {
                continue;
            }
            View child = recycler.getViewForPosition(pos);
            addView(child, indexForPosition(pos));
            layoutChild(child, r, paddingStart);
        }
    }

    private int indexForPosition(int pos) {
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getPosition(getChildAt(i)) < pos) {
                index = i + 1;
            }
        }
        return index;
    }

    private boolean intersects(Rect r, int windowStart, int windowEnd) {
        return end(r) > windowStart && start(r) < windowEnd;
    }

    private void layoutChild(View child, Rect r, int paddingStart) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        Rect insets = new Rect();
        calculateItemDecorationsForChild(child, insets);
        int width = r.width() - lp.leftMargin - lp.rightMargin - insets.left - insets.right;
        int height = r.height() - lp.topMargin - lp.bottomMargin - insets.top - insets.bottom;
        child.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, width), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Math.max(0, height), View.MeasureSpec.EXACTLY));
        int left = r.left;
        int top = r.top;
        if (isVertical()) {
            top = r.top - scrollOffset + paddingStart;
        } else {
            left = r.left - scrollOffset + paddingStart;
        }
        layoutDecoratedWithMargins(child, left, top, left + r.width(), top + r.height());
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return isVertical() ? scrollBy(dy, recycler) : 0;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return isVertical() ? 0 : scrollBy(dx, recycler);
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        if (getChildCount() == 0 || delta == 0) {
            return 0;
        }
        int target = Math.max(0, Math.min(scrollOffset + delta, getMaxScroll()));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        if (isVertical()) {
            offsetChildrenVertical(-consumed);
        } else {
            offsetChildrenHorizontal(-consumed);
        }
        fill(recycler, getViewportSize() / 2, getViewportSize() / 2);
        return consumed;
    }

    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler,
                                    RecyclerView.State state) {
        // 先把前方一屏的子项挂上，RecyclerView 随后重新搜索焦点
        int extra = getViewportSize();
        boolean forward = isVertical() ? direction == View.FOCUS_DOWN : direction == View.FOCUS_RIGHT;
        boolean backward = isVertical() ? direction == View.FOCUS_UP : direction == View.FOCUS_LEFT;
        if (forward || direction == View.FOCUS_FORWARD) {
            fill(recycler, 0, extra);
        } else if (backward || direction == View.FOCUS_BACKWARD) {
            fill(recycler, extra, 0);
        }
        return null;
    }

    @Override
    public void scrollToPosition(int position) {
        scrollToPositionWithOffset(position, 0);
    }

    /** 把 position 滚到距开头 offset 像素处 */
    public void scrollToPositionWithOffset(int position, int offset) {
        pendingScrollPosition = position;
        pendingScrollOffset = offset;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (targetPosition >= itemRects.size()) {
            return null;
        }
        int direction = start(itemRects.get(targetPosition)) < scrollOffset ? -1 : 1;
        return isVertical() ? new PointF(0, direction) : new PointF(direction, 0);
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return isVertical() ? scrollOffset : 0;
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return isVertical() ? getContentSize() : 0;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return isVertical() ? getViewportSize() : 0;
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return isVertical() ? 0 : scrollOffset;
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return isVertical() ? 0 : getContentSize();
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return isVertical() ? 0 : getViewportSize();
    }

    /** 第一个挂载子项的位置，没有时为 NO_POSITION */
    public int getFirstVisiblePosition() {
        return getChildCount() == 0 ? RecyclerView.NO_POSITION : getPosition(getChildAt(0));
    }

    /** 最后一个挂载子项的位置，没有时为 NO_POSITION */
    public int getLastVisiblePosition() {
        return getChildCount() == 0 ? RecyclerView.NO_POSITION : getPosition(getChildAt(getChildCount() - 1));
    }
}
