package cn.evvidor.core.common.widgets.tvrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.evvidor.core.common.widgets.tvrecyclerview.BaseLayoutManager;

/**
 * 网格：竖向时 numColumns 列、横向时 numRows 行，每项占一格，长度按子项自身测量
 */
public class GridLayoutManager extends BaseLayoutManager {
    private static final int DEFAULT_NUM_COLS = 2;
    private static final int DEFAULT_NUM_ROWS = 2;

    private int numColumns;
    private int numRows;

    public GridLayoutManager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridLayoutManager(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, DEFAULT_NUM_COLS, DEFAULT_NUM_ROWS);
    }

    protected GridLayoutManager(Context context, AttributeSet attrs, int defStyle,
                                int defaultNumColumns, int defaultNumRows) {
        super(context, attrs, defStyle);
        numColumns = Math.max(1, defaultNumColumns);
        numRows = Math.max(1, defaultNumRows);
    }

    public GridLayoutManager(Orientation orientation, int numColumns, int numRows) {
        super(orientation);
        this.numColumns = Math.max(1, numColumns);
        this.numRows = Math.max(1, numRows);
    }

    @Override
    public int getLaneCount() {
        return isVertical() ? numColumns : numRows;
    }

    @Override
    protected int getLaneSpan(View child) {
        return 1;
    }

    @Override
    protected int getItemScrollSize(View child, int crossSize, float laneSize) {
        return measureScrollSize(child, crossSize);
    }
}
