/*
 * Shows a product's main picture and a small corner logo, both loaded through the shared
 * ImageLoader with the stored Context cast to Activity. initView inflates goods_image_view and
 * caches the two image views; setDetailImage and setEwmLogo then fill them from product data.
 */
package cn.evvidor.tv.widgets;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import cn.evvidor.core.common.ImageLoader;
import cn.evvidor.core.common.widgets.CRelativeLayout;
import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.DetailGoodsListItem;
import cn.evvidor.tv.entity.GoodsItem;

/**
 * 商品的信息
 */

public class GoodsImageView extends CRelativeLayout {

    /**
     * Used for the image loads, which cast it to Activity, so creating this view with a
     * non-Activity Context makes those loads throw.
     */
    private Context context;

    public GoodsImageView(Context context) {
        super(context);
        initView(context);
    }

    public GoodsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GoodsImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private ImageView detailImageView;
    private ImageView ewmLogoView;

    private void initView(Context context) {
        this.context = context;

        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayoutInflater.inflate(R.layout.goods_image_view, this);

        detailImageView = (ImageView) findViewById(R.id.goodsDetailImag);
        ewmLogoView = (ImageView) findViewById(R.id.ewmLogo);


    }

    /**
     * Prefers the 720 image and falls back to the 150 one when the 720 URL is null or empty. If
     * both are empty nothing is loaded and the previous image stays.
     */
    public void setDetailImage(DetailGoodsListItem detailGoodsListItem) {
        String url;
        if (!TextUtils.isEmpty(detailGoodsListItem.getImgurl_720()))
            url = detailGoodsListItem.getImgurl_720();
        else
            url = detailGoodsListItem.getImgurl_150();
        if (!TextUtils.isEmpty(url))
            ImageLoader.getInstance().loadImage((Activity) context, url, detailImageView);
    }

    /**
     * A non-empty goodsimg is loaded as the logo. Otherwise only a sourceNew of "2" sets a fixed
     * drawable background, and any other value leaves the logo untouched.
     */
    public void setEwmLogo(GoodsItem goodsItem) {
        if (goodsItem.getGoodsimg() != null && !goodsItem.getGoodsimg().equals("")) {
            ImageLoader.getInstance().loadImage((Activity) context, goodsItem.getGoodsimg(), ewmLogoView);
        } else {
            if (goodsItem.getSourceNew().equals("2")) {
                ewmLogoView.setBackgroundResource(R.drawable.goods_jiao_left_taobao);
            }
        }
    }
}
