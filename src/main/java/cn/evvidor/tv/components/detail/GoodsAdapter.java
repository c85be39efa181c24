/*
 * Feeds a RecyclerView with goods rows: the adapter keeps its own list of DetailGoodsListItem
 * objects, creates a GoodsViewHolder per row, binds the item at each position while fixing the row
 * height, and resets holders when they are recycled. Callers replace the whole list through
 * setGoodsList, which triggers a full rebind.
 */
package cn.evvidor.tv.components.detail;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.adapter.RecyclerAdapter;
import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.tv.entity.DetailGoodsListItem;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends RecyclerAdapter {
    /**
     * Filled by setGoodsList with addAll rather than holding the caller's list, so later changes
     * to that list do not reach the adapter.
     */
    private List<DetailGoodsListItem> goodsList = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGoodsViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((GoodsViewHolder) holder, position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleViewHolder((GoodsViewHolder) holder);
    }

    /**
     * A null list empties the adapter, and any other list replaces the contents; either way
     * notifyDataSetChanged rebinds every visible row.
     */
    public final void setGoodsList(List<DetailGoodsListItem> list) {
        if (list != null) {
            goodsList.clear();
            goodsList.addAll(list);
        } else {
            goodsList.clear();
        }

        notifyDataSetChanged();
    }

    public GoodsViewHolder createGoodsViewHolder(ViewGroup parent, int viewType) {
        return new GoodsViewHolder(parent);
    }

    public void bindViewHolder(GoodsViewHolder holder, int position) {
        if (position >= 0 && position < goodsList.size()) {
            holder.bindData(goodsList.get(position));
        }

        // The height is reset on every bind, even when the position is out of range and no data
        // was bound, so each row ends up 150 scaled units tall.
        RecyclerView.LayoutParams params =
                (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        params.height = ScreenAdapter.toPx(150);
        holder.itemView.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    public void recycleViewHolder(GoodsViewHolder holder) {
        super.onViewRecycled(holder);
        holder.resetView();
    }

    /**
     * Returns null rather than throwing for any position outside 0..size-1, such as -1 or size.
     */
    public final DetailGoodsListItem getItem(int position) {
        if (position >= 0 && position <  getItemCount()) {
            return goodsList.get(position);
        } else {
            return null;
        }
    }
}
