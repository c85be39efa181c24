/*
 * Base holder for rows inside a BasRecyclerView: the constructor inflates the row and keeps the
 * parent cast to that type, canScroll reports the parent's key-repeat state, and subclasses supply
 * refreshData.
 */
package cn.evvidor.core.common.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.BasRecyclerView;

public abstract class BasViewHolder<T> extends BaseViewHolder<T> {
    private BasRecyclerView basRecycler;

    protected BasViewHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        try {
            // A parent of any other type fails this cast and construction ends with a
            // RuntimeException, so these holders only work inside that list type.
            basRecycler = (BasRecyclerView) parent;
        } catch (Exception e) {
            throw new RuntimeException("You must use TvRecyclerView !!!");
        }
    }

    public final boolean canScroll() {
        return basRecycler.isKeyRepeating();
    }

    public abstract void refreshData();
}
