/*
 * Shows a list of strings in a RecyclerView through the project's RecyclerAdapter base. The
 * framework overrides cast the holder and call the typed create, bind and recycle methods, which
 * put a string in a StringViewHolder. Rows 1 to 4 are made focusable, and faded or not, according
 * to AppInitializer.jniReady each time they are bound.
 */
package cn.evvidor.tv.components.user;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.adapter.RecyclerAdapter;
import cn.evvidor.tv.AppInitializer;

import java.util.ArrayList;
import java.util.List;

public class StringListAdapter extends RecyclerAdapter {
    private List<String> items=new ArrayList<>();


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast works only because createHolder always builds a StringViewHolder.
        bindViewHolder((StringViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleViewHolder((StringViewHolder) holder);
    }

    /**
     * A null list leaves the current items unchanged. The list is copied into the adapter's own
     * list, and no change is reported to the RecyclerView here.
     */
    public final void setItems(List<String> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
    }

    public StringViewHolder createHolder(ViewGroup parent, int viewType) {
        return new StringViewHolder(parent);
    }

    //第1到4项根据 jniReady 切换可获焦状态和透明度
    public void bindViewHolder(StringViewHolder holder, int position) {
        // Positions outside the list are ignored, so nothing is bound.
        if(position>=0&&position<items.size()){
            holder.bindData(items.get(position));
            if(position>=1&&position<=4){
                if(!AppInitializer.jniReady){
                    holder.itemView.setFocusable(false);
                    // Focus changes at once, but the alpha is set 200 ms later on the name view. A
                    // row that is bound again in that time can end up with the alpha from either
                    // posted runnable.
                    holder.nameView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.nameView.setAlpha(0.3f);
                        }
                    },200L);
                }else{
                    holder.itemView.setFocusable(true);
                    holder.nameView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.nameView.setAlpha(1f);
                        }
                    },200L);
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void recycleViewHolder(StringViewHolder holder) {
        // Lets the base class handle recycling before the holder clears its own view state.
        super.onViewRecycled(holder);
        holder.resetView();
    }

    public final String getItem(int position) {
        // Returns null when the position is out of range, instead of throwing.
        if(position>=0&&position<getItemCount()){
            return items.get(position);
        }
        return null;
    }

}
