/*
 * Drives a horizontal bar of five image buttons (goods, video, IM, like, collection) that slides
 * up from below when shown and down when hidden. Focus moves between the buttons only through
 * onButtonKey, which fixes the left and right order and skips the IM button while it is hidden.
 * The goods button can take focus only while updateGoodsCount has reported at least one item.
 * Every setVisibility call, including those made by show and hide, refreshes the like and
 * collection backgrounds from presenter tallies, so the presenter must be available before the
 * visibility first changes. The caller supplies one click listener for all the buttons and tells
 * them apart by view.
 */
package cn.evvidor.tv.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.core.common.focus.ViewUtils;
import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.DetailContentBean;
import cn.evvidor.tv.entity.DetailGoodsListItem;
import cn.evvidor.tv.entity.DetailSeriesItem;
import cn.evvidor.tv.utils.DetailUtils;
import cn.evvidor.tv.utils.ViewScaleUtils;

import java.util.List;

/**
 * 详情菜单View
 */
public class DetailMenueView extends AddPreRelativeLayout {

    private RelativeLayout goodsLayout;
    private ImageView goodsButton;
    private ImageView videoButton;
    private ImageView imButton;
    private ImageView likeButton;
    private ImageView collectionButton;
    /**
     * Records whether show or hide ran last, which isMenuShown reports.
     */
    private boolean menuShown;
    private TextView goodsCountText;
    private RelativeLayout goodsCountLayout;
    private Context context;

    public void reset() {

    }

