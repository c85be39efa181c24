/*
 * Supplies the tab row with holders for NavigationItemBean items. It picks an ImageTabHolder when
 * an item's imageParams parse as a JSON object and a TextTabHolder otherwise, and resets each
 * holder whenever it is attached to the window. The item list is held by reference and replaced
 * through setItems, so the caller must notify changes itself.
 */
package cn.evvidor.tv.widgets.homeTab;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.widgets.tabs.BaseTabViewHolder;
import cn.evvidor.tv.entity.NavigationItemBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TabAdapter extends RecyclerView.Adapter {
    private static final String TAG = "TabAdapter";

    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;

    /**
     * Starts empty; setItems may later put null here, which getItemCount treats as zero items.
     */
    private List<NavigationItemBean> items = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseTabViewHolder) holder, position);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        detachHolder((BaseTabViewHolder) holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        attachHolder((BaseTabViewHolder) holder);
    }

    public void setItems(List<NavigationItemBean> items) {
        this.items = items;
    }

    public BaseTabViewHolder<NavigationItemBean> createHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_TEXT:
                return new TextTabHolder(parent);
            case TYPE_IMAGE:
                return new ImageTabHolder(parent);
            default:
                // Unknown view types fall back to a text tab.
                return new TextTabHolder(parent);
        }
    }

    public void bindHolder(BaseTabViewHolder<NavigationItemBean> holder, int position) {
        holder.bindData(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list or an out-of-range position gives TYPE_TEXT instead of failing.
        if (items == null || items.isEmpty() || items.size() - 1 < position) {
            return TYPE_TEXT;
        }
        try {
            String imageParams = items.get(position).getImageParams();
            if (!TextUtils.isEmpty(imageParams)) {
                // only valid JSON counts as image params
                new JSONObject(imageParams);
                return TYPE_IMAGE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TYPE_TEXT;
    }

    public void attachHolder(BaseTabViewHolder<NavigationItemBean> holder) {
        super.onViewAttachedToWindow(holder);
        // resetView runs after every attach, so a holder scrolled back into view starts in its
        // unfocused look.
        holder.resetView();
    }

    public void detachHolder(BaseTabViewHolder<NavigationItemBean> holder) {
        super.onViewDetachedFromWindow(holder);
    }
}
