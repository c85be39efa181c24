/*
 * Shows a side drawer listing the goods of the current live detail page, built on a vertical
 * CommonTabRecyclerView fed by GoodsAdapter, with a GoodsLoadingView that shows the loading,
 * success or error state. Data arrives through onContent, which clears the list and shows loading,
 * and then through setGoodsList, which fills the adapter on a later post. setPresenter must be
 * called before a retry or an item click, because both use the DetailTaoBaoPresenter. Clicking an
 * item opens GoodsActivity and installs a blurred screenshot in the shared BackgroundManager,
 * while show, hide and handleBack slide the drawer and track the visible flag.
 */
package cn.evvidor.tv.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import cn.evvidor.core.common.ImageLoader;
import cn.evvidor.core.common.data.IntentParamData;
import cn.evvidor.core.common.focus.ViewUtils;
import cn.evvidor.core.common.ui.base.BaseActivity;
import cn.evvidor.core.common.widgets.tabs.BaseTabViewHolder;
import cn.evvidor.core.common.widgets.tabs.CommonTabRecyclerView;
import cn.evvidor.core.common.widgets.tabs.TabSelectionListener;
import cn.evvidor.entry.EntryConfig;
import cn.evvidor.entry.GoodsToken;
import cn.evvidor.tv.R;
import cn.evvidor.tv.api.DetailContentCallback;
import cn.evvidor.tv.api.GoodsTokenCallback;
import cn.evvidor.tv.api.PresenterLifecycle;
import cn.evvidor.tv.background.BackgroundManager;
import cn.evvidor.tv.components.detail.DetailDrawerEnum;
import cn.evvidor.tv.components.detail.DetailGoodsQrHelper;
import cn.evvidor.tv.components.detail.DetailTaoBaoPresenter;
import cn.evvidor.tv.components.detail.GoodsAdapter;
import cn.evvidor.tv.components.detail.LoadingEnum;
import cn.evvidor.tv.components.spacing.SpacingItemDecoration;
import cn.evvidor.tv.entity.DetailContentBean;
import cn.evvidor.tv.entity.DetailGoodsListItem;
import cn.evvidor.tv.entity.GoodsItem;
import cn.evvidor.tv.ui.goods.GoodsActivity;
import cn.evvidor.tv.ui.user.LoginActivity;
import cn.evvidor.tv.utils.DetailUtils;
import cn.evvidor.tv.utils.ScreenshotUtils;
import cn.evvidor.tv.utils.SpUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 直播详情页面的右边显示的商品列表
 */
public class DetailGoodListView extends DetailDrawerView implements PresenterLifecycle, DetailContentCallback{

    /**
     * Used for activity launches and image loads; showGoods casts it to Activity and
     * setRootBgNewVisibility casts it to BaseActivity, so the view must be created with such a
     * context.
     */
    private Context context;

    private GoodsLoadingView loadingView;
    private CommonTabRecyclerView tabRecyclerView;
    private TextView goodsNumView;
    private GoodsAdapter goodsAdapter;

    private BackgroundManager mBackgroundManager;
    /**
     * Blurred screenshot currently installed in BackgroundManager; it is recycled before a new
     * capture and when the background is removed.
     */
    private Bitmap backgroundBitmap = null;
    /**
     * QR code bitmap shown in the detail layout; clearQrCode releases it when the detail layout
     * closes.
     */
    private Bitmap qrBitmap = null;
    /**
     * Bound to the looper of the thread that builds the view, and used to move the goods-token
     * callback's QR work onto that thread.
     */
    private Handler mHandler = new Handler();
    private boolean pending = false;

    private DetailTaoBaoPresenter taoBaoPresenter;
    /**
     * True between show and hide; handleBack and setRootBgNewVisibility read it to decide whether
     * the drawer is open.
     */
    private boolean visible;

    private LinearLayout goodsListLayout;
    private LinearLayout goodsDetailLayout;
    private ImageView goodsDetailImage;
    private ImageView goodsDetailQrCode;
    private TextView goodsDetailName;
    private TextView goodsPriceView;
    private ImageView ewmLogoView;

    public DetailGoodListView(Context context) {
        super(context);
        init(context);
    }

    public DetailGoodListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailGoodListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public DetailDrawerEnum getDetailDrawerEnum() {
        return DetailDrawerEnum.NO_DetailMenuView;
    }

