package cn.evvidor.core.common.widgets.tvrecyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 按"道"（lane）排布的 LayoutManager：竖向时每列为一道。每个子项占若干道，放在能最早放下它的位置。
 */
public abstract class BaseLayoutManager extends TwoWayLayoutManager {

    private int[] itemLanes = new int[0];
    private int[] itemSpans = new int[0];
    private int extraPaddingX;
    private int extraPaddingY;

    public BaseLayoutManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLayoutManager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaseLayoutManager(Orientation orientation) {
        super(orientation);
    }

    /** 道的数量 */
    public abstract int getLaneCount();

    /** 子项占的道数 */
    protected abstract int getLaneSpan(View child);

    /**
     * 子项沿滚动方向的长度；crossSize 为它在另一方向的像素宽度，laneSize 为一道的宽度
     */
    protected abstract int getItemScrollSize(View child, int crossSize, float laneSize);

    /** 一道的像素宽度（另一方向上的可用长度除以道数） */
    public float getLaneSize() {
        int area = isVertical()
                ? getWidth() - getPaddingLeft() - getPaddingRight() - extraPaddingX
                : getHeight() - getPaddingTop() - getPaddingBottom() - extraPaddingY;
        return Math.max(0, area) / (float) Math.max(1, getLaneCount());
    }

    @Override
    protected void computeItemRects(RecyclerView.Recycler recycler, int itemCount) {
        int lanes = Math.max(1, getLaneCount());
        float laneSize = getLaneSize();
        int crossStart = isVertical() ? getPaddingLeft() + extraPaddingX / 2 : getPaddingTop() + extraPaddingY / 2;
        int[] laneEnds = new int[lanes];
        itemLanes = new int[itemCount];
        itemSpans = new int[itemCount];
        for (int pos = 0; pos < itemCount; pos++) {
            View child = recycler.getViewForPosition(pos);
            addView(child);
            int span = Math.max(1, Math.min(lanes, getLaneSpan(child)));
            // 找能最早放下的起始道，同样早时取靠前的道
            int bestLane = 0;
            int bestStart = Integer.MAX_VALUE;
            for (int lane = 0; lane + span <= lanes; lane++) {
                int start = 0;
                for (int k = lane; k < lane + span; k++) {
                    start = Math.max(start, laneEnds[k]);
                }
                if (start < bestStart) {
                    bestStart = start;
                    bestLane = lane;
                }
            }
            int cross0 = crossStart + Math.round(bestLane * laneSize);
            int cross1 = crossStart + Math.round((bestLane + span) * laneSize);
            int size = getItemScrollSize(child, cross1 - cross0, laneSize);
            for (int k = bestLane; k < bestLane + span; k++) {
                laneEnds[k] = bestStart + size;
            }
            itemLanes[pos] = bestLane;
            itemSpans[pos] = span;
            itemRects.add(isVertical() ? new Rect(cross0, bestStart, cross1, bestStart + size)
                    : new Rect(bestStart, cross0, bestStart + size, cross1));
        }
    }

    /**
     * 测量子项：另一方向固定为 crossSize，滚动方向按 LayoutParams（wrap_content 不限制）
     *
     * @return 测得的滚动方向长度（含外边距与分割线）
     */
    protected int measureScrollSize(View child, int crossSize) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        Rect insets = new Rect();
        calculateItemDecorationsForChild(child, insets);
        int hMargins = lp.leftMargin + lp.rightMargin + insets.left + insets.right;
        int vMargins = lp.topMargin + lp.bottomMargin + insets.top + insets.bottom;
        if (isVertical()) {
            child.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, crossSize - hMargins), View.MeasureSpec.EXACTLY),
                    ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), vMargins, lp.height));
            return child.getMeasuredHeight() + vMargins;
        }
        child.measure(ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), hMargins, lp.width),
                View.MeasureSpec.makeMeasureSpec(Math.max(0, crossSize - vMargins), View.MeasureSpec.EXACTLY));
        return child.getMeasuredWidth() + hMargins;
    }

    /** 换数据前清除已算好的位置 */
    public void clearItemEntries() {
        itemRects.clear();
        invalidateLayout();
    }

    /** 位置在第一道 */
    public boolean isFirstLane(int position) {
        return position >= 0 && position < itemLanes.length && itemLanes[position] == 0;
    }

    /** 位置在最后一道 */
    public boolean isLastLane(int position) {
        return position >= 0 && position < itemLanes.length
                && itemLanes[position] + itemSpans[position] == getLaneCount();
    }

    /** 两侧留给焦点放大的额外空间，道只在其余区域内排布 */
    public void setExtraPadding(int extraPaddingX, int extraPaddingY) {
        this.extraPaddingX = extraPaddingX;
        this.extraPaddingY = extraPaddingY;
        invalidateLayout();
    }
}
