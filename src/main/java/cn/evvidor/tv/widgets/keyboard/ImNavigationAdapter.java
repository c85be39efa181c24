/*
 * Lists navigation items as fixed-size icon cells in a RecyclerView. setItems stores the list and
 * refreshes; onCreateViewHolder inflates im_navigation_item into an ImNavigationHolder;
 * onBindViewHolder hands each bean to the holder, which sets the icon background from it. Every
 * bound cell is forced to 72 by 72 scaled pixels. The holder answers the BaseTabViewHolder
 * callbacks by scaling the whole cell or by toggling the icon's activated state.
 */
package cn.evvidor.tv.widgets.keyboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.widgets.CFrameLayout;
import cn.evvidor.core.common.widgets.tabs.BaseTabViewHolder;
import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.ImNavigationBean;
import cn.evvidor.tv.utils.ViewScaleUtils;

import java.util.List;

public class ImNavigationAdapter extends RecyclerView.Adapter {
    /**
     * Null until setItems runs. getItemCount treats null as an empty list, so binding only happens
     * once a list has been set.
     */
    private List<ImNavigationBean> navigationItems;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ImNavigationHolder) holder, position);
    }

    public ImNavigationAdapter(Context context) {
        this.context = context;
    }

    private Context context;

    public void setItems(List<ImNavigationBean> items) {
        this.navigationItems = items;
        notifyDataSetChanged();
    }

    /**
     * Inflated against the parent but not attached, so the item gets layout params from the
     * RecyclerView while the RecyclerView does the attaching itself.
     */
    public ImNavigationHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.im_navigation_item, parent, false);
        return new ImNavigationHolder(view);
    }

    public void bindHolder(ImNavigationHolder holder, int pos) {
        holder.bindBean(navigationItems.get(pos));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Relies on the params being RecyclerView.LayoutParams, which follows from inflating
        // against the RecyclerView parent. The size is rewritten on every bind, so recycled cells
        // stay 72 by 72 whatever the layout file says.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // 72 is a design size, and ScreenAdapter.toPx turns it into the pixel value the params
        // need.
        lp.width = ScreenAdapter.toPx(72);
        lp.height = ScreenAdapter.toPx(72);
        holder.itemView.setLayoutParams(lp);
    }

    @Override
    public int getItemCount() {
        if (navigationItems == null) {
            return 0;
        }

        return navigationItems.size();
    }

    public class ImNavigationHolder extends BaseTabViewHolder {
        private CFrameLayout container;
        private ImNavigationBean navigationBean;

        private ImageView iconView;


        public ImNavigationHolder(View itemView) {
            super(itemView);
            container = (CFrameLayout) itemView.findViewById(R.id.im_navigation_lay);
            iconView = (ImageView) itemView.findViewById(R.id.im_navigation_tab);
        }

        /**
         * Keeps the bean for this row and takes the icon's background drawable resource from it.
         */
        public void bindBean(ImNavigationBean bean) {
            this.navigationBean = bean;
            iconView.setBackgroundResource(bean.getBackgroundSurper());
        }

        @Override
        public void initView() {
        }

        @Override
        public void resetView() {
            super.resetView();
        }

        @Override
        public void onTabGainFocus() {
            ViewScaleUtils.resetScale(itemView);
        }

        @Override
        public void onTabLoseFocus() {

        }

        @Override
        public void onTabReset() {
            // Enlarges the cell to 1.11 times its size; onTabGainFocus undoes the scale.
            ViewScaleUtils.scaleView(itemView, 1.11f);
        }

        @Override
        public void onTabUpdated() {
            // The activated flag cleared here is set again by onTabFocusGained.
            iconView.setActivated(false);
        }

        @Override
        public void onTabFocusLost() {

        }

        @Override
        public void onTabFocusGained() {
            iconView.setActivated(true);
        }

        @Override
        public void bindData(Object data) {
            // Data must be an ImNavigationBean; any other type fails the cast with a
            // ClassCastException.
            bindBean((ImNavigationBean) data);
        }
    }

}
