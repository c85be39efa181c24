/*
 * Binds one detail-page tile. Each tile has a cover image plus one of two text areas: a bottom
 * strip for goods (viewtype 102), or a top title block for content (103) and film (104) items.
 * initView caches the child views and widens the focus frame with negative margins. bindData loads
 * the cover, hides the badges, fills the branch for the item's viewtype, installs a focus listener
 * and sets the tile's outer margins. The focus listener scales the tile, swaps the normal and
 * focused text layouts, and recolors the bottom strip. resetView clears the cover so a recycled
 * holder shows no stale image.
 */
package cn.evvidor.tv.components.detail.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.ImageLoader;
import cn.evvidor.core.common.adapter.BasViewHolder;
import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.entry.EntryConfig;
import cn.evvidor.tv.AppInitializer;
import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.DetailContentBean;
import cn.evvidor.tv.entity.DetailFilmListBean;
import cn.evvidor.tv.entity.DetailGoodsListItem;
import cn.evvidor.tv.entity.DetailInfoItemBean;
import cn.evvidor.tv.entity.GoodsItem;
import cn.evvidor.tv.focus.FocusSizes;
import cn.evvidor.tv.utils.ViewScaleUtils;

import com.bumptech.glide.Glide;

public class DetailGoodsHolder extends BasViewHolder {
    ImageView coverImage;
    /**
     * topTitleShadow and topSubtitleShadow always receive the same text and visibility as topTitle
     * and topSubtitle, so any change to one pair needs the same change to the other.
     */
    TextView topTitle, topSubtitle, topTitleShadow, topSubtitleShadow, bottomTitle, bottomSubtitle;
    ViewGroup topLayout, bottomLayout;
    ImageView focusImage;
    ViewGroup parentGroup;
    ImageView qrLogo;
    ImageView vipLogo;
    private LinearLayout focusTextLayout;
    private LinearLayout normalTextLayout;

    public DetailGoodsHolder(ViewGroup viewGroup) {
        super(viewGroup, R.layout.dteatl_goods_holder_layout);
        this.parentGroup = viewGroup;
    }

    @Override
    public void initView() {
        focusImage = (ImageView) itemView.findViewById(R.id.focus);
        coverImage = (ImageView) itemView.findViewById(R.id.img);
        bottomTitle = (TextView) itemView.findViewById(R.id.bottomText1);
        bottomSubtitle = (TextView) itemView.findViewById(R.id.bottomText2);
        topTitle = (TextView) itemView.findViewById(R.id.topText1);
        topSubtitle = (TextView) itemView.findViewById(R.id.topText2);
        topTitleShadow = (TextView) itemView.findViewById(R.id.topText11);
        topSubtitleShadow = (TextView) itemView.findViewById(R.id.topText22);
        bottomLayout = (ViewGroup) itemView.findViewById(R.id.bottomView);
        topLayout = (ViewGroup) itemView.findViewById(R.id.topView);
        focusTextLayout = (LinearLayout) itemView.findViewById(R.id.text_lay2);
        normalTextLayout = (LinearLayout) itemView.findViewById(R.id.text_lay1);
        qrLogo = itemView.findViewById(R.id.ewmLogo);
        vipLogo = itemView.findViewById(R.id.VIPlogo);
        // The negative margins let the focus frame extend past the tile's edges on every side. The
        // right edge reaches one pixel further than the left: an offset of 10 gives a left margin
        // of -10 and a right margin of -11.
        RelativeLayout.LayoutParams focuLP = (RelativeLayout.LayoutParams) focusImage.getLayoutParams();
        focuLP.leftMargin = -FocusSizes.focusOffsetY;
        focuLP.rightMargin = -FocusSizes.focusOffsetY - 1;
        focuLP.topMargin = -FocusSizes.focusInset;
        focuLP.bottomMargin = -FocusSizes.focusOffsetX;
        focusImage.setLayoutParams(focuLP);
    }

