package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

/**
 * 纵向网格：焦点所在行滚动到列表中间
 */
public class FocusCenterGridLayoutManager extends GridLayoutManager {

    public FocusCenterGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect,
                                                 boolean immediate, boolean focusedChildVisible) {
        int center = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        int childCenter = (getDecoratedTop(child) + getDecoratedBottom(child)) / 2;
        int dy = childCenter - center;
        if (dy < 0 && !parent.canScrollVertically(-1) || dy > 0 && !parent.canScrollVertically(1)) {
            // 已到顶/底时只需保证可见
            return super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
        }
        if (dy == 0) {
            return false;
        }
        if (immediate) {
            parent.scrollBy(0, dy);
        } else {
            parent.smoothScrollBy(0, dy);
        }
        return true;
    }
}
