package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

/**
 * 标签栏用的 LinearLayoutManager：焦点项居中，或与两端保持给定的距离
 */
public class CommonTabLinearLayoutManager extends LinearLayoutManager {

    private boolean selectedItemCentered;
    private int offsetStart;
    private int offsetEnd;

    public CommonTabLinearLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setSelectedItemCentered(boolean selectedItemCentered) {
        this.selectedItemCentered = selectedItemCentered;
    }

    public void setOffsetStart(int offsetStart) {
        this.offsetStart = offsetStart;
    }

    public void setOffsetEnd(int offsetEnd) {
        this.offsetEnd = offsetEnd;
    }

    public int getOffsetStart() {
        return offsetStart;
    }

    public int getOffsetEnd() {
        return offsetEnd;
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect,
                                                 boolean immediate, boolean focusedChildVisible) {
        boolean horizontal = getOrientation() == HORIZONTAL;
        int start = horizontal ? getPaddingLeft() : getPaddingTop();
        int end = horizontal ? getWidth() - getPaddingRight() : getHeight() - getPaddingBottom();
        int childStart = horizontal ? getDecoratedLeft(child) : getDecoratedTop(child);
        int childEnd = horizontal ? getDecoratedRight(child) : getDecoratedBottom(child);
        int delta;
        if (selectedItemCentered) {
            delta = childStart - (start + (end - start - (childEnd - childStart)) / 2);
        } else if (childStart < start + offsetStart) {
            delta = childStart - start - offsetStart;
        } else if (childEnd > end - offsetEnd) {
            delta = childEnd - (end - offsetEnd);
        } else {
            delta = 0;
        }
        if (delta == 0) {
            return false;
        }
        int dx = horizontal ? delta : 0;
        int dy = horizontal ? 0 : delta;
        if (immediate) {
            parent.scrollBy(dx, dy);
        } else {
            parent.smoothScrollBy(dx, dy);
        }
        return true;
    }
}