    private void init(Context context) {
        this.context = context;
        // Inflates the layout into this view itself, so every findViewById below searches the
        // drawer's own children.
        View.inflate(context, R.layout.detail_goodlist_view, this);
        goodsListLayout = (LinearLayout) findViewById(R.id.goodsListLayout);
        goodsDetailLayout = (LinearLayout) findViewById(R.id.goodsDetailLayout);
        goodsDetailImage = (ImageView) findViewById(R.id.goodsDetailImag);
        goodsDetailQrCode = (ImageView) findViewById(R.id.goodsDetailEwm);
        goodsDetailName = (TextView) findViewById(R.id.goodsDetailName);
        goodsPriceView = (TextView) findViewById(R.id.goodsGoodsPrice);
        ewmLogoView = (ImageView) findViewById(R.id.ewmLogo);

        // Shared singleton; setRootBgNewVisibility hands it the blurred screenshot or clears it.
        mBackgroundManager = BackgroundManager.getInstance();

        initViews();
    }

    private void initViews() {
        loadingView = (GoodsLoadingView) findViewById(R.id.loadingViewGoods);
        goodsNumView = (TextView) findViewById(R.id.goodsNum);
        tabRecyclerView = (CommonTabRecyclerView) findViewById(R.id.detailLiveList);
        // 1 = vertical
        tabRecyclerView.setOrientation(1);
        tabRecyclerView.addItemDecoration(new SpacingItemDecoration(0, 15, 0, 15));
        // Keeps the selected row scrolled to the middle of the list as selection moves.
        tabRecyclerView.setSelectedItemCentered(true);

        goodsAdapter = new GoodsAdapter();
        tabRecyclerView.setAdapter(goodsAdapter);
        // isBorderKey answers true for any of the four arrow keys pressed at the list border.
        tabRecyclerView.setOnInBorderKeyEventListener((direction, focused, event) -> isBorderKey(direction, focused, event));
        tabRecyclerView.setOnTabItemListener(new TabSelectionListener() {
            @Override
            public void onTabSelected(CommonTabRecyclerView parent, BaseTabViewHolder itemHolder, int position) {
                // Selecting the row that is already active does nothing, so repeated selection
                // events don't reset it.
                if (tabRecyclerView.getActivePosition() == position) {
                    return;
                }
                Log.d("54007", "1-----visibleDetail:---" + position);

                // setDetailVisible(false) later restores selection to this active position.
                tabRecyclerView.setActivePosition(position);
            }

            @Override
            public void onTabClicked(CommonTabRecyclerView parent, BaseTabViewHolder itemHolder, int position) {
                // Always passes true, so a click opens GoodsActivity rather than the in-place
                // detail layout.
                showGoods(goodsAdapter.getItem(position), true);
            }
        });
    }

    /**
     * Returns true for right, left, down or up key-down events and false for any other key, such
     * as OK or Back; nextPosition and focused are not used.
     */
    private static boolean isBorderKey(int nextPosition, int focused, KeyEvent event) {
        if (ViewUtils.isRightKeyDown(event)) {
            return true;
        }

        if (ViewUtils.isLeftKeyDown(event)) {
            return true;
        }

        return ViewUtils.isDownKeyDown(event) || ViewUtils.isUpKeyDown(event);
    }

    /**
     * Puts the loading view back into its loading state and asks the presenter to fetch the goods
     * again; setPresenter must have been called first.
     */
    public void onRetryClick(View view) {
        loadingView.setLoadingState(LoadingEnum.DATA_LOADING);
        taoBaoPresenter.requestPackageGoods();
    }

