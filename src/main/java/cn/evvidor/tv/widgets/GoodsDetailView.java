/*
 * Shows one product's name, prices and a quantity stepper, and restyles the minus and plus buttons
 * in response to key presses. Every constructor runs initView, which inflates the layout and
 * caches the child views that the other methods write to. setGoodsInfo fills the text from a
 * DetailGoodsListItem, and updatePriceVisibility can hide the price row based on a GoodsItem.
 * handleKeyFocus first highlights the pressed side, then applies final button styles from the
 * quantity on a posted runnable, and writes the quantity into the number view.
 */
package cn.evvidor.tv.widgets;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evvidor.core.common.focus.ViewUtils;
import cn.evvidor.core.common.widgets.CRelativeLayout;
import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.DetailGoodsListItem;
import cn.evvidor.tv.entity.GoodsItem;

/**
 * 商品的信息
 */

public class GoodsDetailView extends CRelativeLayout {

    private Context context;

    public GoodsDetailView(Context context) {
        super(context);
        initView(context);
    }

    public GoodsDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GoodsDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private TextView goodsNameView;
    private TextView marketPriceView;
    private TextView goodsPriceView;
    private TextView goodsNumberView;
    private LinearLayout priceLayout;
    private FrameLayout jianFrame;
    private FrameLayout jiaFrame;
    private TextView jianText;
    private TextView jiaText;

    /**
     * Inflates goods_detail_view with this view as the parent, so the layout's children attach
     * directly here; every findViewById below depends on that inflation having run first.
     */
    private void initView(Context context) {
        this.context = context;

        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayoutInflater.inflate(R.layout.goods_detail_view, this);

        priceLayout = (LinearLayout) findViewById(R.id.goodsPriceLayout);
        goodsNameView = (TextView) findViewById(R.id.goodsDetailName);
        marketPriceView = (TextView) findViewById(R.id.goodsMarketPrice);
        goodsPriceView = (TextView) findViewById(R.id.goodsGoodsPrice);
        goodsNumberView = (TextView) findViewById(R.id.goodsGoodsNumber);
        jianFrame = (FrameLayout) findViewById(R.id.goodsGoodsjianF);
        jiaFrame = (FrameLayout) findViewById(R.id.goodsGoodsjiaF);
        jianText = (TextView) findViewById(R.id.goodsGoodsjian);
        jiaText = (TextView) findViewById(R.id.goodsGoodsjia);

        // The market price is drawn struck through. The strike-through flag is added to the
        // paint's existing flags.
        marketPriceView.getPaint().setFlags(marketPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Each field is written only when its value is non-null, so a null keeps the previous text. A
     * yen sign is added only when the string contains none anywhere: a market price of 99 becomes
     * 市场价：¥99, and ¥99 becomes the same text.
     */
    public void setGoodsInfo(DetailGoodsListItem item) {
        if (item.getGoods_name() != null) {
            goodsNameView.setText(item.getGoods_name());
        }

        if (item.getMarket_price() != null) {
            String marketPrice = "市场价：";
            if (item.getMarket_price().contains("¥")) {
                marketPrice = marketPrice + item.getMarket_price();
            } else {
                marketPrice = marketPrice + "¥" + item.getMarket_price();
            }
            marketPriceView.setText(marketPrice);
        }
        if (item.getGoods_price() != null) {
            String goodsPrice = item.getGoods_price();
            if (!goodsPrice.contains("¥")) {
                goodsPrice = "¥" + goodsPrice;
            }
            goodsPriceView.setText(goodsPrice);
        }
    }

    /**
     * Hides the price row whenever sourceNew is anything but "1"; this method never makes the row
     * visible again. A null sourceNew throws on the equals call.
     */
    public void updatePriceVisibility(GoodsItem goodsItem) {
        if (!goodsItem.getSourceNew().equals("1")) {
            priceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The pressed side gets the selected background and white text at once: left means the minus
     * button, right means the plus button. The posted runnable then restyles the buttons from
     * state, which is the quantity. At 1 only the minus button gets goods_btnjian_yuan with
     * goods_BD text, at 99 only the plus button does, and any other value resets both to
     * goods_btnjia_yuan with image_text_color_1.
     */
    public void handleKeyFocus(KeyEvent event, final int state) {
        if (ViewUtils.isLeftKeyDown(event)) {
            jianFrame.setBackgroundResource(R.drawable.goods_btnslect_yuan);
            jianText.setTextColor(getResources().getColor(R.color.white));
        } else if (ViewUtils.isRightKeyDown(event)) {
            jiaFrame.setBackgroundResource(R.drawable.goods_btnslect_yuan);
            jiaText.setTextColor(getResources().getColor(R.color.white));
        }
        // Posting defers the final styling until the queue reaches this runnable, so the highlight
        // set above shows only until then. The number text below is set before the runnable runs.
        jianFrame.post(new Runnable() {
            @Override
            public void run() {
                if (state == 1) {
                    jianFrame.setBackgroundResource(R.drawable.goods_btnjian_yuan);
                    jianText.setTextColor(getResources().getColor(R.color.goods_BD));
                } else if (state == 99) {
                    jiaFrame.setBackgroundResource(R.drawable.goods_btnjian_yuan);
                    jiaText.setTextColor(getResources().getColor(R.color.goods_BD));
                } else {
                    jianFrame.setBackgroundResource(R.drawable.goods_btnjia_yuan);
                    jiaFrame.setBackgroundResource(R.drawable.goods_btnjia_yuan);
                    jianText.setTextColor(getResources().getColor(R.color.image_text_color_1));
                    jiaText.setTextColor(getResources().getColor(R.color.image_text_color_1));
                }
            }
        });
        goodsNumberView.setText(String.valueOf(state));

    }
}
