/*
 * Pads every tab with the same space on its left and right and another on its top and bottom, so
 * two neighbouring tabs end up twice the horizontal space apart; for that reason addSpacing in the
 * indicator passes half-values.
 */
package cn.evvidor.tv.widgets.homeTab;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TabSpacingDecoration extends RecyclerView.ItemDecoration {


    private int horizontalSpace;
    private int verticalSpace;

    public TabSpacingDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = horizontalSpace;
        outRect.right = horizontalSpace;
        outRect.bottom = verticalSpace;
        outRect.top = verticalSpace;
    }
}
