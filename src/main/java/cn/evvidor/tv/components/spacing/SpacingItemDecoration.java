/*
 * Gives every RecyclerView item the same margins on all sides, turning the stored values into
 * pixels with ScreenAdapter.toPx on each offset call. Only the item at adapter position 0 can skip
 * its top margin, by calling setIncludeFirstTop(false).
 */
package cn.evvidor.tv.components.spacing;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.display.ScreenAdapter;

/**
 * Recycle间隔装饰器
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int leftMargin = 0;     //左边距
    private int topMargin = 0;      //上边距
    private int rightMargin = 0;    //右边距
    private int bottomMargin = 0;   //下边距
    private boolean includeFirstTop = true;    //第一项是否设置上边距

    public SpacingItemDecoration(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
        this.rightMargin = rightMargin;
        this.bottomMargin = bottomMargin;
    }

    public void setIncludeFirstTop(boolean includeFirstTop) {
        this.includeFirstTop = includeFirstTop;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // getChildAdapterPosition returns NO_POSITION (-1) for a view being removed, so such a
        // view gets the top margin like any later item.
        if (position == 0) {
            if (includeFirstTop) {
                // With includeFirstTop false, top stays as passed in, which RecyclerView sets to
                // zero before each call.
                outRect.top = ScreenAdapter.toPx(topMargin);
            }
        } else {
            outRect.top = ScreenAdapter.toPx(topMargin);
        }

        outRect.left = ScreenAdapter.toPx(leftMargin);
        outRect.right = ScreenAdapter.toPx(rightMargin);
        outRect.bottom = ScreenAdapter.toPx(bottomMargin);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Nothing extra is drawn; the spacing comes only from the offsets.
        super.onDraw(c, parent, state);

    }

}
