package cn.evvidor.core.common.widgets.tvrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.widgets.tvrecyclerview.BaseLayoutManager;

/**
 * 可跨格网格：格子为正方形（一道宽），每项由 LayoutParams 的 colSpan×rowSpan 决定大小（竖向时）
 */
public class HomeSpannableGridLayoutManager extends BaseLayoutManager {

    private final int numColumns;
    private final int numRows;

    public HomeSpannableGridLayoutManager(Orientation orientation, int numColumns, int numRows) {
        super(orientation);
        this.numColumns = Math.max(1, numColumns);
        this.numRows = Math.max(1, numRows);
    }

    @Override
    public int getLaneCount() {
        return isVertical() ? numColumns : numRows;
    }

    private double crossSpan(LayoutParams lp) {
        return isVertical() ? lp.colSpan : lp.rowSpan;
    }

    private double scrollSpan(LayoutParams lp) {
        return isVertical() ? lp.rowSpan : lp.colSpan;
    }

    @Override
    protected int getLaneSpan(View child) {
        return (int) Math.round(crossSpan((LayoutParams) child.getLayoutParams()));
    }

    @Override
    protected int getItemScrollSize(View child, int crossSize, float laneSize) {
        return (int) Math.round(scrollSpan((LayoutParams) child.getLayoutParams()) * laneSize);
    }

    /** colSpan 格的像素宽度 */
    public int getChildWidth(double colSpan) {
        return (int) Math.round(colSpan * getLaneSize());
    }

    /** rowSpan 格的像素高度 */
    public int getChildHeight(double rowSpan) {
        return (int) Math.round(rowSpan * getLaneSize());
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams((ViewGroup.MarginLayoutParams) lp);
        }
        return new LayoutParams(lp);
    }

    /**
     * 每项占的格数（可为小数）
     */
    public static class LayoutParams extends RecyclerView.LayoutParams {
        public double rowSpan = 1;
        public double colSpan = 1;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
