/*
 * Horizontal tab list for the detail page that keeps the selected item centred and lets children
 * draw beyond its bounds. It turns the base CommonTabRecyclerView callbacks into two simpler
 * listeners: a selection becomes OnItemFocusListener.onItemFocus and is timestamped in
 * lastFocusTime, and a click becomes OnItemClickListener.onItemClick. canHandleClick also sends
 * clicks on disabled tabs straight to the click listener.
 */
package cn.evvidor.tv.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.evvidor.core.common.widgets.tabs.BaseTabViewHolder;
import cn.evvidor.core.common.widgets.tabs.CommonTabRecyclerView;
import cn.evvidor.core.common.widgets.tabs.TabSelectionListener;

public class DetailHVRecyclerView extends CommonTabRecyclerView {

    private OnItemFocusListener itemFocusListener;
    /**
     * Wall-clock milliseconds of the latest selection, read through getFocusTime; 0 until the
     * first selection.
     */
    private long lastFocusTime;

    private OnItemClickListener itemClickListener2;

    public DetailHVRecyclerView(Context context) {
        super(context);
        ensureLayoutManager();
    }

    public DetailHVRecyclerView(Context context, AttributeSet attr) {
        super(context, attr);
        ensureLayoutManager();
    }

    public DetailHVRecyclerView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        ensureLayoutManager();
    }

    /**
     * Run by every constructor, so each instance gets the same setup however it is created.
     */
    private void ensureLayoutManager() {
        // 0 = horizontal
        setOrientation(0);
        setHasFixedSize(true);
        // Clipping is off for both children and padding, so items drawn larger than their slot are
        // not cut at the edges.
        setClipChildren(false);
        setClipToPadding(false);

        setOnTabItemListener(new TabSelectionListener() {
            @Override
            public void onTabUnfocused(CommonTabRecyclerView parent, BaseTabViewHolder itemHolder, int position, boolean activated) {
                itemHolder.onTabGainFocus();
            }

            @Override
            public void onTabSelected(CommonTabRecyclerView parent, BaseTabViewHolder itemHolder, int position) {
                itemHolder.onTabReset();
                // Set before the listener runs, so getFocusTime already reflects this selection
                // inside onItemFocus.
                lastFocusTime = System.currentTimeMillis();
                if (itemFocusListener != null) {
                    itemFocusListener.onItemFocus(DetailHVRecyclerView.this, itemHolder, position);
                }
            }

            @Override
            public void onTabClicked(CommonTabRecyclerView parent, BaseTabViewHolder itemHolder, int position) {
                // The click is forwarded to the click listener as an item click.
                if (itemClickListener2 != null) {
                    itemClickListener2.onItemClick(DetailHVRecyclerView.this, itemHolder, position);
                }
            }
        });

        setSelectedItemCentered(true);
    }

    /**
     * Looks up the holder at the selected position; RecyclerView returns null when that row is not
     * laid out.
     */
    public BaseTabViewHolder getItemFocusHolder() {
        int position = getSelectPosition();
        BaseTabViewHolder userholder = (BaseTabViewHolder) findViewHolderForAdapterPosition(position);
        return userholder;
    }

    public long getFocusTime() {
        return lastFocusTime;
    }

    public void setOnItemListener(OnItemClickListener listener) {
        itemClickListener2 = listener;
    }

    public void setOnItemFocusListener(OnItemFocusListener listener) {
        this.itemFocusListener = listener;
    }

    @Override
    public boolean canHandleClick(View v) {
        if (itemClickListener2 == null) {
            return true;
        }

        int position = getChildAdapterPosition(v);
        BaseTabViewHolder holder = (BaseTabViewHolder) findContainingViewHolder(v);

        if (holder == null) {
            return true;
        }

        final boolean alive = holder.isTabEnabled();
        if (!alive) {
            itemClickListener2.onItemClick(this, holder, position);
        }

        return alive;
    }

    /**
     * Callback for selection moves; it receives the list, the holder and its adapter position.
     */
    public interface OnItemFocusListener {
        void onItemFocus(CommonTabRecyclerView parent, BaseTabViewHolder itemHolder, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(DetailHVRecyclerView parent, BaseTabViewHolder itemHolder, int position);
    }
}
