/*
 * Backs a RecyclerView of column menu rows with an internal list that setColumns replaces in
 * place. Each view-holder callback goes through a typed helper; the casts hold because
 * createHolder only creates ListColumnViewHolder.
 */
package cn.evvidor.tv.components.list;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.adapter.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ListColumnAdapter extends RecyclerAdapter {

    /**
     * Owned by the adapter: setColumns copies the elements in, so later changes to the caller's
     * list do not reach it.
     */
    private List<ListColumnDataEntity> columns = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ListColumnViewHolder) holder, position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((ListColumnViewHolder) holder);
    }

    /**
     * 传入 null 时保持原有数据不变
     *
     * @param data 新的栏目列表
     */
    public final void setColumns(List<ListColumnDataEntity> data) {
        if (data != null) {
            this.columns.clear();
            this.columns.addAll(data);
        }
    }

    public ListColumnViewHolder createHolder(ViewGroup parent, int viewType) {
        ListColumnViewHolder holder = new ListColumnViewHolder(parent);
        return holder;
    }

    public void bindHolder(ListColumnViewHolder holder, int position) {
        // A position outside the list leaves the holder with its previous content.
        if (position >= 0 && position < columns.size()) {
            holder.bindData(columns.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return columns.size();
    }

    public void recycleHolder(ListColumnViewHolder holder) {
        // super.onViewRecycled runs before the holder's own reset.
        super.onViewRecycled(holder);
        holder.resetView();
    }

    /**
     * Returns null for any index outside 0 to getItemCount()-1; for a list of three columns,
     * indices 3 and -1 both give null.
     */
    public final ListColumnDataEntity getColumn(int index) {
        if (index >= 0 && index < getItemCount()) {
            return columns.get(index);
        }
        return null;
    }
}
