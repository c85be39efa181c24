/*
 * Binds one film card in a spanned home grid: a cover sized to its tile, a paid badge, a title
 * with like, sum and live counts shown in two text layouts, and up to three goods slots with price
 * and image. initView looks up the views. fillFilm fills them and installs focus, click and key
 * listeners. The focus listener swaps the compact text layout for the expanded one, enlarges the
 * card and reveals goods slots based on the price texts fillFilm wrote. The parent must be a
 * MultiTvRecyclerView whose context is an Activity, because cover sizing, focus position, border
 * checks and image loading all go through it.
 */
package cn.evvidor.tv.components.tab.film;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.ImageLoader;
import cn.evvidor.core.common.adapter.TvViewHolder;
import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.widgets.tvrecyclerview.widget.HomeSpannableGridLayoutManager;
import cn.evvidor.core.common.widgets.tvrecyclerview.widget.MultiTvRecyclerView;
import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.CompomentExtBean;
import cn.evvidor.tv.entity.CompomentFilmListBean;
import cn.evvidor.tv.entity.CompomentGoodsBean;
import cn.evvidor.tv.ui.BaseTvComponentActivity;
import cn.evvidor.tv.utils.ViewScaleUtils;

import java.util.List;

public class CommonGoodsHolder extends TvViewHolder {

    /**
     * The parent list passed to the constructor. It is cast to MultiTvRecyclerView for layout,
     * focus and border calls, and its context is used as the Activity for image loading and
     * clicks.
     */
    ViewGroup container;
    ImageView cover, goodsImg1, goodsImg2, goodsImg3, paidCorner, goodsMin;
    TextView titleName, like, sum, live;
    TextView titleName2, like2, sum2, live2;
    TextView goodsItemPrice1, goodsItemPrice2, goodsItemPrice3;
    LinearLayout textLayout1;
    LinearLayout textLayout2;
    LinearLayout likeLayout, likeLayout2;
    RelativeLayout goodsItem1, goodsItem2, goodsItem3;
    /**
     * The last card bound. The focus listener reads it to confirm that goods exist before showing
     * slots, and it keeps its previous value when fillFilm receives null.
     */
    private CompomentFilmListBean film;

    @Override
    public void bindData(Object video) {
        // Any type other than CompomentFilmListBean throws ClassCastException here. A null passes
        // the cast, and fillFilm returns early.
        fillFilm((CompomentFilmListBean) video);
    }



    @Override
    public void refreshData() {}

    @Override
    public void initView() {
        // Must run before fillFilm, because every view that fillFilm and its listeners touch is
        // looked up here.
        cover = (ImageView) itemView.findViewById(R.id.img);
        goodsMin = (ImageView) itemView.findViewById(R.id.goods_min);

        titleName = (TextView) itemView.findViewById(R.id.title_name);
        titleName2 = (TextView) itemView.findViewById(R.id.title_name2);

        likeLayout = (LinearLayout) itemView.findViewById(R.id.like_lay);
        likeLayout2 = (LinearLayout) itemView.findViewById(R.id.like_lay2);
        like = (TextView) itemView.findViewById(R.id.like);
        like2 = (TextView) itemView.findViewById(R.id.like2);
        sum = (TextView) itemView.findViewById(R.id.sum);
        sum2 = (TextView) itemView.findViewById(R.id.sum2);
        live = (TextView) itemView.findViewById(R.id.live);
        live2 = (TextView) itemView.findViewById(R.id.live2);

        paidCorner = (ImageView) itemView.findViewById(R.id.corner_paid);
        textLayout1 = (LinearLayout) itemView.findViewById(R.id.text_lay1);
        textLayout2 = (LinearLayout) itemView.findViewById(R.id.text_lay2);

        //专题图片x3
        goodsImg1 = (ImageView) itemView.findViewById(R.id.goods_item_img1);
        goodsImg2 = (ImageView) itemView.findViewById(R.id.goods_item_img2);
        goodsImg3 = (ImageView) itemView.findViewById(R.id.goods_item_img3);
        //专题x3
        goodsItem1 = (RelativeLayout) itemView.findViewById(R.id.goods_item1);
        goodsItem2 = (RelativeLayout) itemView.findViewById(R.id.goods_item2);
        goodsItem3 = (RelativeLayout) itemView.findViewById(R.id.goods_item3);
        //专题价格x3
        goodsItemPrice1 = (TextView) itemView.findViewById(R.id.goods_item_price1);
        goodsItemPrice2 = (TextView) itemView.findViewById(R.id.goods_item_price2);
        goodsItemPrice3 = (TextView) itemView.findViewById(R.id.goods_item_price3);
    }