    public DetailMenueView(Context context) {
        super(context);
        initView(context);
    }
    public DetailMenueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DetailMenueView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context=context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.detail_menue_view, this);
        goodsLayout = (RelativeLayout)findViewById(R.id.aGoodsLayout);
        goodsButton = (ImageView)findViewById(R.id.aGoods);
        videoButton = (ImageView)findViewById(R.id.bVideo);
        imButton = (ImageView)findViewById(R.id.cIm);
        likeButton = (ImageView)findViewById(R.id.dFabulous);
        collectionButton = (ImageView)findViewById(R.id.eCollection);
        goodsCountText = (TextView)findViewById(R.id.goodSizeView);
        goodsCountLayout = (RelativeLayout)findViewById(R.id.goodSizeLayout);
    }

    /**
     * Must be called after construction to wire the click, key and focus listeners. Until then the
     * buttons get no custom key handling or focus scaling.
     */
    public void setButtonOnClickListener(OnClickListener listener){
        goodsButton.setOnClickListener(listener);
        videoButton.setOnClickListener(listener);
        imButton.setOnClickListener(listener);
        likeButton.setOnClickListener(listener);
        collectionButton.setOnClickListener(listener);
        goodsButton.setOnKeyListener(this::onButtonKey);
        videoButton.setOnKeyListener(this::onButtonKey);
        imButton.setOnKeyListener(this::onButtonKey);
        likeButton.setOnKeyListener(this::onButtonKey);
        collectionButton.setOnKeyListener(this::onButtonKey);
        // The goods button scales its enclosing layout rather than itself, so the count badge in
        // that layout grows along with it.
        goodsButton.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                applyFocusScale(goodsLayout, hasFocus);
            }
        });
        videoButton.setOnFocusChangeListener(this::applyFocusScale);
        imButton.setOnFocusChangeListener(this::applyFocusScale);
        likeButton.setOnFocusChangeListener(this::applyFocusScale);
        collectionButton.setOnFocusChangeListener(this::applyFocusScale);

    }


    /**
     * A focused view is scaled to 1.2 times its size, and losing focus restores its normal scale.
     */
    public void applyFocusScale(View view, boolean hasFocus) {
        if (hasFocus) {
            ViewScaleUtils.scaleView(view,1.2f);
        } else {
            ViewScaleUtils.resetScale(view);
        }
    }
    /**
     * Returns true to consume a key. Up and down are consumed for every key action, not only
     * key-down, so focus never leaves the bar vertically. Left and right are handled per button,
     * and any other key returns false so the click listener still gets the confirm key.
     */
    public boolean onButtonKey(View view, int keyCode, KeyEvent keyEvent) {
        //屏蔽上下键
        if ( ViewUtils.isUpKey(keyEvent)) {
            return true;
        }
        if (ViewUtils.isDownKey(keyEvent)) {
            return true;
        }

        if (view.getId() == goodsButton.getId()) {
            if (ViewUtils.isLeftKeyDown(keyEvent)){
                // 向左
                goodsButton.requestFocus();
                return true;

            } else if (ViewUtils.isRightKeyDown(keyEvent)) {
                // 向右
                videoButton.requestFocus();
                return true;

            }

        } else if (view.getId() == videoButton.getId() ) {
            if (ViewUtils.isLeftKeyDown(keyEvent)) {
                // 向左
                if(goodsButton.hasFocusable()) {
                    goodsButton.requestFocus();
                }
                return true;
            } else if (ViewUtils.isRightKeyDown(keyEvent)) {
                // 向右
                if(imButton.getVisibility() == View.VISIBLE){
                    imButton.requestFocus();
                }else{
                    likeButton.requestFocus();
                }
                return true;
            }
        } else if (view.getId() == imButton.getId()) {
            if (ViewUtils.isLeftKeyDown(keyEvent)) {
                // 向左
                videoButton.requestFocus();
                return true;

            } else if (ViewUtils.isRightKeyDown(keyEvent)) {
               //向右
                likeButton.requestFocus();
                return true;

            }
        } else if (view.getId() == likeButton.getId()) {
            if (ViewUtils.isLeftKeyDown(keyEvent)) {
                // 向左
                if(imButton.getVisibility() == View.VISIBLE){
                    imButton.requestFocus();
                }else{
                    videoButton.requestFocus();
                }
                return true;

            } else if (ViewUtils.isRightKeyDown(keyEvent)) {
                // 向右
                collectionButton.requestFocus();
                return true;

            }
        } else if(view.getId() == collectionButton.getId()){
            if (ViewUtils.isLeftKeyDown(keyEvent)) {
                // 向左
                likeButton.requestFocus();
                return true;
            } else if (ViewUtils.isRightKeyDown(keyEvent)) {
                // 向右
                collectionButton.requestFocus();
                return true;
            }
        }
        return false;
    }
    /**
     * Prefers goods, then video, then IM, depending on which one can take focus right now.
     */
    private void focusDefaultButton() {
        if(goodsButton.hasFocusable()) {
            goodsButton.requestFocus();
        }else if(videoButton.hasFocusable()){
            videoButton.requestFocus();
        }else{
            imButton.requestFocus();
        }
    }

    public void show() {
        // The Y delta runs from one view height below (plus scaleY) to scaleY, so the bar slides
        // up into place over 300 ms. The X delta is scaleX minus one, which is zero at normal
        // scale.
        Animation animation = new TranslateAnimation(
                getScaleX() - 1, getScaleX() - 1,
                getScaleY() + getHeight(), getScaleY());
        animation.setDuration(300);
        startAnimation(animation);
        setVisibility(View.VISIBLE);
        menuShown = true;
        focusDefaultButton();
    }

    public void hide() {
        Animation animation = new TranslateAnimation(
                getScaleX() - 1, getScaleX() - 1,
                getScaleY(), getScaleY() + getHeight());
        animation.setDuration(300);
        startAnimation(animation);
        setVisibility(View.GONE);
        menuShown = false;
        reset();
    }

    public boolean isMenuShown() {
        return menuShown;
    }
    public void updateGoodsCount(List<DetailGoodsListItem> goodsList){
        // A null list counts as zero goods.
        int size=0;
        if(goodsList!=null){
            size=goodsList.size();
        }
        if(size>0){
            goodsCountText.setText(String.valueOf(size));
            goodsCountLayout.setVisibility(View.VISIBLE);
            goodsButton.setFocusable(true);
            goodsButton.setBackgroundResource(R.drawable.goods_btn_selector);
        }else{
            goodsCountText.setText("0");
            // INVISIBLE keeps the badge's space in the layout, so the other buttons do not shift
            // when the count drops to zero. The goods button also stops taking focus, which makes
            // focusDefaultButton and the video button's left key pass it by.
            goodsCountLayout.setVisibility(View.INVISIBLE);
            goodsButton.setFocusable(false);
            goodsButton.setBackgroundResource(R.drawable.d_moren_n);
        }
    }

    public void onContentLoaded(DetailContentBean b) {

    }
    public void onContentChanged(DetailContentBean b) {
       refreshLikeState();
    }
    public void bindSeries(DetailSeriesItem s){
        updateImButton(s);
    }
    private void updateImButton(DetailSeriesItem s){
        // A null series hides the IM button; otherwise the button is shown only for series that
        // DetailUtils.isLiveType treats as live.
        if(s==null){
            imButton.setVisibility(View.GONE);
            return;
        }
        if( DetailUtils.isLiveType(s)){
            imButton.setVisibility(View.VISIBLE);
        }else{
            imButton.setVisibility(View.GONE);
        }
    }
    /**
     * 更新点赞状态
     */
    public void refreshLikeState() {
       // Tally index 1 drives the like state and index 0 the collection state; a positive tally
       // selects the highlighted background.
       if(presenter.getTally(1)>0){
           likeButton.setBackgroundResource(R.drawable.fabulous_btn_selector_se);
       }else{
           likeButton.setBackgroundResource(R.drawable.fabulous_btn_selector);
       }
    }

    public void refreshCollectionState() {
        if(presenter.getTally(0)>0){
            collectionButton.setBackgroundResource(R.drawable.collection_btn_se_selector);
        }else{
            collectionButton.setBackgroundResource(R.drawable.collection_btn_selector);
        }
    }
    @Override
    public void setVisibility(int visibility) {
        // The superclass runs first, then both backgrounds are refreshed through the presenter, so
        // any visibility change needs the presenter already set.
        super.setVisibility(visibility);
        refreshLikeState();
        refreshCollectionState();
    }
}
