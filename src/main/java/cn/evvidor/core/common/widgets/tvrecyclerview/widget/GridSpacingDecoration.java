package cn.evvidor.core.common.widgets.tvrecyclerview.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 子项间距：横向间距、纵向间距均分到子项两侧；第一项前、最后一项后（沿滚动方向）再加首尾留白
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int horizontalSpacing;
    private int verticalSpacing;
    private int startOffset;
    private int endOffset;

    public GridSpacingDecoration(int horizontalSpacing, int verticalSpacing, int startOffset, int endOffset) {
        setSpacing(horizontalSpacing, verticalSpacing, startOffset, endOffset);
    }

    public void setSpacing(int horizontalSpacing, int verticalSpacing, int startOffset, int endOffset) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(horizontalSpacing / 2, verticalSpacing / 2,
                horizontalSpacing - horizontalSpacing / 2, verticalSpacing - verticalSpacing / 2);
        int position = parent.getChildAdapterPosition(view);
        boolean horizontal = parent.getLayoutManager() != null && parent.getLayoutManager().canScrollHorizontally();
        if (position == 0) {
            if (horizontal) {
                outRect.left += startOffset;
            } else {
                outRect.top += startOffset;
            }
        }
        if (position != RecyclerView.NO_POSITION && position == state.getItemCount() - 1) {
            if (horizontal) {
                outRect.right += endOffset;
            } else {
                outRect.bottom += endOffset;
            }
        }
    }
}