    /**
     * Focusing is posted so it runs after the drawer's pending layout, when the selected row's
     * view exists.
     */
    public void refresh() {
        tabRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                tabRecyclerView.focusSelectedItem();
            }
        });
        // The retry listener is attached only while the loading view is visible.
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setRestartClickListener(this::onRetryClick);
        }
    }

    /**
     * Returns the list to its first row: the selection, the active marker and the scroll position
     * all go to 0.
     */
    public void resetSelection() {
        tabRecyclerView.setSelectPosition(0);
        tabRecyclerView.setActivePosition(0);
        tabRecyclerView.smoothMoveToPosition(0);
    }

    /**
     * 显示商品列表
     */
    public void setGoodsList(final List<DetailGoodsListItem> list) {
        // Empties the adapter first, so an old list never stays next to the error state.
        goodsAdapter.setGoodsList(null);

        // Null or empty input shows the error state, leaving the list empty and the count text
        // unchanged.
        if (list == null || list.size() <= 0) {
            loadingView.setLoadingState(LoadingEnum.DATA_ERROR);
        } else {
            loadingView.setLoadingState(LoadingEnum.DATA_SUCCESS);

            // Filling the adapter is posted to the list's message queue, after the loading view
            // switches to success; the first row becomes both active and selected.
            tabRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    goodsAdapter.setGoodsList(list);
                    tabRecyclerView.setActivePosition(0);
                    tabRecyclerView.setSelectPosition(0);
                    setGoodsNum(list != null ? list.size() : 0);
                }
            });

        }
    }

    /**
     * 设置总的商品数量
     */
    private void setGoodsNum(int num) {
        // Wraps the count in parentheses, so 12 goods shows as (12).
        goodsNumView.setText(new StringBuilder("(").append(num).append(")").toString());
    }

    public void setPresenter(DetailTaoBaoPresenter presenter) {
        this.taoBaoPresenter = presenter;
    }

    /**
     * Called when new page content arrives: it clears the list, shows loading, and after a post
     * scrolls back to the first row so the next list starts from the top.
     */
    @Override
    public void onContent(DetailContentBean detailContentBean) {
        goodsAdapter.setGoodsList(null);
        loadingView.setLoadingState(LoadingEnum.DATA_LOADING);

        tabRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                resetSelection();
            }
        });
    }

    /**
     * 显示商品详细信息
     */
    private void showGoods(DetailGoodsListItem item, boolean isG1IntentActivity) {
        // Returns early when DetailUtils reports that the user is not logged in; any redirect is
        // left to that helper.
        if (!DetailUtils.checkLoginOrRedirect(context)) {
            return;
        }

        // Packs the presenter's media and series ids and the item as fastjson text into
        // IntentParamData, then puts it in a Bundle under the key and extra name shown before
        // starting GoodsActivity.
        if (isG1IntentActivity) {
            IntentParamData intentParamData = new IntentParamData();
            intentParamData.setMediaid(taoBaoPresenter.getMediaId());
            intentParamData.setSeriesId(taoBaoPresenter.getSeriesId());
            intentParamData.setMediatype("detail_click_goods");
            if (item != null) {
                intentParamData.setJson(JSON.toJSONString(item));
            }

            Bundle param = new Bundle();
            param.putSerializable("cloud_epg_bundle_intent_param_key", intentParamData);

            Intent mIntent = new Intent(context, GoodsActivity.class);
            mIntent.putExtra("cloud_epg_page_bundle_param", param);

            context.startActivity(mIntent);

            // After the activity starts, a blurred screenshot of the current screen becomes the
            // shared background.
            setRootBgNewVisibility(View.VISIBLE);

            return;
        }

        // Reached only when isG1IntentActivity is false; it opens LoginActivity when the stored
        // isLogin flag is unset.
        if (!SpUtils.getBoolean("isLogin", false)) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            return;
        }

        if (item == null) {
            return;
        }

        // Hides the goods list so the detail layout can take its place.
        setDetailVisible(true);

        // Prefers the 720 image URL and falls back to the 150 one; with neither, the previous
        // image stays.
        if (item.getImgurl_720() != null) {
            ImageLoader.getInstance().loadImage((Activity) context, item.getImgurl_720(), goodsDetailImage);
        } else if (item.getImgurl_150() != null) {
            ImageLoader.getInstance().loadImage((Activity) context, item.getImgurl_150(), goodsDetailImage);
        }

        if (item.getGoods_name() != null) {
            goodsDetailName.setText(item.getGoods_name());
        }

        if (item.getGoods_price() != null) {
            String price;
            // Adds the ¥ sign only when the price text lacks it: 39.9 becomes ¥39.9, while ¥39.9
            // is kept as it is.
            if (item.getGoods_price().contains("¥")) {
                price = item.getGoods_price();
            } else {
                price = "¥" + item.getGoods_price();
            }

            goodsPriceView.setText(price);
        }

        // The token arrives asynchronously; null or failed results are dropped, and the QR bitmap
        // is built through mHandler.
        DetailGoodsQrHelper.getInstance().requestGoodsToken(item.getMediaid(), new GoodsTokenCallback() {
            @Override
            public void onGoodsTokenResult(GoodsToken result) {
                if (result == null || !result.isSuccess() || item == null) {
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadQrCode(item, result.getData());
                    }
                });
            }
        });

        // Picks the corner logo from the goods-source config: its image URL if one is set,
        // otherwise a built-in drawable when the source is 2.
        GoodsItem goodsItem = EntryConfig.getGoodsItem(item.getSourceNew());
        if (goodsItem != null) {
            if (goodsItem.getGoodsimg() != null && !goodsItem.getGoodsimg().equals("")) {
                ImageLoader.getInstance().loadImage((Activity) context, goodsItem.getGoodsimg(), ewmLogoView);
            } else if (goodsItem.getSourceNew().equals("2")) {
                ewmLogoView.setBackgroundResource(R.drawable.goods_jiao_left_taobao);
            }
        }
    }

    /**
     * Closes the detail layout if it is showing, otherwise hides the drawer if it is open; returns
     * true in either case and false when neither was open.
     */
    public boolean handleBack() {
        boolean isText = false;

        if (goodsDetailLayout.getVisibility() == View.VISIBLE) {
            isText = true;
        }

        if (isText) {
            setDetailVisible(false);
        } else if (visible) {
            isText = visible;
            hide();
        }

        return isText;
    }

    /**
     * With true, only the list is hidden. With false, the list returns, the detail layout is
     * hidden, selection and focus go back to the active row, and the QR bitmap is freed.
     */
    private void setDetailVisible(boolean visible) {
        if (visible) {
            goodsListLayout.setVisibility(View.GONE);
        } else {
            goodsListLayout.setVisibility(View.VISIBLE);
            goodsDetailLayout.setVisibility(View.GONE);
            tabRecyclerView.setSelectPosition(tabRecyclerView.getActivePosition());
            tabRecyclerView.focusSelectedItem();
            clearQrCode();
        }
    }

    /**
     * Detaches the bitmap from the ImageView before recycling it, so the view is no longer holding
     * the recycled bitmap.
     */
    private void clearQrCode() {
        goodsDetailQrCode.setImageBitmap(null);
        if (qrBitmap != null) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
    }

    private void loadQrCode(DetailGoodsListItem item, String data) {
        // Builds the QR code from the item, the presenter's series id and the token data; a null
        // result leaves the image unchanged but still clears qrBitmap.
        Bitmap bitmap = DetailGoodsQrHelper.getInstance().createGoodsQrFromItem(item, taoBaoPresenter.getSeriesId(), data, 1);

        qrBitmap = bitmap;
        if (bitmap != null) {
            goodsDetailQrCode.setImageBitmap(bitmap);
        }
    }

    public void show() {
        // Slides horizontally in from an offset of one view width to the right over 300 ms, then
        // refreshes focus and the retry hook.
        Animation animation = new TranslateAnimation(
                getScaleX() + getWidth(), getScaleX(),
                getScaleY() - 1.0f, getScaleY() - 1.0f);
        animation.setDuration(300);
        startAnimation(animation);
        setVisibility(VISIBLE);

        visible = true;
        refresh();
    }

    /**
     * Mirrors show by sliding out to the right, marks the drawer closed, and resets the list to
     * its first row for the next opening.
     */
    public void hide() {
        Animation animation = new TranslateAnimation(
                getScaleX(), getScaleX() + getWidth(),
                getScaleY() - 1.0f, getScaleY() - 1.0f);
        animation.setDuration(300);
        startAnimation(animation);
        setVisibility(View.GONE);
        visible = false;

        resetSelection();
    }

    public boolean isShowing() {
        return visible;
    }

    public void hideBackground() {
        setRootBgNewVisibility(View.GONE);
    }

    /**
     * VISIBLE drops the old screenshot, then captures and installs a fresh blurred one; any other
     * value clears the shared background and recycles the bitmap. In both branches the detail
     * layout toggles only while the drawer is open.
     */
    public void setRootBgNewVisibility(int visibility) {

        if (visibility == View.VISIBLE) {
            recycleBackground();
            Bitmap bitmap = ScreenshotUtils.captureBlurredActivity((BaseActivity) context);
            backgroundBitmap = bitmap;
            if (bitmap != null) {
                mBackgroundManager.updateBackground(bitmap, true);
            }

            if (visible) {
                setDetailVisible(true);
            }
        } else {
            if (visible) {
                setDetailVisible(false);
            }

            if (mBackgroundManager != null) {
                mBackgroundManager.updateBackground(null, true);
                recycleBackground();
            }
        }
    }

    /**
     * Any error thrown while recycling is swallowed, so switching the background does not fail
     * here.
     */
    private void recycleBackground() {
        try {
            Bitmap bitmap = backgroundBitmap;
            if (bitmap != null) {
                bitmap.recycle();
                backgroundBitmap = null;
            }
        } catch (Throwable th) {
            //吃掉
        }
    }


    /**
     * 初始化
     */
    @Override
    public void onCreate(LifecycleOwner owner) {

    }

    /**
     * 页面可见
     */
    @Override
    public void onResume(LifecycleOwner owner) {

    }

    /**
     * The PresenterLifecycle callbacks are all empty; the view changes state only through the
     * public methods above.
     */
    @Override
    public void onPause(LifecycleOwner owner) {

    }

    /**
     * 页面完全不可见
     */
    @Override
    public void onStop(LifecycleOwner owner) {

    }

    /**
     * 生命周期结束
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {

    }

}
