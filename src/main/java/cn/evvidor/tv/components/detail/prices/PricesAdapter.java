/*
 * Feeds the price list in PricesDialog: it copies PricesItem objects into its own list, creates a
 * PricesViewHolder per row and binds the item at each position. Unlike the goods adapter, it
 * leaves row sizing to the holder, which sets it once in initView.
 */
package cn.evvidor.tv.components.detail.prices;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.adapter.RecyclerAdapter;
import cn.evvidor.tv.entity.PricesItem;

import java.util.ArrayList;
import java.util.List;

public class PricesAdapter extends RecyclerAdapter {
    private List<PricesItem> prices = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPricesViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((PricesViewHolder) holder, position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleViewHolder((PricesViewHolder) holder);
    }

    /**
     * A null list keeps the current items, unlike GoodsAdapter, but the rows are still rebound.
     */
    public final void setPrices(List<PricesItem> items) {
        if (items != null) {
            prices.clear();
            prices.addAll(items);
        }
        notifyDataSetChanged();
    }

    public PricesViewHolder createPricesViewHolder(ViewGroup parent, int viewType) {
        return new PricesViewHolder(parent);
    }

    /**
     * Out-of-range positions bind nothing, leaving the holder's previous texts in place.
     */
    public void bindViewHolder(PricesViewHolder holder, int position) {
        if (position >= 0 && position < prices.size()) {
            holder.bindData(prices.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return prices.size();
    }

    /**
     * Base recycle handling runs first, then the holder's own reset.
     */
    public void recycleViewHolder(PricesViewHolder holder) {
        super.onViewRecycled(holder);
        holder.resetView();
    }

    /**
     * Returns null rather than throwing for any position outside 0..size-1, such as -1 or size.
     */
    public final PricesItem getItem(int position) {
        if (position >= 0 && position <  getItemCount()) {
            return prices.get(position);
        } else {
            return null;
        }
    }
}
