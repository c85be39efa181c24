/*
 * Renders one film card in a spannable TV grid and also acts as the video source for the shared
 * home player. bindFilm fills in the cover, the paid badge, up to three goods thumbnails, the
 * title and three counters, then installs the focus, click and key listeners. Gaining focus
 * schedules playTask, which after one second hands this holder to HomePlayerManager. The manager
 * then reads the id, location and size getters below and reports playback through playerListener,
 * which hides or restores the cover. Losing focus cancels the pending task and sends the player to
 * the background.
 */
package cn.evvidor.tv.components.tab.film;

import android.app.Activity;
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

import com.bumptech.glide.Glide;

import cn.evvidor.core.common.AsyncHandler;
import cn.evvidor.core.common.ImageLoader;
import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.widgets.tvrecyclerview.widget.HomeSpannableGridLayoutManager;
import cn.evvidor.core.common.widgets.tvrecyclerview.widget.MultiTvRecyclerView;
import cn.evvidor.tv.AppInitializer;
import cn.evvidor.tv.R;
import cn.evvidor.tv.components.tab.player.HomePlayerManager;
import cn.evvidor.tv.components.tab.player.PlayerStateListener;
import cn.evvidor.tv.entity.CompomentExtBean;
import cn.evvidor.tv.entity.CompomentFilmListBean;
import cn.evvidor.tv.entity.CompomentGoodsBean;
import cn.evvidor.tv.focus.FocusSizes;
import cn.evvidor.tv.ui.BaseTvComponentActivity;

import java.util.Arrays;
import java.util.List;

/**
 * The parent passed in must be a MultiTvRecyclerView that uses HomeSpannableGridLayoutManager and
 * is hosted by a BaseTvComponentActivity, because binding, focus and click handling all cast to
 * those types.
 */
public class FilmCardHolder extends BaseFilmHolder {

    ViewGroup parent;
    ImageView focusView, coverView, defaultCoverView,goodsMinView, goodsImg1,
            goodsImg2,
            goodsImg3, cornerPaidView;
    TextView titleNameView,  likeView, sumView,liveView, goodsPrice1,
            goodsPrice2,
            goodsPrice3;

