/*
 * Backs a RecyclerView of channel menu rows with an internal list that setChannels replaces in
 * place. Each view-holder callback goes through a typed helper; the casts there hold because
 * createHolder only creates ListChannelViewHolder.
 */
package cn.evvidor.tv.components.list;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.adapter.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ListChannelAdapter extends RecyclerAdapter {

    /**
     * Owned by the adapter: setChannels copies the elements in, so later edits to the caller's
     * list are not seen here.
     */
    private List<ListChannelDataEntity> channels = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ListChannelViewHolder) holder, position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((ListChannelViewHolder) holder);
    }

    /**
     * 传入 null 时保持原有数据不变
     *
     * @param data 新的频道列表
     */
    public final void setChannels(List<ListChannelDataEntity> data) {
        if (data != null) {
            this.channels.clear();
            this.channels.addAll(data);
        }
    }

    public ListChannelViewHolder createHolder(ViewGroup parent, int viewType) {
        ListChannelViewHolder holder = new ListChannelViewHolder(parent);
        return holder;
    }

    public void bindHolder(ListChannelViewHolder holder, int position) {
        // A position outside the list leaves the holder showing whatever it was bound to before.
        if (position >= 0 && position < channels.size()) {
            holder.bindData(channels.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    public void recycleHolder(ListChannelViewHolder holder) {
        // super.onViewRecycled runs before the holder's own reset.
        super.onViewRecycled(holder);
        holder.resetView();
    }

    /**
     * Returns null for any index outside 0 to getItemCount()-1, e.g. -1 or 5 on a five-entry list.
     */
    public final ListChannelDataEntity getChannel(int index) {
        if (index >= 0 && index < getItemCount()) {
            return channels.get(index);
        }
        return null;
    }
}
