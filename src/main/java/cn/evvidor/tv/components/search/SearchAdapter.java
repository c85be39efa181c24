/*
 * Shows paged search results in a RecyclerView. PagedListAdapter receives PagedList updates and
 * works out row changes with the DiffUtil callback below. Every row is a SearchResultViewHolder
 * that shares one Glide RequestManager, and row clicks are forwarded to the OnItemClickListener.
 * Rows are bound with bindWithClick and cleared through resetView when they are recycled.
 */
package cn.evvidor.tv.components.search;

import android.view.View;
import android.view.ViewGroup;

import androidx.arch.core.util.Function;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;

public class SearchAdapter extends PagedListAdapter<SearchDataItem, RecyclerView.ViewHolder> {

    private OnItemClickListener listener;
    /**
     * Glide 管理类
     */
    private RequestManager glideManager;

    private Function mapper;

    public SearchAdapter(RequestManager glideManager, OnItemClickListener listener, Function mapper) {
        super(new DiffUtil.ItemCallback<SearchDataItem>() {
            @Override
            public boolean areItemsTheSame(SearchDataItem oldItem, SearchDataItem newItem) {
                // Items count as the same row when their media ids match ignoring case, so "AB12"
                // and "ab12" are one row. For such a pair, equals decides whether the row has to
                // be rebound.
                return oldItem.getMediaid().equalsIgnoreCase(newItem.getMediaid());
            }

            @Override
            public boolean areContentsTheSame(SearchDataItem oldItem, SearchDataItem newItem) {
                return oldItem.equals(newItem);
            }
        });
        this.glideManager = glideManager;
        this.mapper = mapper;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchResultViewHolder(parent, glideManager);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SearchResultViewHolder) holder).bindWithClick(getItem(position), listener);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // The instanceof check guards the cast because holders are typed as
        // RecyclerView.ViewHolder. resetView clears the cover before the holder is reused.
        if (holder instanceof SearchResultViewHolder)
            ((SearchResultViewHolder) holder).resetView();
    }

    public interface OnItemClickListener {
        void onClick(View itemView, SearchDataItem data, int position);
    }

}
