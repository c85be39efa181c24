/*
 * Shows a goods detail screen made of a native panel (image, detail view, QR code) and an embedded
 * web view that loads an H5 page for the goods id. setContainer runs setup in order: it builds the
 * views and the presenter, passes the intent parameters to the presenter and asks it for goods
 * info and a token, then creates the web view and loads it. The presenter answers through
 * onGoodsItem and onGoodsToken, and the QR bitmap is drawn only once both the item and a token are
 * present. Left and right keys change the quantity encoded in the QR, and up and down scroll the
 * web page.
 */
package cn.evvidor.tv.ui.goods;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.core.common.focus.ViewUtils;
import cn.evvidor.core.common.ui.base.BaseActivity;
import cn.evvidor.entry.EntryConfig;
import cn.evvidor.entry.GoodsToken;
import cn.evvidor.tv.R;
import cn.evvidor.tv.api.DetailGoodsView;
import cn.evvidor.tv.background.BackgroundManager;
import cn.evvidor.tv.components.detail.DetailGoodsPresenter;
import cn.evvidor.tv.components.detail.DetailGoodsQrHelper;
import cn.evvidor.tv.components.detail.LoadingEnum;
import cn.evvidor.tv.config.AppConfig;
import cn.evvidor.tv.entity.DetailGoodsListItem;
import cn.evvidor.tv.entity.GoodsItem;
import cn.evvidor.tv.log.LogReporter;
import cn.evvidor.tv.log.beans.GenericLogBean;
import cn.evvidor.tv.widgets.DetailWebView;
import cn.evvidor.tv.widgets.GoodsDetailView;
import cn.evvidor.tv.widgets.GoodsImageView;
import cn.evvidor.tv.widgets.LoadingView;
import cn.evvidor.core.common.focus.Logger;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Field;

public class GoodsActivity extends BaseActivity implements DetailGoodsView {

    private FrameLayout maxContentContainer;
    private FrameLayout smallContentContainer;
    private FrameLayout maxImageContainer;
    private FrameLayout smallImageContainer;
    private View maxLayout;
    private View smallLayout;
    private ImageView rootBgImage, blackBgImage;
    //电商二维码
    private ImageView goodsDetailEwmImage;
    private TextView noEvmText;
    private TextView evmNameText;

    private GoodsImageView goodsImageView;
    private GoodsDetailView goodsDetailView;
    private DetailGoodsPresenter presenter;
    private final String className = getClass().getName();
    private DetailGoodsListItem currentItem;
    private String currentId = "";
    /**
     * Order quantity encoded into the QR; handleKeyEvent keeps it within 1..99 and it starts at 1.
     */
    private int quantity = 1;
    private DetailWebView detailWebView;
    private LoadingView loadingView;
    /**
     * Owned by this activity: releaseBitmap clears the image view and recycles it before each
     * replacement and on destroy.
     */
    private Bitmap qrBitmap = null;

