package cn.evvidor.tv.components.user.holder;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.widgets.tvrecyclerview.TwoWayLayoutManager;
import cn.evvidor.core.common.widgets.tvrecyclerview.widget.GridLayoutManager;

public class WrapCarouselGridLayoutManager extends GridLayoutManager {

    public WrapCarouselGridLayoutManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapCarouselGridLayoutManager(Context context, AttributeSet attrs, int spanCount) {
        super(context, attrs, spanCount);
    }

    protected WrapCarouselGridLayoutManager(Context context, AttributeSet attrs, int spanCount, int defStyleAttr, int defStyleRes) {
        super(context, attrs, spanCount, defStyleAttr, defStyleRes);
    }

    public WrapCarouselGridLayoutManager(TwoWayLayoutManager.Orientation orientation, int spanCount, int reverseLayout) {
        super(orientation, spanCount, reverseLayout);
    }

    /**
     * An IndexOutOfBoundsException thrown by the parent's onLayoutChildren is printed and swallowed
     * instead of propagating. The call then returns normally with whatever state the parent reached
     * before throwing. Other exceptions still propagate.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

}
