/*
 * Renders one card, 400 by 225 scaled pixels, with a Glide-loaded cover, a paid badge and two
 * copies of the title and abstract text. The unfocused state shows titleLayout; focus swaps to
 * subtitleLayout and scales the card up, and losing focus restores both. bindItemWithClick, called
 * by ListDataAdapter, binds and installs the click handler. resetView, called on recycle, puts the
 * default background back.
 */
package cn.evvidor.tv.components.list;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.adapter.TvViewHolder;
import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.tv.R;
import cn.evvidor.tv.utils.ViewScaleUtils;

import com.bumptech.glide.RequestManager;

public class ListItemViewHolder extends TvViewHolder {
    public TextView titleView;
    public TextView subtitleView;
    public TextView title2View;
    public TextView subtitle2View;
    public ImageView coverView;
    public ImageView paidCornerView;
    private LinearLayout titleLayout;
    private LinearLayout subtitleLayout;
    private FrameLayout textBgLayout;
    private RequestManager requestManager;

    public ListItemViewHolder(ViewGroup parent, RequestManager requestManager) {
        super(parent, R.layout.cloud_epg_list_item_common_layout);
        this.requestManager = requestManager;
    }

    @Override
    public void initView() {
        titleView = (TextView) itemView.findViewById(R.id.text);
        subtitleView = (TextView) itemView.findViewById(R.id.sub_name);
        title2View = (TextView) itemView.findViewById(R.id.text2);
        subtitle2View = (TextView) itemView.findViewById(R.id.sub_name2);
        coverView = (ImageView) itemView.findViewById(R.id.img);
        paidCornerView = (ImageView) itemView.findViewById(R.id.corner_paid);
        titleLayout = (LinearLayout) itemView.findViewById(R.id.text_lay);
        subtitleLayout = (LinearLayout) itemView.findViewById(R.id.text_lay2);
        textBgLayout = (FrameLayout) itemView.findViewById(R.id.text_bg_lay);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        params.width = ScreenAdapter.toPx(400);
        params.height = ScreenAdapter.toPx(225);
        itemView.setLayoutParams(params);
    }

    @Override
    public void bindData(Object data) {
        bindItem((ListDataItem) data);
    }

    public void bindItem(ListDataItem item) {
        // Remove the current cover image.
        requestManager.clear(coverView);
        // Removes any drawable left from the previous item, so a slow or failed load shows no
        // stale cover.
        coverView.setImageResource(0);
        // A null or empty abs hides both subtitle copies and sets the bottom margin to -20 scaled
        // pixels; otherwise the margin is -48.
        if (TextUtils.isEmpty(item.getAbs())) {
            subtitleView.setVisibility(View.GONE);
            subtitle2View.setVisibility(View.GONE);
            ((FrameLayout.LayoutParams) subtitleLayout.getLayoutParams()).bottomMargin = -ScreenAdapter.toPx(20);
        } else {
            subtitleView.setVisibility(View.VISIBLE);
            subtitle2View.setVisibility(View.VISIBLE);
            subtitleView.setText(item.getAbs());
            subtitle2View.setText(item.getAbs());
            ((FrameLayout.LayoutParams) subtitleLayout.getLayoutParams()).bottomMargin = -ScreenAdapter.toPx(48);
        }
        titleView.setText(item.getName());
        title2View.setText(item.getName());

        // Errors in this block are swallowed, for instance an empty covers list where get(0)
        // throws IndexOutOfBoundsException. The badge is set before the cover, so a cover failure
        // does not skip it.
        try {
            if (item.getPaytype() >= 1) {
                paidCornerView.setVisibility(View.VISIBLE);
            } else {
                paidCornerView.setVisibility(View.GONE);
            }

            if (item.getCovers() != null && item.getCovers().get(0) != null) {
                // Asks for a 400x225 image, the card's own size. The suffix starts with &, so the
                // view URL is expected to carry a query string already.
                String coverUrl = item.getCovers().get(0).getViewurl() + "&width=400&height=225";
                requestManager.load(coverUrl).into(coverView);
            }
        } catch (Throwable e) {
        }

        // Replaced on every bind; the handler uses only the view and the focus flag.
        itemView.setOnFocusChangeListener((view, b) -> onFocusChanged(view, b));
    }

    /**
     * bindItem does not touch titleLayout or subtitleLayout visibility, so a rebound row keeps
     * whichever pair its last focus change left visible.
     */
    private void onFocusChanged(View view, boolean b) {
        if (b) {
            titleLayout.setVisibility(View.GONE);
            subtitleLayout.setVisibility(View.VISIBLE);
            ViewScaleUtils.scaleViewAndRaise(view, 1.08f);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            subtitleLayout.setVisibility(View.GONE);
            ViewScaleUtils.resetScaleAndTranslation(view);
        }
    }

    public void bindItemWithClick(ListDataItem item, ListDataAdapter.OnItemClickListener listener) {
        bindItem(item);
        // The listener and the item bound now are captured; the position is read only when the
        // click happens.
        itemView.setOnClickListener(v -> dispatchClick(listener, item, v));
    }

    private void dispatchClick(ListDataAdapter.OnItemClickListener listener, ListDataItem item, View v) {
        if (listener != null) {
            // Read when clicked rather than when bound, so it reflects moves made since binding.
            int position = getPosition();
            listener.onClick(v, item, position);
        }
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void resetView() {
        super.resetView();
        // Removes the cover drawable and sets the default image as background, so an empty card
        // shows the default until the next load.
        coverView.setImageResource(0);
        coverView.setBackgroundResource(R.mipmap.share_default_image);
    }
}