    private String goodsId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.goods_activity_layout;
    }

    @Override
    protected void setContainer(ViewGroup parent) {
        // The order matters: initViews creates the presenter that both loadData and initWebView
        // use, and loadData runs first so the presenter holds the intent's goods id before the
        // page URL is built.
        super.setContainer(parent);
        initViews();
        loadData();
        initWebView();
    }

    private void loadData() {
        // When intentParam is null, the fetches below still run with whatever ids the presenter
        // already has.
        if(intentParam != null){
            presenter.setParamData(intentParam);
            // For the "detail_click_goods" media type, the intent JSON already carries the goods,
            // so the presenter parses it directly as well as fetching.
            if(intentParam.getMediatype() != null && intentParam.getMediatype().equals("detail_click_goods")){
                presenter.parseGoods(intentParam.getJson());
            }
        }
        // Both requests always go out; their results come back through onGoodsItem and
        // onGoodsToken, in either order.
        presenter.fetchGoodsInfo(presenter.getGoodsId());
        presenter.fetchToken(presenter.getMediaId());
    }


    private View rootView2;
    private RelativeLayout rootWebLayout;

    private void initViews() {
        goodsImageView = new GoodsImageView(getContext());
        goodsDetailView = new GoodsDetailView(getContext());
        // The presenter gets this activity as its view and calls back into the DetailGoodsView
        // methods below.
        presenter = new DetailGoodsPresenter(this);
        rootView2 = findViewById(R.id.rootView);
        rootWebLayout = findViewById(R.id.rootViewWeb);
        maxImageContainer = findViewById(R.id.goodsImageMax);
        smallImageContainer = findViewById(R.id.goodsImageSmall);
        maxContentContainer = findViewById(R.id.contentMax);
        smallContentContainer = findViewById(R.id.contentSmall);
        maxLayout = findViewById(R.id.maxLayout);
        smallLayout = findViewById(R.id.smallLayout);
        goodsDetailEwmImage = findViewById(R.id.goodsDetailEwm);
        noEvmText = findViewById(R.id.noEvmText);
        evmNameText = findViewById(R.id.evmName);
        rootBgImage = findViewById(R.id.rootBgNew);
        blackBgImage = findViewById(R.id.balckBg);

        // Deferred with post, so the bitmap is set when the view's queue runs the task rather than
        // during setup; the 90% black overlay is added only when the background manager asks for
        // dimming.
        rootBgImage.post(new Runnable() {
            @Override
            public void run() {
                rootBgImage.setImageBitmap(BackgroundManager.getInstance().getBackgroundBitmap());
                if(BackgroundManager.getInstance().shouldDimBackground()){
                    blackBgImage.setBackgroundResource(R.color.black_90);
                }
            }
        });
    }

    private void initWebView(){

        loadingView = findViewById(R.id.loadingView);

        try {
            detailWebView=new DetailWebView(this);   //new一个可能会报错  比如WebView自身问题 ，我们捕获一下，并保证不影响主流程在加载失败情况下执行
        } catch (Throwable t){
            loadingView.setLoadingState(LoadingEnum.DATA_ERROR);
        }
        // If construction failed, the whole web part is skipped, and the other web view users
        // check for null.
        if(detailWebView==null)return;

        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0,0,0);
        detailWebView.setLayoutParams(layoutParams);

        rootWebLayout.addView(detailWebView);
        detailWebView.setBackgroundColor(getResources().getColor(R.color.goods_D8));
        // Kept invisible until the page finishes or fails, so the loading view shows meanwhile.
        detailWebView.setVisibility(View.INVISIBLE);

        WebSettings settings = detailWebView.getSettings();
        settings.setBlockNetworkImage(false);
        // Mixed content mode exists only from API 21, hence the version check.
        if(Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        settings.setAppCacheEnabled(true);
        // The app cache is stored under this app's cache directory.
        String cacheDir = this.getCacheDir().getAbsolutePath();
        settings.setAppCachePath(cacheDir);
        settings.setSupportZoom(true);            //页面支持缩放
        settings.setAllowFileAccess(true);        //是否允许访问文件
        settings.setAllowFileAccessFromFileURLs(false);    //是否允许文件JS能访问其他源  安全相关
        settings.setAllowUniversalAccessFromFileURLs(false);  //是否允许文件JS能访问其他源  安全相关
        detailWebView.getSettings().setUseWideViewPort(true);
        detailWebView.getSettings().setLoadWithOverviewMode(true);

        // Success and every error callback end the same way: the loading view is marked as
        // succeeded and the web view is made visible.
        detailWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 页面结束 设置webview显示
                //关闭loading
                loadingView.setLoadingState(LoadingEnum.DATA_SUCCESS);
                detailWebView.setVisibility(View.VISIBLE);//设置View状态

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded inside this same web view, and returning true stops
                // the system from handling the URL itself.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                showDataFallback();
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                showDataFallback();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                showDataFallback();
            }
		});
        // Single-column layout fits page content to the screen width.
        detailWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);


        //加载数据
        loadGoodsUrl();
    }

    /**
     * Error paths never set an error state: they only hide the loading view and show whatever the
     * web view has rendered.
     */
    private void showDataFallback(){
        //关闭loading
        loadingView.setLoadingState(LoadingEnum.DATA_SUCCESS);
        detailWebView.setVisibility(View.VISIBLE);//设置View状态
    }

    /**
     * No-op without a web view. The goods id is read again inside the posted task, so the URL uses
     * the id the presenter holds when the task runs; for id "123" the URL is the API base plus
     * "/h5/goods/html?goods_id=123".
     */
    private void loadGoodsUrl() {
        if(detailWebView == null)return;
        goodsId = presenter.getGoodsId();
        detailWebView.post(new Runnable() {
            @Override
            public void run() {
                goodsId = presenter.getGoodsId();
                String goodsUrl = EntryConfig.getApiUrl()+"/h5/goods/html?goods_id="+presenter.getGoodsId();
                Logger.d("54007", "---goods url:---"+ goodsUrl);
                detailWebView.loadUrl( goodsUrl );
            }
        });
        // Focus goes to the web view right away, without waiting for the posted load to run.
        detailWebView.requestFocus();
    }


    /**
     * Only stores the id, and only when a web view exists.
     */
    public void setCurrentId(String id) {
        if (detailWebView == null) return;
        if (!currentId.equals(id)) {
            currentId = id;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is blanked and cleared before destroy, then the static config callback is
        // nulled; the bitmap is released even when no web view was created.
        if (detailWebView != null) {
            clearWebView();
            detailWebView.destroy();
            clearWebViewConfigCallback();
        }
        releaseBitmap();
    }

    private void releaseBitmap(){
        // The image view is cleared before the recycle so it never keeps drawing a recycled
        // bitmap.
        goodsDetailEwmImage.setImageBitmap(null);
        if(qrBitmap != null){
            qrBitmap.recycle();
            qrBitmap = null;
        }
    }

    /**
     * Loads about:blank and drops history, form data, matches, SSL choices and child views; it
     * does nothing when there is no web view.
     */
    public void clearWebView() {
        if (detailWebView != null) {
            detailWebView.clearFormData();
            detailWebView.clearHistory();
            detailWebView.clearMatches();
            detailWebView.clearSslPreferences();
            detailWebView.clearDisappearingChildren();
            detailWebView.clearAnimation();
            detailWebView.loadUrl("about:blank");
            detailWebView.removeAllViews();
            detailWebView.freeMemory();
        }
    }

    /**
     * Uses reflection to set the static sConfigCallback field to null. Below API 16 it reaches the
     * field through the types of the mWebViewCore and mBrowserFrame fields; otherwise it loads
     * android.webkit.BrowserFrame by name. Lookup failures are caught and ignored, so the call
     * does nothing on systems without these fields.
     */
    public void clearWebViewConfigCallback() {
        //判断版本，如果版本小于4.1则直接赋值为null
        if (Build.VERSION.SDK_INT < 16) {
            try {
                Field field = WebView.class.getDeclaredField("mWebViewCore");
                Class<?> mWebViewCoreClass = field.getType();
                Field browserFrameField = mWebViewCoreClass.getDeclaredField("mBrowserFrame");
                Class<?> mBrowserFrameClass = browserFrameField.getType();
                Field sConfigCallBackField = mBrowserFrameClass.getDeclaredField("sConfigCallback");
                sConfigCallBackField.setAccessible(true);
                sConfigCallBackField.set(null, null);
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
            }
        } else {
            try {
                Class<?> clazz = Class.forName("android.webkit.BrowserFrame");
                Field sConfigCallback = clazz.getDeclaredField("sConfigCallback");
                if (sConfigCallback != null) {
                    sConfigCallback.setAccessible(true);
                    sConfigCallback.set(null, null);
                }
            } catch (NoSuchFieldException e) {
            } catch (ClassNotFoundException e) {
            } catch (IllegalAccessException e) {
            } catch (Throwable e) {
            }
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys that handleKeyEvent consumes never reach the default activity handling.
        if (handleKeyEvent(null, keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back key-down events also go through handleKeyEvent, with keyCode 0. The result is
        // ignored, so the event always continues to normal dispatch.
        if (ViewUtils.isBackKeyDown(event)) {
            handleKeyEvent(null, 0, event);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Left and right change the quantity within 1..99, and hitting a bound returns true without
     * any refresh. For example, at 1 a left press goes to 0, resets to 1 and stops. At 5 a right
     * press gives 6, updates the detail view and refetches the token, so the QR is redrawn for 6.
     * Up and down are forwarded to the web view and consumed even without one. Every other key
     * returns false.
     */
    public boolean handleKeyEvent(View v, int keyCode, KeyEvent event) {
        if (ViewUtils.isLeftKeyDown(event)) {
            quantity--;
            if (quantity < 1) {
                quantity = 1;
                return true;
            }
        } else if (ViewUtils.isRightKeyDown(event)) {
            quantity++;
            if (quantity > 99) {
                quantity = 99;
                return true;
            }
        } else if (ViewUtils.isUpKeyDown(event) || ViewUtils.isDownKeyDown(event)) {
            if (detailWebView != null) {
                detailWebView.onKeyEvent(v, keyCode, event);
            }
            return true;
        } else {
            return false;
        }

        goodsDetailView.handleKeyFocus(event,quantity);

        // A new token is requested because the QR encodes the quantity, and onGoodsToken redraws
        // it when the token arrives.
        presenter.fetchToken(presenter.getMediaId());

        return true;
    }

    @Override
    public androidx.lifecycle.LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * On success with an item, the no-QR text is hidden and the old bitmap is recycled before a
     * new one is built from the item, the token data and the quantity; if building returns null,
     * the image stays empty. On success without an item, nothing happens until onGoodsItem replays
     * the token. On failure, the no-QR text is shown and any existing bitmap stays.
     */
    @Override
    public void onGoodsToken(GoodsToken token) {
        if (token.isSuccess()) {
            if (currentItem != null) {
                noEvmText.setVisibility(View.GONE);
                releaseBitmap();
                qrBitmap = DetailGoodsQrHelper.getInstance().createGoodsQr(currentItem, token.getData(), quantity);
                if (qrBitmap != null)
                    goodsDetailEwmImage.setImageBitmap(qrBitmap);
            }
        } else {
            noEvmText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGoodsItem(DetailGoodsListItem item) {
        currentItem = item;
        if (currentItem == null) {
            item = presenter.getGoodsItem();
        }
        if (item == null) return;
        currentItem = item;
        bindItemViews(item);
        bindGoodsInfo(item);
        // Replays a token the presenter already holds when it arrived before the item and no QR
        // has been drawn.
        if (qrBitmap == null && presenter.getGoodsToken() != null) {
            onGoodsToken(presenter.getGoodsToken());
        }
    }

    /**
     * The media id is filled in from the presenter before logging so the log carries it. Items
     * with content use the large layout and others the small one. The same two view instances are
     * added only to a container that is still empty.
     */
    private void bindItemViews(DetailGoodsListItem item) {
        //设置电商id到log
        if(TextUtils.isEmpty(item.getMediaid())){
            item.setMediaid(presenter.getMediaId());
        }
        //日志上报
        logGoodsClick(item);
        if (!TextUtils.isEmpty(item.getContent())) {
            //内容不为空
            maxLayout.setVisibility(View.VISIBLE);
            if (maxImageContainer.getChildCount() == 0)
                maxImageContainer.addView(goodsImageView);
            if (maxContentContainer.getChildCount() == 0) {
                maxContentContainer.addView(goodsDetailView);
            }
            smallLayout.setVisibility(View.GONE);
        } else {
            smallLayout.setVisibility(View.VISIBLE);
            if (smallImageContainer.getChildCount() == 0)
                smallImageContainer.addView(goodsImageView);
            if (smallContentContainer.getChildCount() == 0)
                smallContentContainer.addView(goodsDetailView);
            maxLayout.setVisibility(View.GONE);
        }
        goodsImageView.setDetailImage(item);
        goodsDetailView.setVisibility(View.VISIBLE);
        goodsDetailView.setGoodsInfo(item);
    }

    private void bindGoodsInfo(DetailGoodsListItem item) {
        // The per-source config is looked up by the item's source; when it is absent, the name,
        // logo and price visibility are left unchanged.
        GoodsItem goodsItem = EntryConfig.getGoodsItem(item.getSourceNew());
        if (goodsItem != null) {
            if (goodsItem.getGoodsname() != null) {
                evmNameText.setText(goodsItem.getGoodsname());
            }
            goodsImageView.setEwmLogo(goodsItem);
            goodsDetailView.updatePriceVisibility(goodsItem);
        }
    }

    /**
     * Generic log fields carry these values: start time holds the build number, end time the
     * series id, duration the media id, offset the channel id and size the goods id. The bean is
     * sent as JSON with log type 11. The build number and channel id are parsed directly and throw
     * NumberFormatException if not numeric, while the ids go through parseIdOrZero.
     */
    private void logGoodsClick(DetailGoodsListItem item){
        if(item == null)return;
        GenericLogBean logBean = new GenericLogBean();
        logBean.setLevel(1);
        logBean.setStartTime(Long.parseLong(AppConfig.buildNumber));
        logBean.setEndTime(parseIdOrZero(presenter.getSeriesId()));
        logBean.setDuration(parseIdOrZero(item.getMediaid()));
        logBean.setOffset(Long.parseLong(AppConfig.channelId));
        logBean.setSize(parseIdOrZero(item.getGoods_id()));
        LogReporter.reportCommonLog(11, JSON.toJSONString(logBean));
    }

    /**
     * Long.parseLong throws NumberFormatException for null as well as for non-numeric text, so
     * null and "abc" both give 0, while "42" gives 42.
     */
    private long parseIdOrZero(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
