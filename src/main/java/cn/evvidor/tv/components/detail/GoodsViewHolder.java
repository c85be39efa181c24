/*
 * Renders one goods row from a DetailGoodsListItem and drives its focus look. initView looks up
 * the child views and installs a focus listener that scales the row and swaps the focus frame
 * image. bindData fills the name, price, cover and goods-number badge, and resetView stops and
 * clears the price marquee when the adapter recycles the holder. The tab callbacks start the
 * marquee when the tab loses focus, or on reset when shouldInterceptFocus holds, and stop it when
 * the tab gains focus.
 */
package cn.evvidor.tv.components.detail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.core.common.ImageLoader;
import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.focus.ViewUtils;
import cn.evvidor.core.common.widgets.AlwaysMarqueeTextView;
import cn.evvidor.core.common.widgets.tabs.BaseTabViewHolder;
import cn.evvidor.tv.R;
import cn.evvidor.tv.focus.FocusSizes;
import cn.evvidor.tv.entity.DetailGoodsListItem;
import cn.evvidor.tv.utils.ViewScaleUtils;

public class GoodsViewHolder extends BaseTabViewHolder {
    private TextView nameText;
    private ImageView coverImage;
    private ImageView focusImage;
    /**
     * Shows the goods price, not a name; its marqueeActive flag is set together with each start or
     * stop call on it.
     */
    public AlwaysMarqueeTextView marqueeName;

    private RelativeLayout goodsNoLayout;
    private TextView goodsNoText;
    private View goodsNoImage;

    public GoodsViewHolder(ViewGroup parent) {
        super(parent, R.layout.live_menu_item_layout);
    }

    @Override
    public void initView() {
        focusImage = itemView.findViewById(R.id.focus);
        coverImage = itemView.findViewById(R.id.liveImage);
        nameText = itemView.findViewById(R.id.liveName);
        marqueeName = itemView.findViewById(R.id.liveName2);
        goodsNoLayout = itemView.findViewById(R.id.goodsNoRoot);
        goodsNoText = itemView.findViewById(R.id.goodsNo);
        goodsNoImage = itemView.findViewById(R.id.goodsNoImg);

        itemView.setFocusable(true);
        itemView.setFocusableInTouchMode(true);

        // Negative margins let the focus frame extend past the item's edges: left and right use
        // focusOffsetY, with the right one pixel larger, top uses focusInset and bottom uses
        // focusOffsetX.
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) focusImage.getLayoutParams();
        params.leftMargin = -FocusSizes.focusOffsetY;
        params.rightMargin = -FocusSizes.focusOffsetY - 1;
        params.topMargin = -FocusSizes.focusInset;
        params.bottomMargin = -FocusSizes.focusOffsetX;
        focusImage.setLayoutParams(params);

        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus) {
                    ViewScaleUtils.enlargeBySize(view);
                    focusImage.setImageResource(R.mipmap.focus);
                } else {
                    focusImage.setImageResource(android.R.color.transparent);
                    ViewScaleUtils.resetScale(view);
                }
            }
        });
    }

    @Override
    public void bindData(Object data) {
        // The marquee is switched on before the type check, so it is set even when data is not a
        // DetailGoodsListItem.
        marqueeName.setMarquee(true);
        if (data instanceof DetailGoodsListItem) {
            DetailGoodsListItem goodsListItem = (DetailGoodsListItem) data;
            nameText.setText(goodsListItem.getGoods_name());
            marqueeName.setText(goodsListItem.getGoods_price());
            // Prefers the 720 image and falls back to the 150 one. If both are null, no load is
            // started and the cover is cleared.
            if (goodsListItem.getImgurl_720() != null) {
                ImageLoader.getInstance().loadImage((Activity) itemView.getContext(), goodsListItem.getImgurl_720(), coverImage);
            } else if (goodsListItem.getImgurl_150() != null) {
                ImageLoader.getInstance().loadImage((Activity) itemView.getContext(), goodsListItem.getImgurl_150(), coverImage);
            } else {
                coverImage.setImageDrawable(null);
            }
            // A null goods number hides the badge.
            if (goodsListItem.getGoodsno() != null) {
                goodsNoText.setText(goodsListItem.getGoodsno());
                updateGoodsNoWidth();
            } else {
                goodsNoLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Makes the badge visible, which a holder reused after an item with a null goods number needs,
     * then sizes the background image to the text width plus 22 scaled units.
     */
    private void updateGoodsNoWidth() {
        goodsNoLayout.setVisibility(View.VISIBLE);
        // Posted so the width is read after layout has measured the new text; read at once,
        // getWidth could still hold the old width or zero.
        goodsNoText.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) goodsNoImage.getLayoutParams();
                params.width = goodsNoText.getWidth() + ScreenAdapter.toPx(22);
                goodsNoImage.setLayoutParams(params);
                goodsNoImage.postInvalidate();
            }
        });

    }

    @Override
    public void resetView() {
        super.resetView();

        // Both the flag and the marquee are cleared so a reused holder does not keep scrolling the
        // previous item's price.
        marqueeName.marqueeActive = false;
        ViewUtils.stopMarquee(marqueeName);
        marqueeName.setText("");
    }

    @Override
    public void onTabDetached() {
    }

    @Override
    public void onTabAttached() {
    }

    @Override
    public void onTabFocusGained() {
    }

    @Override
    public void onTabFocusLost() {
    }

    /**
     * Reset only matters when the holder intercepts focus; it then behaves as if focus was lost
     * and starts the marquee.
     */
    @Override
    public void onTabReset() {
        if (shouldInterceptFocus()) {
            onTabLoseFocus();
        }
    }

    @Override
    public void onTabGainFocus() {
        marqueeName.marqueeActive = false;
        ViewUtils.stopMarquee(marqueeName);
    }

    @Override
    public void onTabUpdated() {
    }

    @Override
    public void onTabLoseFocus() {
        marqueeName.marqueeActive = true;
        ViewUtils.startMarquee(marqueeName);
    }
}
