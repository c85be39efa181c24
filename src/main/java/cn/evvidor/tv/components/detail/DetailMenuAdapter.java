/*
 * RecyclerView adapter for the detail page menu. It keeps its own copy of the
 * ListChannelDataEntity entries and creates a DetailMenuHolder for every view type. Each holder is
 * bound to its entry's name, and the holder's view is reset when RecyclerView recycles it.
 */
package cn.evvidor.tv.components.detail;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.adapter.RecyclerAdapter;
import cn.evvidor.tv.components.list.ListChannelDataEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页菜单列表的recyclerView Adapter
 */

public class DetailMenuAdapter extends RecyclerAdapter {
    private List<ListChannelDataEntity> items = new ArrayList<>();

    /**
     * Copies the entries into the internal list, and a null argument keeps the previous entries.
     * It does not notify RecyclerView, so the caller must trigger a refresh.
     */
    public final void setItems(List<ListChannelDataEntity> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
    }

    public DetailMenuHolder createHolder(ViewGroup parent, int viewType) {
        return new DetailMenuHolder(parent);
    }

    public void bindHolder(DetailMenuHolder holder, int position) {
        // A position outside the list leaves the holder as it was, with no binding.
        if (position >= 0 && position < items.size()) holder.bindData(items.get(position));
    }

    public void recycleHolder(DetailMenuHolder holder) {
        // onViewRecycled is overridden below to call this method, so the base implementation is called directly
        // before the view reset.
        super.onViewRecycled(holder);
        holder.resetView();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final ListChannelDataEntity getItem(int position) {
        // Returns null for any position outside 0 to size-1, so callers must check the result.
        if (position >= 0 && position < getItemCount()) return items.get(position);
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((DetailMenuHolder) viewHolder, i);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((DetailMenuHolder) holder);
    }

}
