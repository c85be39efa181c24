/*
 * Renders one search result card: a cover image loaded through the shared Glide RequestManager, a
 * title and a paid-corner badge. initView fixes the card and cover sizes through ScreenAdapter.
 * bindItem fills the views and installs a focus listener that restyles and scales the card.
 * bindWithClick adds a click listener that reports the item and its adapter position, and
 * resetView restores the placeholder when the holder is recycled.
 */
package cn.evvidor.tv.components.search;

import android.graphics.Color;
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

public class SearchResultViewHolder extends TvViewHolder {
    /**
     * 显示标题的文本视图
     */
    private TextView titleView;
    /**
     * 显示图片的图片视图
     */
    private ImageView coverView;

    private ImageView paidCornerView;
    private LinearLayout textContainer;
    /**
     * Glide 管理类
     */
    private RequestManager glideManager;

    /**
     * The cast means any dataItem that is not a SearchDataItem throws ClassCastException.
     */
    @Override
    public void bindData(Object dataItem) {
        //只需要绑定，点击事件需要到Adapter层解决
        bindItem((SearchDataItem) dataItem);
    }

    public SearchResultViewHolder(ViewGroup parent, RequestManager glideManager) {
        super(parent, R.layout.cloud_epg_search_item_common_layout);
        this.glideManager = glideManager;
    }

    /**
     * 初始化視圖
     */
    @Override
    public void initView() {
        titleView = itemView.findViewById(R.id.text);
        coverView = itemView.findViewById(R.id.img);
        textContainer = itemView.findViewById(R.id.text_lay);
        paidCornerView = itemView.findViewById(R.id.corner_paid);

        // Sizes are design units converted with ScreenAdapter.toPx: the card is 368 by 270, and
        // the cover is 207 high.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        params.width = ScreenAdapter.toPx(368);
        params.height = ScreenAdapter.toPx(270);
        itemView.setLayoutParams(params);

        FrameLayout.LayoutParams coverParams = (FrameLayout.LayoutParams) coverView.getLayoutParams();

        coverParams.height = ScreenAdapter.toPx(207);
        coverView.setLayoutParams(coverParams);
    }

    public void bindItem(SearchDataItem item) {
        // Clearing the image first stops a reused holder from showing the previous item's cover
        // while the new one loads, or when this item has no cover.
        coverView.setImageResource(0);
        titleView.setText(item.getName());
        // A paytype of 1 or more shows the paid badge; 0 or a negative value hides it.
        if (item.getPaytype() >= 1) {
            paidCornerView.setVisibility(View.VISIBLE);
        } else {
            paidCornerView.setVisibility(View.GONE);
        }
        try {
            // Only the first cover is used, with a fixed size query appended: a viewurl V becomes
            // V&width=400&height=225. If the covers list is empty, get(0) throws and the catch
            // swallows it, so the cover stays empty.
            if (item.getCovers() != null && item.getCovers().get(0) != null) {
                String imgUrl = item.getCovers().get(0).getViewurl() + "&width=400&height=225";
                glideManager.load(imgUrl).into(coverView);
            }
        } catch (Throwable t) {
        }

        /**
         * 焦点变化事件监听
         */
        itemView.setOnFocusChangeListener((view, hasFocus) -> applyFocusStyle(view, hasFocus));


    }

    /**
     * On focus the card scales to 1.12, and the white background with black text is applied only
     * when canScroll() is false. On focus loss, the white_20 background, white text and normal
     * scale come back whatever canScroll() returns.
     */
    private void applyFocusStyle(View view, boolean hasFocus) {
        if (hasFocus) {
            if (!canScroll()) {
                textContainer.setBackgroundResource(R.color.white);
                titleView.setTextColor(Color.BLACK);
            }
            ViewScaleUtils.scaleView(view, 1.12F);
        } else {
            textContainer.setBackgroundResource(R.color.white_20);
            titleView.setTextColor(Color.WHITE);
            ViewScaleUtils.resetScale(view);
        }
    }

    /**
     * The listener captures data, but the position is read at click time, so it is the holder's
     * adapter position at that moment.
     */
    public void bindWithClick(SearchDataItem data, SearchAdapter.OnItemClickListener listener) {
        bindItem(data);
        itemView.setOnClickListener(view -> dispatchClick(listener, data, view));
    }

    /**
     * 发送点击事件到监听器
     */
    private void dispatchClick(SearchAdapter.OnItemClickListener listener,
                               SearchDataItem data, View view) {
        // With a null listener, clicks do nothing.
        if (null != listener) {
            listener.onClick(view, data, getAdapterPosition());
        }
    }


    @Override
    public void refreshData() {

    }

    @Override
    public void resetView() {
        super.resetView();
        // After clearing the image, the cover background is set to share_default_image, so an
        // empty slot shows that image.
        coverView.setImageResource(0);
        coverView.setBackgroundResource(R.mipmap.share_default_image);
    }
}
