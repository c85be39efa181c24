/*
 * Adapter for the list of series cards. It holds a caller-supplied list of DetailSeriesItem and a
 * liveMode flag. It creates each DetailSeriesHolder with the current flag, binds the item, and
 * sizes every card to 315×300 design pixels.
 */
package cn.evvidor.tv.components.detail;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.tv.entity.DetailSeriesItem;

import java.util.List;

public class DetailSeriesAdapter extends RecyclerView.Adapter {
    private List<DetailSeriesItem> series;
    private Context context;
    private boolean liveMode = false;

    public DetailSeriesAdapter(Context context) {
        this.context = context;
    }

    public void setSeries(List<DetailSeriesItem> series, boolean liveMode) {
        // Stores the caller's list reference as given, so changes the caller makes later show up
        // after the next notify.
        this.series = series;
        this.liveMode = liveMode;
        // Any exception from notifyDataSetChanged is swallowed, so the new list and mode can be
        // stored without the view being refreshed.
        try {
            notifyDataSetChanged();
        }catch (Throwable e) {

        }
    }

    public DetailSeriesHolder createHolder(ViewGroup parent, int viewType) {
        // liveMode is fixed when a holder is created. Holders created before a setSeries call with
        // a different mode keep the old value.
        return new DetailSeriesHolder(parent, liveMode);
    }

    @Override
    public int getItemViewType(int arg0) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return series != null ? series.size() : 0;
    }

    public void recycleHolder(DetailSeriesHolder holder) {
        super.onViewRecycled(holder);
        holder.resetView();
    }

    public void bindHolder(DetailSeriesHolder holder, final int position) {
        // Indexes series directly, relying on RecyclerView to pass only positions below
        // getItemCount.
        holder.bindItem(series.get(position));
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Width and height are reapplied on every bind, so every card keeps the same size whatever
        // the XML layout says.
        lp.width = ScreenAdapter.toPx(315);
        lp.height = ScreenAdapter.toPx(300);
        holder.itemView.setLayoutParams(lp);
    }

    public DetailSeriesItem getItem(int position) {
        // Returns null when no series is set or the position is past the end.
        if (series != null && position < series.size()) return series.get(position);
        return null;
    }

    public List<DetailSeriesItem> getSeries() {
        return series;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((DetailSeriesHolder) viewHolder, i);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((DetailSeriesHolder) holder);
    }
}
