/*
 * Feeds paged ListDataItem entries into ListItemViewHolder cards. The diff callback decides item
 * identity by mediaid and content change by ListDataItem.equals. The shared Glide RequestManager
 * and the click listener are handed to every holder.
 */
package cn.evvidor.tv.components.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.arch.core.util.Function;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;

public class ListDataAdapter extends PagedListAdapter<ListDataItem, RecyclerView.ViewHolder> {

    private RequestManager requestManager;
    private Function transform;
    private OnItemClickListener clickListener;

    public ListDataAdapter(RequestManager requestManager, OnItemClickListener clickListener, Function transform) {
        super(new DiffUtil.ItemCallback<ListDataItem>() {
            /**
             * mediaid 相同（忽略大小写）即视为同一条目
             */
            @Override
            public boolean areItemsTheSame(ListDataItem oldItem, ListDataItem newItem) {
                // Case is ignored, so "AB12" and "ab12" count as the same item. A null mediaid on
                // the old item throws NullPointerException here.
                return oldItem.getMediaid().equalsIgnoreCase(newItem.getMediaid());
            }

            @Override
            public boolean areContentsTheSame(ListDataItem oldItem, ListDataItem newItem) {
                // equals leaves out paytype, so an update that changes only paytype is not a
                // content change and the row is not rebound.
                return oldItem.equals(newItem);
            }
        });

        this.requestManager = requestManager;
        this.transform = transform;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is one view type, and every holder shares the same RequestManager.
        return new ListItemViewHolder(parent, requestManager);
    }

    /**
     * getItem returns null only for placeholders, which the config in ListDataSourceFactoryImpl
     * turns off; bindItem reads fields of the item directly.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((ListItemViewHolder) viewHolder).bindItemWithClick(getItem(position), clickListener);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // After super.onViewRecycled, ListItemViewHolder rows also have their cover cleared and the
        // default background set.
        if (holder instanceof ListItemViewHolder) {
            ((ListItemViewHolder) holder).resetView();
        }
    }

    public interface OnItemClickListener {
        void onClick(View v, ListDataItem data, int position);
    }
}
