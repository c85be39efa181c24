/*
 * Base holder for rows inside a TvRecyclerView: the parent is kept as that type so canScroll can
 * report its key-repeat state, and subclasses supply refreshData.
 */
package cn.evvidor.core.common.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.TvRecyclerView;

public abstract class TvViewHolder<T> extends BaseViewHolder<T> {
    private TvRecyclerView tvRecycler;

    protected TvViewHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        try {
            // A parent of any other type fails the cast and construction throws a
            // RuntimeException.
            tvRecycler = (TvRecyclerView) parent;
        } catch (Exception e) {
            throw new RuntimeException("You must use TvRecyclerView !!!");
        }
    }

    protected TvViewHolder(ViewGroup parent) {
        // Uses the given ViewGroup itself as the row view, with no inflation and no cast.
        super(parent);
    }

    public final boolean canScroll() {
        return tvRecycler.isKeyRepeating();
    }

    public abstract void refreshData();
}