    public void fillFilm(final CompomentFilmListBean film) {

        // A null card leaves every view and listener as the previous bind left them.
        if (film == null) {
            return;
        }
        this.film = film;
        //设置封面图片
        if (null != film.getImg()) {
            // Both casts throw unless the parent is a MultiTvRecyclerView using
            // HomeSpannableGridLayoutManager.
            HomeSpannableGridLayoutManager manager = (HomeSpannableGridLayoutManager) ((MultiTvRecyclerView) container).getLayoutManager();
            // Loads the cover at the size of the spans this item covers, so it matches the tile.
            // The cast needs the manager's LayoutParams.
            HomeSpannableGridLayoutManager.LayoutParams spanParams = (HomeSpannableGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            int w = manager.getChildWidth(spanParams.colSpan);
            int h = manager.getChildHeight(spanParams.rowSpan);
            ImageLoader.getInstance().loadImageWithSize((Activity) container.getContext(), film.getImg(), cover, w, h);
        }
        //设置付费角标
        if (film.getPaytype() >= 1) {
            paidCorner.setVisibility(View.VISIBLE);
        } else {
            paidCorner.setVisibility(View.GONE);
        }
        //设置专题
        if(null != film.getExt()){
            CompomentExtBean ext = film.getExt();
            // Goods appear only when ext holds a non-empty list. The goodsMin visibility set here
            // is the flag the focus listener checks later.
            if(ext.getGoods()!= null && ext.getGoods().size() > 0){
                List<CompomentGoodsBean> goodsList = film.getExt().getGoods();//获取所有的商品
                goodsMin.setVisibility(View.VISIBLE);
                // A slot with no good gets the price text ¥00.0, and the focus listener compares
                // against that text to hide the slot. With two goods, slots 1 and 2 are filled and
                // slot 3 gets this marker.
                if(goodsList.size() == 1){//如果只有一个商品
                    goodsItemPrice1.setText("¥"+goodsList.get(0).getPrice());
                    ImageLoader.getInstance().loadImage((Activity) container.getContext(), goodsList.get(0).getImg(), goodsImg1);
                    goodsItemPrice2.setText("¥00.0");
                    goodsItemPrice3.setText("¥00.0");
                }else if(goodsList.size() == 2){//如果有两个商品
                    goodsItemPrice1.setText("¥"+goodsList.get(0).getPrice());
                    ImageLoader.getInstance().loadImage((Activity) container.getContext(), goodsList.get(0).getImg(), goodsImg1);
                    goodsItemPrice2.setText("¥"+goodsList.get(1).getPrice());
                    ImageLoader.getInstance().loadImage((Activity) container.getContext(), goodsList.get(1).getImg(), goodsImg2);
                    goodsItemPrice3.setText("¥00.0");
                }else if(goodsList.size() >= 3){//如果有三个商品
                    goodsItemPrice1.setText("¥"+goodsList.get(0).getPrice());
                    ImageLoader.getInstance().loadImage((Activity) container.getContext(), goodsList.get(0).getImg(), goodsImg1);
                    goodsItemPrice2.setText("¥"+goodsList.get(1).getPrice());
                    ImageLoader.getInstance().loadImage((Activity) container.getContext(), goodsList.get(1).getImg(), goodsImg2);
                    goodsItemPrice3.setText("¥"+goodsList.get(2).getPrice());
                    ImageLoader.getInstance().loadImage((Activity) container.getContext(), goodsList.get(2).getImg(), goodsImg3);
                }
            }else {
                goodsMin.setVisibility(View.GONE);
            }
        }else {
            goodsMin.setVisibility(View.GONE);
        }

        titleName.setText(film.getFilmName());
        titleName2.setText(film.getFilmName());
        titleName2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//设置字体加粗
        // -1 means there is no count, so an empty or unparsable string keeps it and the view shows
        // --. The same parse-and-format steps repeat below for sum and live.
        int temp = -1;
        if (!TextUtils.isEmpty(film.getLike_total()))
            try {
                temp = Integer.parseInt(film.getLike_total());
            } catch (Exception e) {

            }
        if (temp == -1) {
            like.setText("--");
            like2.setText("--");
        } else if (temp >= 10000) {
            // Values of 10000 and up are shown in thousands with one decimal. 12345 / 1000 =
            // 12.345, times 10 = 123.45, rounded to 123, divided by 10 = 12.3, shown as 12.3k.
            // 10000 shows as 10.0k.
            float num = Math.round(temp / 1000.0f * 10.0f) / 10.0f;
            like.setText(String.valueOf(num) + "k");
            like2.setText(String.valueOf(num) + "k");
        } else {
            // Below 10000 the integer is shown as is, including 0 and any negative value other
            // than -1.
            like.setText("" + temp);
            like2.setText("" + temp);
        }
        // Reset so that a failed sum parse cannot reuse the like count.
        temp = -1;
        if (!TextUtils.isEmpty(film.getSum_total()))
            try {
                temp = Integer.parseInt(film.getSum_total());
            } catch (Exception e) {

            }
        if (temp == -1) {
            sum.setText("--");
            sum2.setText("--");
        } else if (temp >= 10000) {
            float num = Math.round(temp / 1000.0f * 10.0f) / 10.0f;
            sum.setText(String.valueOf(num) + "k");
            sum2.setText(String.valueOf(num) + "k");
        } else {
            sum.setText("" + temp);
            sum2.setText("" + temp);
        }
        temp = -1;
        if (!TextUtils.isEmpty(film.getLive_total()))
            try {
                temp = Integer.parseInt(film.getLive_total());
            } catch (Exception e) {

            }
        if (temp == -1) {
            live.setText("--");
            live2.setText("--");
        } else if (temp >= 10000) {
            float num = Math.round(temp / 1000.0f * 10.0f) / 10.0f;
            live.setText(String.valueOf(num) + "k");
            live2.setText(String.valueOf(num) + "k");
        } else {
            live.setText("" + temp);
            live2.setText("" + temp);
        }
        //聚焦文字布局向下偏移
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textLayout2.getLayoutParams();
        // ScreenAdapter.toPx scales the 48 to the screen. The negative margin lets the expanded
        // layout extend past its parent's bottom edge.
        params.bottomMargin = -ScreenAdapter.toPx(48);


        //设置焦点变化事件
        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean b) {
                // Invalidates the parent on every focus change so it redraws with the card's new
                // scale.
                container.invalidate();
                if (b) {
                    textLayout1.setVisibility(View.GONE);
                    textLayout2.setVisibility(View.VISIBLE);

                    // Enlarges and raises the card, then records its adapter position as the
                    // list's last selected position.
                    ViewScaleUtils.enlargeBySizeAndRaise(view);
                    ((MultiTvRecyclerView) container).setOldSelectedPosition(getPosition());

                    // Both the goodsMin flag and the stored film must show goods, so a card
                    // without goods never reveals slots.
                    if(goodsMin.getVisibility() == View.VISIBLE){
                        if(CommonGoodsHolder.this.film != null && CommonGoodsHolder.this.film.getExt() != null && CommonGoodsHolder.this.film.getExt().getGoods() != null && CommonGoodsHolder.this.film.getExt().getGoods().size() > 0){
                            // A card whose measured width is under 840 pixels shows only slot 1. A
                            // wider card also shows slots 2 and 3 unless their price text is the
                            // ¥00.0 marker.
                            if((itemView.getWidth()) < 840){
                                goodsItem1.setVisibility(View.VISIBLE);
                                goodsItem2.setVisibility(View.GONE);
                                goodsItem3.setVisibility(View.GONE);
                            }else {
                                goodsItem1.setVisibility(View.VISIBLE);
                                if(goodsItemPrice2.getText().equals("¥00.0")){
                                    goodsItem2.setVisibility(View.GONE);
                                }else {
                                    goodsItem2.setVisibility(View.VISIBLE);
                                }
                                if(goodsItemPrice3.getText().equals("¥00.0")){
                                    goodsItem3.setVisibility(View.GONE);
                                }else {
                                    goodsItem3.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                } else {
                    // Losing focus hides all slots and restores the compact text layout and the
                    // original scale and translation.
                    goodsItem1.setVisibility(View.GONE);
                    goodsItem2.setVisibility(View.GONE);
                    goodsItem3.setVisibility(View.GONE);

                    textLayout1.setVisibility(View.VISIBLE);
                    textLayout2.setVisibility(View.GONE);
                    ViewScaleUtils.resetScaleAndTranslation(view);
                }
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
           // Copies this item's compType, compId and seq onto the click event before dispatch.
           // A card without a click event does nothing. The context must be a
           // BaseTvComponentActivity.
           if (film.getEvents() == null || film.getEvents().getClick() == null) {
               return;
           }
           film.getEvents().getClick().setCompType(film.getCompType());
           film.getEvents().getClick().setCompId(film.getCompId());
           film.getEvents().getClick().setSeq(film.getSeq());

                ((BaseTvComponentActivity) container.getContext()).onComponentClick(container.getContext(), film.getEvents().getClick());
            }
        });

        itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // For left and right, the listener returns isAtBorder for the matching direction.
                // A true result consumes the key, so no default focus move happens. Every other
                // key falls through with false.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    return ((MultiTvRecyclerView) container).isAtBorder(((MultiTvRecyclerView) container).keyCodeToDirection(keyCode));
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return ((MultiTvRecyclerView) container).isAtBorder(((MultiTvRecyclerView) container).keyCodeToDirection(keyCode));
                }
                return false;
            }
        });

        // Sets a 20 scaled-pixel margin on every side of the card, then reapplies the params so
        // the layout picks them up.
        RecyclerView.LayoutParams params2 = (RecyclerView.LayoutParams)itemView.getLayoutParams();
        params2.leftMargin = ScreenAdapter.toPx(20);
        params2.rightMargin = ScreenAdapter.toPx(20);
        params2.topMargin = ScreenAdapter.toPx(20);
        params2.bottomMargin = ScreenAdapter.toPx(20);
        params2.topMargin = ScreenAdapter.toPx(20);
        itemView.setLayoutParams(params2);
    }


    public CommonGoodsHolder(ViewGroup parent) {
        super(parent, R.layout.cloud_epg_tab_common2_holder_layout);
        this.container = parent;
    }

    @Override
    public void resetView() {
        super.resetView();
        if (cover != null) {
            // Resource id 0 clears the cover, so a recycled card does not show the previous image
            // while the new one loads.
            cover.setImageResource(0);
        }
    }

}