    /**
     * Latest bound bean, read by the focus listener to check whether the card has any goods.
     */
    private CompomentFilmListBean film;
    /**
     * Identifiers handed to the player. They start empty, are set by bindFilm and are cleared to
     * null by resetView, so the getters can return null after a reset.
     */
    private String mid="", sid="", filmName="", vid="";
    /**
     * Given to the player through getCallback. It hides both cover images while video plays so the
     * video shows through, and brings them back when playback ends.
     */
    private PlayerStateListener playerListener = new PlayerStateListener() {
        @Override
        public void onPlaybackStart() {
            coverView.setVisibility(View.INVISIBLE);
            defaultCoverView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onPlaybackEnd() {
            coverView.setVisibility(View.VISIBLE);
            defaultCoverView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {

        }
    };
    /**
     * Posted with a one-second delay when the card gains focus and removed when it loses focus, so
     * the player is only attached to a card that keeps focus that long.
     */
    private Runnable playTask = new Runnable() {
        @Override
        public void run() {
            HomePlayerManager.getInstance().attachProvider(FilmCardHolder.this);
        }
    };
    RelativeLayout goodsItem1,goodsItem2,goodsItem3;
    LinearLayout likeLayout;


    @Override
    public void bindData(CompomentFilmListBean object) {
        bindFilm(object);
    }

    /**
     * Inflates the card layout. parent is kept because binding and the listeners later read its
     * layout manager, its context and its selection state.
     */
    public FilmCardHolder(final ViewGroup parent) {

        super(parent, R.layout.cloud_epg_tab_player_holder_layout);
        this.parent = parent;
    }

    @Override
    public void initView() {
        focusView = itemView.findViewById(R.id.focus);
        coverView = itemView.findViewById(R.id.img);
        defaultCoverView = itemView.findViewById(R.id.img_default);
        titleNameView = itemView.findViewById(R.id.title_name);
        likeLayout = itemView.findViewById(R.id.like_lay);
        likeView = itemView.findViewById(R.id.like);
        sumView = itemView.findViewById(R.id.sum);
        liveView = itemView.findViewById(R.id.live);
        goodsMinView =  itemView.findViewById(R.id.goods_min);
        goodsImg1 = itemView.findViewById(R.id.goods_item_img1);
        goodsImg2 = itemView.findViewById(R.id.goods_item_img2);
        goodsImg3 = itemView.findViewById(R.id.goods_item_img3);
        goodsItem1 = itemView.findViewById(R.id.goods_item1);
        goodsItem2 = itemView.findViewById(R.id.goods_item2);
        goodsItem3 = itemView.findViewById(R.id.goods_item3);
        goodsPrice1 = itemView.findViewById(R.id.goods_item_price1);
        goodsPrice2 = itemView.findViewById(R.id.goods_item_price2);
        goodsPrice3 = itemView.findViewById(R.id.goods_item_price3);
        cornerPaidView = itemView.findViewById(R.id.corner_paid);
        // Negative margins let the focus frame extend past the card edges by the FocusSizes
        // amounts, with one extra pixel on the right.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) focusView.getLayoutParams();
        lp.leftMargin = -FocusSizes.focusOffsetY;
        lp.rightMargin = -FocusSizes.focusOffsetY - 1;
        lp.topMargin = -FocusSizes.focusInset;
        lp.bottomMargin = -FocusSizes.focusOffsetX;
        focusView.setLayoutParams(lp);
    }


    /**
     * Fills every view from the bean and reinstalls the listeners. A null bean returns at once and
     * leaves the previous content and listeners in place.
     */
    public void bindFilm(final CompomentFilmListBean filmimg) {
        if (filmimg == null) {
            return;
        }
        film = filmimg;
        // The cover is requested at the cell's pixel size, which the layout manager computes from
        // this item's column and row spans, so the image matches the card.
        if (filmimg.getImg() != null) {
            HomeSpannableGridLayoutManager lm = (HomeSpannableGridLayoutManager) ((MultiTvRecyclerView)
                    parent).getLayoutManager();
            HomeSpannableGridLayoutManager.LayoutParams params =
                    (HomeSpannableGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            int width = lm.getChildWidth(params.colSpan);
            int height = lm.getChildHeight(params.rowSpan);
            ImageLoader.getInstance().loadImageWithSize((Activity) parent.getContext(), filmimg.getImg(), coverView,width,
                    height);
        }
        // A pay type of one or more shows the paid corner badge; zero or below hides it.
        if(filmimg.getPaytype()>=1){
            cornerPaidView.setVisibility(View.VISIBLE);
        }else{
            cornerPaidView.setVisibility(View.GONE);
        }
        if(filmimg.getExt()!=null) {
            CompomentExtBean ext =filmimg.getExt();
            List<CompomentGoodsBean> goodsList;
            // Goods are shown only when ext has a non-empty list, and only the first three entries
            // are used.
            if(ext.getGoods()!=null&&ext.getGoods().size()>0){
                goodsList = filmimg.getExt().getGoods();
                goodsMinView.setVisibility(View.VISIBLE);
                if(goodsList.size()==1){
                    // Prices get a yen-sign prefix. Slots with no goods get the placeholder text
                    // "¥00.0", which the focus listener later checks to keep those slots hidden.
                    goodsPrice1.setText("\u00A5"+goodsList.get(0).getPrice());
                    ImageLoader.getInstance().loadImage((Activity) parent.getContext(),goodsList.get(0).getImg() ,goodsImg1);
                    goodsPrice2.setText("\u00A500.0");
                    goodsPrice3.setText("\u00A500.0");

                }else if(goodsList.size()==2){
                    goodsPrice1.setText("\u00A5"+goodsList.get(0).getPrice());
                    ImageLoader.getInstance().loadImage((Activity) parent.getContext(),goodsList.get(0).getImg() ,goodsImg1);
                    goodsPrice2.setText("\u00A5"+goodsList.get(1).getPrice());
                    ImageLoader.getInstance().loadImage((Activity) parent.getContext(),goodsList.get(1).getImg() ,goodsImg2);
                    goodsPrice3.setText("\u00A500.0");
                }else if(goodsList.size()>=3){
                    goodsPrice1.setText("\u00A5"+goodsList.get(0).getPrice());
                    ImageLoader.getInstance().loadImage((Activity) parent.getContext(),goodsList.get(0).getImg() ,goodsImg1);
                    goodsPrice2.setText("\u00A5"+goodsList.get(1).getPrice());
                    ImageLoader.getInstance().loadImage((Activity) parent.getContext(),goodsList.get(1).getImg() ,goodsImg2);
                    goodsPrice3.setText("\u00A5"+goodsList.get(2).getPrice());
                    ImageLoader.getInstance().loadImage((Activity) parent.getContext(),goodsList.get(2).getImg() ,goodsImg3);
                }
            }else{
                goodsMinView.setVisibility(View.GONE);
            }
        }else{
            goodsMinView.setVisibility(View.GONE);
        }
        // Ids are read from the click action only when the whole events, click and actionParam
        // chain is present; otherwise the previous values are kept. vid takes the first entry of
        // vids and is likewise kept unchanged when that list is null or empty.
        if((filmimg.getEvents() != null ) && (filmimg.getEvents().getClick() != null) && (filmimg.getEvents().getClick().getActionParam() != null)){
            mid = filmimg.getEvents().getClick().getActionParam().getMid();
            sid = filmimg.getEvents().getClick().getActionParam().getSid();
            if(filmimg.getEvents().getClick().getActionParam().getVids()!=null&&filmimg.getEvents().getClick().getActionParam().getVids().size()>0) {
                vid = filmimg.getEvents().getClick().getActionParam().getVids().get(0);
            }
        }
        filmName = filmimg.getFilmName();
        titleNameView.setText(filmimg.getFilmName());


        // -1 marks a missing or non-numeric count. The parse failure is swallowed, so a bad value
        // shows as "--" instead of failing the bind.
        int likeCount = -1;
        if (!TextUtils.isEmpty(filmimg.getLike_total())) {
            try {
                likeCount = Integer.parseInt(filmimg.getLike_total());
            } catch (Exception e) {
            }
        }
        if (likeCount == -1) {
            likeView.setText("--");
        } else {
            // k单位
            if (likeCount >= 10000) {
                // Rounds to one decimal place of thousands. For 12345: 12345 / 1000 = 12.345,
                // times 10 = 123.45, rounded to 123, divided by 10 gives "12.3k". Counts below
                // 10000 are shown as plain integers.
                float like = Math.round(likeCount / 1000f * 10) / 10f;
                likeView.setText(like + "k");
            } else {
                likeView.setText(likeCount + "");
            }
        }


        // Same parsing and k formatting as the like count, applied to the sum total.
        int sumTotal = -1;
        if (!TextUtils.isEmpty(filmimg.getSum_total())) {
            try {
                sumTotal = Integer.parseInt(filmimg.getSum_total());
            } catch (Exception e) {
            }
        }
        if (sumTotal == -1) {
            sumView.setText("--");
        } else {
            // k单位
            if (sumTotal >= 10000) {
                float sum = Math.round(sumTotal / 1000f * 10) / 10f;
                sumView.setText(sum + "k");
            } else {
                sumView.setText(sumTotal + "");
            }
        }

        // Same parsing and formatting again, applied to the live total.
        int liveTotal = -1;
        if (!TextUtils.isEmpty(filmimg.getLive_total())) {
            try {
                liveTotal = Integer.parseInt(filmimg.getLive_total());
            } catch (Exception e) {
            }
        }
        if (liveTotal == -1) {
            liveView.setText("--");
        } else {
            // k单位
            if (liveTotal >= 10000) {
                float live = Math.round(liveTotal / 1000f * 10) / 10f;
                liveView.setText(live + "k");
            } else {
                liveView.setText(liveTotal + "");
            }
        }
        // Sets the player type to 3, the one that requests a play URL.
        setPlayerType(TYPE_THREE);
        // Listeners are replaced on every bind, so they always refer to the bean captured by the
        // latest bind.
        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Records this position in the recycler view first, then draws the focus frame
                // only when canScroll() returns false.
                if (hasFocus) {
                    ((MultiTvRecyclerView) parent).setOldSelectedPosition(getAdapterPosition());
                    if(!canScroll()) {
                        focusView.setImageResource(R.mipmap.focus);
                    }
                    if(goodsMinView.getVisibility()==View.VISIBLE){
                        if (film != null && film.getExt() != null && film.getExt().getGoods() != null && film.getExt().getGoods().size() > 0) {
                            // Cards narrower than 840 pixels show only the first goods item. Wider
                            // cards also show the second and third items unless their price still
                            // holds the placeholder set in bindFilm.
                            if (itemView.getWidth() < 840) {
                                goodsItem1.setVisibility(View.VISIBLE);
                                goodsItem2.setVisibility(View.GONE);
                                goodsItem3.setVisibility(View.GONE);
                            } else {
                                goodsItem1.setVisibility(View.VISIBLE);
                                if (goodsPrice2.getText().equals("\u00A500.0")) {
                                    goodsItem2.setVisibility(View.GONE);
                                } else {
                                    goodsItem2.setVisibility(View.VISIBLE);
                                }
                                if (goodsPrice3.getText().equals("\u00A500.0")) {
                                    goodsItem3.setVisibility(View.GONE);
                                } else {
                                    goodsItem3.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                    // The player is brought to the foreground at once, but attaching it to this
                    // card waits for playTask's one-second delay.
                    HomePlayerManager.getInstance().onForeground();
                    AsyncHandler.getInstance().runOnMainThreadDelayed(playTask, 1000);

                } else {
                    // On focus loss, all goods items and the focus frame are hidden and the cover
                    // is made visible again. Any playTask that has not yet run is removed, so a
                    // card passed over quickly never gets the player.
                    goodsItem1.setVisibility(View.GONE);
                    goodsItem2.setVisibility(View.GONE);
                    goodsItem3.setVisibility(View.GONE);
                    focusView.setImageResource(android.R.color.transparent);
                    coverView.setVisibility(View.VISIBLE);
                    HomePlayerManager.getInstance().onBackground();
                    AsyncHandler.getInstance().removeMainCallbacks(playTask);
                }
            }
        });

        itemView.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // 影片
                        if (filmimg.getEvents() == null || filmimg.getEvents().getClick() == null) {
                            return;
                        }
                        // The click event is tagged with this component's type, id and sequence
                        // before the hosting activity handles it. With no events or no click
                        // action, the click does nothing.
                        filmimg.getEvents().getClick().setCompType(filmimg.getCompType());
                        filmimg.getEvents().getClick().setCompId(filmimg.getCompId());
                        filmimg.getEvents().getClick().setSeq(filmimg.getSeq());
                        ((BaseTvComponentActivity) parent.getContext()).onComponentClick(parent.getContext(), filmimg.getEvents().getClick());
                    }
                });
        // For left and right, the result of isAtBorder is returned as the key-consumed flag, so a
        // true result stops the default focus move. All other keys pass through.
        itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    int nextSelection = ((MultiTvRecyclerView) parent).keyCodeToDirection(keyCode);
                    return ((MultiTvRecyclerView) parent).isAtBorder(nextSelection);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    int nextSelection = ((MultiTvRecyclerView) parent).keyCodeToDirection(keyCode);
                    return ((MultiTvRecyclerView) parent).isAtBorder(nextSelection);
                } else {
                    return false;
                }
            }
        });
        // Sets a margin of 20 units, converted by ScreenAdapter, on every side of the card.
        RecyclerView.LayoutParams itemLayout = (RecyclerView.LayoutParams)itemView
                .getLayoutParams();
        itemLayout.leftMargin = ScreenAdapter.toPx(20);
        itemLayout.rightMargin = ScreenAdapter.toPx(20);
        itemLayout.topMargin = ScreenAdapter.toPx(20);
        itemLayout.bottomMargin = ScreenAdapter.toPx(20);
        itemLayout.topMargin = ScreenAdapter.toPx(20);
        itemView.setLayoutParams(itemLayout);
    }

    /**
     * Redraws the focus frame image without rebinding any data.
     */
    @Override
    public void refreshData() {
        focusView.setImageResource(R.mipmap.focus);

    }


    @Override
    public void start() {

    }


    /**
     * An empty or null path shows the lucency colour instead of an image. Otherwise the cover is
     * forced visible and opaque before loading, which undoes any hiding done during playback.
     */
    @Override
    public void loadPoster(String path) {
        if (TextUtils.isEmpty(path)) {
            coverView.setImageResource(R.color.lucency);
        } else {
            coverView.setVisibility(View.VISIBLE);
            coverView.setAlpha(1.0f);
            ImageLoader.getInstance().loadImage((Activity) parent.getContext(), path, coverView);
        }
    }

    @Override
    public void loadDefaultPoster() {
        coverView.setVisibility(View.VISIBLE);
        coverView.setAlpha(1.0f);
        // Clears any pending Glide load into the cover first, so a request still in flight cannot
        // replace the placeholder colour afterwards.
        Glide.with(AppInitializer.getInstance().requireContext()).clear(coverView);
        coverView.setImageResource(R.color.lucency);
    }

    /**
     * The location is the item's position relative to its parent, truncated to whole pixels, not
     * in screen coordinates.
     */
    @Override
    public int[] getPlayerLocation() {

        return new int[]{(int) itemView.getX(), (int) itemView.getY()};
    }

    @Override
    public int getPlayerWidth() {
        return itemView.getWidth();
    }

    @Override
    public int getPlayerHeight() {
        return itemView.getHeight();
    }

    @Override
    public void stop() {
        // Restores the cover after playback stops: any running animation is cleared and the cover
        // is shown fully opaque.
        coverView.clearAnimation();
        coverView.setVisibility(View.VISIBLE);
        coverView.setAlpha(1.0f);

    }

    /**
     * Reports ready only when the whole card lies inside the screen inset by 20 converted units on
     * each side. For example, with a 1920 by 1080 screen and a 20 px inset, a card at left 10
     * fails, while one spanning 20 to 1900 across and 20 to 1060 down passes.
     */
    @Override
    public boolean isPrepared() {
        int viewLeft = itemView.getLeft();
        int viewTop = itemView.getTop();
        int viewWidth = itemView.getWidth();
        int viewHeight = itemView.getHeight();
        return viewLeft >= ScreenAdapter.toPx(20)
                && viewTop >= ScreenAdapter.toPx(20)
                && viewTop + viewHeight <= ScreenAdapter.screenHeight - ScreenAdapter.toPx(20)
                && viewLeft + viewWidth <= ScreenAdapter.screenWidth - ScreenAdapter.toPx(20);
    }

    /**
     * Clears the player identifiers after the base reset, so a recycled holder does not report the
     * previous film's ids.
     */
    @Override
    public void resetView() {
        super.resetView();
        mid = null;
        sid = null;
        filmName = null;
        vid = null;
    }

    @Override
    public String getMediaId() {
        return mid;
    }

    @Override
    public String getSeriesId() {
        return sid;
    }

    @Override
    public String getFilmName() {
        return filmName;
    }

    @Override
    public String getVid() {
        return vid;
    }

    @Override
    public PlayerStateListener getCallback() {
        return playerListener;
    }

    /**
     * Combines mid, sid, filmName, the adapter position and the tag with Arrays.hashCode, so the
     * same film at another position or with another tag yields a different key. The value is also
     * printed to standard output.
     */
    @Override
    public int getPlayKey() {
        int hashCode = Arrays.hashCode(new Object[]{mid, sid, filmName, getAdapterPosition(), getTag()});
        System.out.println(" getHashCode = " + hashCode);
        return hashCode;
    }


}