    @Override
    public void refreshData() {
        // Applies the focused colors to the bottom strip, a black title on a white background.
        // These are the same pair the focus listener sets when the tile gains focus.
        bottomTitle.setTextColor(itemView.getContext().getResources().getColor(R.color.black));
        bottomLayout.setBackgroundResource(R.color.white);
    }

    @Override
    public void resetView() {
        super.resetView();
        // Cancels any pending Glide load for the cover before clearing it, so a late response for
        // the old item cannot land on the reused view. setImageResource(0) then removes the
        // drawable.
        Glide.with(AppInitializer.getInstance().requireContext()).clear(coverImage);
        coverImage.setImageResource(0);
    }

    @Override
    public void bindData(Object o) {
        // The cast assumes every item handed to this holder is a DetailInfoItemBean; any other
        // type throws ClassCastException.
        bindData((DetailInfoItemBean) o);
    }

    public void bindData(DetailInfoItemBean itemBean) {
        if (itemBean == null) {
            return;
        }
        // A null URL skips the load, so the cover keeps whatever resetView or the previous bind
        // left. The parent's context is cast to Activity, and the default drawable serves as both
        // placeholder and error image.
        if (itemBean.getImgUrl() != null)
            ImageLoader.getInstance()
                    .load((Activity) parentGroup.getContext(),
                            itemBean.getImgUrl(),
                            coverImage, R.drawable.share_default_image, R.drawable.share_default_image);
        // Badges and the focused text layout are hidden on every bind because holders are
        // recycled. Only the branches below turn them back on, so a film item (104) never shows
        // the VIP badge.
        focusTextLayout.setVisibility(View.GONE);
        qrLogo.setVisibility(View.GONE);
        vipLogo.setVisibility(View.GONE);
        // A viewtype other than 102, 103 or 104 leaves both text areas as the previous bind set
        // them. Only the cover, listener and margins are refreshed.
        if (itemBean.getViewtype() == 102) {
            DetailGoodsListItem goods = itemBean.getGoodsItem();
            if (goods != null) {
                topLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                // An empty name or price clears the strip's previous text.
                if (!TextUtils.isEmpty(goods.getGoods_name()))
                    bottomTitle.setText(goods.getGoods_name());
                else
                    bottomTitle.setText("");
                if (!TextUtils.isEmpty(goods.getGoods_price()))
                    bottomSubtitle.setText(goods.getGoods_price());
                else
                    bottomSubtitle.setText("");
            }

            // The badge settings are looked up from the goods' source value through EntryConfig. A
            // null goods item or an unmatched source leaves the QR badge hidden.
            GoodsItem goodsItem = goods != null ? EntryConfig.getGoodsItem(goods.getSourceNew()) : null;
            if (goodsItem != null) {
                // An icon URL takes priority: the background is cleared so the loaded icon shows
                // alone. Without a URL, only source "2" gets the fixed corner drawable as its
                // background; any other source keeps the badge hidden.
                if (goodsItem.getGoodsimg() != null && !goodsItem.getGoodsimg().equals("")) {
                    qrLogo.setVisibility(View.VISIBLE);
                    qrLogo.setBackgroundResource(0);
                    ImageLoader.getInstance().loadIcon(
                            (Activity) parentGroup.getContext(),
                            goodsItem.getGoodsimg(),
                            qrLogo);
                } else {
                    if (goodsItem.getSourceNew().equals("2")) {
                        qrLogo.setVisibility(View.VISIBLE);
                        qrLogo.setBackgroundResource(R.drawable.goods_jiao_left_taobao);
                    }
                }
            }
        } else if (itemBean.getViewtype() == 103) { // ContentItem
            DetailContentBean bean = itemBean.getContentItem();
            if (bean != null) {
                topLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(bean.getNameNew())) {
                    topTitle.setText(bean.getNameNew());
                    topTitleShadow.setText(bean.getNameNew());
                } else {
                    topTitle.setText("");
                    topTitleShadow.setText("");
                }
                // An empty abstract hides both subtitle views instead of clearing their text, so
                // only the title shows.
                if (!TextUtils.isEmpty(bean.getAbstractnew())) {
                    topSubtitle.setVisibility(View.VISIBLE);
                    topSubtitle.setText(bean.getAbstractnew());
                    topSubtitleShadow.setVisibility(View.VISIBLE);
                    topSubtitleShadow.setText(bean.getAbstractnew());
                } else {
                    topSubtitle.setVisibility(View.GONE);
                    topSubtitleShadow.setVisibility(View.GONE);
                }
                // The VIP badge follows isVip on each bind, so a recycled tile never keeps a stale
                // badge.
                if (bean.isVip())
                    vipLogo.setVisibility(View.VISIBLE);
                else
                    vipLogo.setVisibility(View.GONE);
            }
        } else if (itemBean.getViewtype() == 104) { // FilmItem
            DetailFilmListBean bean = itemBean.getFilmItem();
            if (bean != null) {
                topLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(bean.getFilmNameNew())) {
                    topTitle.setText(bean.getFilmNameNew());
                    topTitleShadow.setText(bean.getFilmNameNew());
                } else {
                    topTitle.setText("");
                    topTitleShadow.setText("");
                }
                if (!TextUtils.isEmpty(bean.getSubFilmName())) {
                    topSubtitle.setVisibility(View.VISIBLE);
                    topSubtitle.setText(bean.getSubFilmName());
                    topSubtitleShadow.setVisibility(View.VISIBLE);
                    topSubtitleShadow.setText(bean.getSubFilmName());
                } else {
                    topSubtitle.setVisibility(View.GONE);
                    topSubtitleShadow.setVisibility(View.GONE);
                }
            }
        }
        // Each bind replaces the previous listener. The new one captures this itemBean, so focus
        // changes always act on the item bound last.
        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Invalidates the parent so it redraws around the tile as it grows or shrinks. A
                // scale of 1.1 enlarges, for example, a 300px-wide tile to 330px.
                parentGroup.invalidate();
                if (hasFocus) {
                    ViewScaleUtils.scaleViewAndRaise(v, 1.1f);
                    // The text layout swap on focus happens only for content and film items that
                    // have data. Goods items keep their normal layout, while losing focus always
                    // restores the normal layout for every type.
                    if (itemBean.getViewtype() == 103) {
                        if (itemBean.getContentItem() != null) {
                            normalTextLayout.setVisibility(View.GONE);
                            focusTextLayout.setVisibility(View.VISIBLE);
                        }
                    } else if (itemBean.getViewtype() == 104) {
                        if(itemBean.getFilmItem() != null){
                            normalTextLayout.setVisibility(View.GONE);
                            focusTextLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    // The strip colors are applied for every viewtype, even when the bottom strip
                    // is hidden.
                    bottomTitle.setTextColor(itemView.getContext().getResources().getColor(R.color.black));
                    bottomLayout.setBackgroundResource(R.color.white);
                } else {
                    ViewScaleUtils.resetScale(v);
                    normalTextLayout.setVisibility(View.VISIBLE);
                    focusTextLayout.setVisibility(View.GONE);
                    // Unfocused strip: a white title on the white_15 background, the counterpart
                    // of the focused pair above.
                    bottomTitle.setTextColor(itemView.getContext().getResources().getColor(R.color.white));
                    bottomLayout.setBackgroundResource(R.color.white_15);
                }
            }
        });
        // The cast relies on itemView being a RecyclerView child. Each margin is 20 units
        // converted by ScreenAdapter.toPx, but a positive top margin from the item replaces the
        // top value without conversion. For example, 60 gives a 60px top margin while the other
        // sides stay at toPx(20).
        RecyclerView.LayoutParams viewItemLP = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        viewItemLP.leftMargin = ScreenAdapter.toPx(20);
        viewItemLP.rightMargin = ScreenAdapter.toPx(20);
        viewItemLP.topMargin = ScreenAdapter.toPx(20);
        viewItemLP.bottomMargin = ScreenAdapter.toPx(20);
        if (itemBean.getTopMargin() > 0)
            viewItemLP.topMargin = itemBean.getTopMargin();
        itemView.setLayoutParams(viewItemLP);
    }
}
