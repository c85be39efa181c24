/*
 * Shows a detail page built from background, detail and recommendation components described by an
 * IntentParamData, inside a scroll layout whose header part is hidden and shown by scrolling.
 * Components report through onEvent string events and the activity answers through handleEvent.
 * Switching to another media item replaces intentParam, logs the old page and re-reads a built
 * Intent, which first resets the scroll. JNI push messages are moved onto the UI thread, filtered
 * by media id and turned into handleEvent calls. A loading overlay shows loading, error or
 * disabled states; the last two make key presses finish the activity.
 */
package cn.evvidor.tv.ui.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import cn.evvidor.core.common.AsyncHandler;
import cn.evvidor.core.common.components.ComponentConfig;
import cn.evvidor.core.common.components.ComponentKey;
import cn.evvidor.core.common.data.IntentParamData;
import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.focus.DeviceUtils;
import cn.evvidor.core.common.focus.ViewUtils;
import cn.evvidor.core.common.widgets.ScrollConstraintLayout;
import cn.evvidor.kaibo.jni.JNIRequest;
import cn.evvidor.tv.R;
import cn.evvidor.tv.config.AppConfig;
import cn.evvidor.tv.config.ErrorMessages;
import cn.evvidor.tv.components.TvComponentType;
import cn.evvidor.tv.components.background.BackgroundStyle;
import cn.evvidor.tv.components.detail.CommonDetailData;
import cn.evvidor.tv.components.detail.CommonDetailRecData;
import cn.evvidor.tv.entity.DetailContentBean;
import cn.evvidor.tv.entity.DetailEventSeriesPramter;
import cn.evvidor.tv.entity.DetailFilmListBean;
import cn.evvidor.tv.entity.DetailMessage;
import cn.evvidor.tv.entity.ImCallBackBean;
import cn.evvidor.tv.event.LoginStateEvent;
import cn.evvidor.tv.im.ImMessageManager;
import cn.evvidor.tv.log.LogReporter;
import cn.evvidor.tv.log.beans.PageDestoryLogBean;
import cn.evvidor.tv.ui.AppIdConfig;
import cn.evvidor.tv.ui.BaseTvComponentActivity;
import cn.evvidor.tv.ui.player.CIBNPlayerPage;
import cn.evvidor.tv.ui.player.PlayerPageProvider;
import cn.evvidor.tv.utils.DetailUtils;
import cn.evvidor.tv.widgets.DetailTopLoading;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.ImmutableList;

import java.util.List;

import org.json.JSONObject;

public class DetailActivity extends BaseTvComponentActivity implements PlayerPageProvider {
    private ViewGroup headerContainer;
    private ViewGroup contentContainer;
    private DetailTopLoading topLoading;
    private ScrollConstraintLayout scrollLayout;
    private ViewGroup rootBgView;
    /**
     * Zero means no listener is registered; onDestroy only unregisters a nonzero id.
     */
    private int messageListenerId = 0;
    /**
     * The distance scrolled when the header is hidden. It starts at 1080 design pixels, is
     * replaced by the header's bottom after the first layout, and is replaced again by
     * detail_recommendsize events; adjustScrollOffset then takes the extra offset off it.
     */
    private int scrollOffset = ScreenAdapter.toPx(1080);
    /**
     * The extra offset that is currently subtracted from scrollOffset.
     */
    private int appliedExtraOffset = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.cloud_epg_tv_detail_root_layout;
    }

    @Override
    protected void onLoadError() {
        super.onLoadError();
        // Once the overlay is in the error state, dispatchKeyEvent finishes the activity on any
        // key other than back.
        topLoading.showError((ErrorMessages.errorCodeMessage(ErrorMessages.ErrorCode.ERROR_UNKNOWN)));
    }

    @Override
    protected List<ComponentConfig> getExtraComponents(String pageId) {
        // Without an intent parameter, the error with code -100000001 is shown and only the
        // blurred background is returned.
        if (intentParam != null) {
            if(intentParam.getPackageId() == null){
                // A missing package id falls back to AppConfig.channelId, or to "1" when that is
                // null too.
                intentParam.setPackageId(AppConfig.channelId != null ? AppConfig.channelId : "1");
            }
            // If the header already holds views, the page is reloaded from a new intent instead,
            // and null means no extra components this time.
            if(redirectToNewIntent(intentParam)){
                return null;
            }
            ComponentConfig detailConfig = new ComponentConfig<Object, CommonDetailData>(TvComponentType.TV_COMMON_DETAIL_TYPE);
            ComponentConfig recommendConfig = new ComponentConfig<Object, CommonDetailRecData>(TvComponentType.TV_COMMON_DETAIL_RECOMMEND_TYPE);
            CommonDetailData data = new CommonDetailData(intentParam, this);
            CommonDetailRecData recData = new CommonDetailRecData();
            recData.setParamData(intentParam);
            // The ids that recData reads from the stored JSON are copied into the detail data,
            // together with its film list, so both components share the same values.
            recData.add_ifcatid_ruleid(intentParam.getJson());
            data.setIfcatid(recData.getIfcatid());
            data.setRuleid(recData.getRuleid());
            data.setFilmList(recData.getFilmList());
            detailConfig.setData(data);
            recommendConfig.setData(recData);
            // The background comes first, then the detail component, then the recommendations;
            // provideContainer places the background and the recommendations.
            return ImmutableList.of(ComponentConfig.withStyle(TvComponentType.TV_BACKGROUND_TYPE, BackgroundStyle.COMMON_BLUR), detailConfig, recommendConfig);
        }
        topLoading.showError(ErrorMessages.errorCodeMessage(-100000001));
        return ImmutableList.of(ComponentConfig.withStyle(TvComponentType.TV_BACKGROUND_TYPE, BackgroundStyle.COMMON_BLUR));
    }

    @Override
    public ComponentConfig buildConfig(TvComponentType componentType, JSONObject componentJSONObject, JSONObject paramsJSONObject) {
        // No config is ever built here (null for every type); the call only keeps the params JSON,
        // when it has relateRecommendIntUrl, for add_ifcatid_ruleid in getExtraComponents.
        if (paramsJSONObject != null && paramsJSONObject.has("relateRecommendIntUrl")) {
            intentParam.setJson(paramsJSONObject.toString());
        }
        return null;
    }

    @Override
    protected void loadComponents(String pageId) {
        super.loadComponents(pageId);
    }

    @Override
    protected void setContainer(ViewGroup container) {
        // The container passed in is ignored and the header view is used instead. Views are bound
        // before the listener is registered, because the listener's callbacks post to
        // scrollLayout.
        super.setContainer(findViewById(R.id.root_header));
        bindViews();
        registerJniListener();
    }

    private void bindViews() {
        rootBgView = findViewById(R.id.rootBG);
        topLoading = findViewById(R.id.detailTopLoading);
        scrollLayout = findViewById(R.id.scrollView);
        headerContainer = findViewById(R.id.root_header);
        contentContainer = findViewById(R.id.root_content);
        // Runs once, after the first layout pass, when the header's real bottom is known; it
        // resets appliedExtraOffset because scrollOffset starts from a fresh base, and then
        // removes itself.
        scrollLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollOffset = headerContainer.getBottom();
                appliedExtraOffset = 0;
                headerContainer.requestFocus();
                scrollLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        findPlayerPage();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // In the error state, any key other than back finishes the activity, but the event still
        // goes on to the base class.
        if (topLoading.isError() && !ViewUtils.isBackKeyDown(event)) {
            finish();
        }
        // In the disabled state, every key finishes the activity and is consumed.
        if (topLoading.isDisabled()) {
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A down key first tries to hide the header and is consumed if it did; otherwise normal
        // handling applies.
        if (ViewUtils.isDownKeyDown(event)) {
            if (hideHeader()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean hideHeader() {
        // Only acts when no component is busy and the layout can still scroll down; components are
        // told before the scroll by scrollOffset starts. Called from the down key and from
        // detail_click_goods.
        if (!isComponentBusy() && scrollLayout.canScrollDown()) {
            handleEvent("detail_hideHeader", "detail_hideHeader");
            scrollLayout.scrollDown(0, scrollOffset);
            return true;
        }
        return false;
    }

    private void showHeader(int time){
        // time goes straight to scrollBack; detail_showHeader uses 300, and the intent builders
        // use 0 so the header is back at once when a page reloads.
        if (scrollLayout.canScrollBack()) {
            scrollLayout.scrollBack(0,0,time);
            headerContainer.requestFocus();
            handleEvent("detail_showHeader", null);
        }
    }

    @Override
    public void onEvent(String event, Object paramData) {
        super.onEvent(event, paramData);
        switch (event) {
            case "detail_content_error":
            case "detail_series_error":
                showDetailError(event);
                break;
            // These events switch the page to another media item; detail_updata_min_local carries
            // a DetailFilmListBean, and the other two carry a DetailContentBean.
            case "detail_updata_max":
            case "detail_updata_min":
            case "detail_updata_min_local":
                try {
                    String mediId = null;
                    if (event.equals("detail_updata_min_local")) {
                        DetailFilmListBean mDetailFilmListBean = (DetailFilmListBean) paramData;
                        // A null payload leaves the switch without reloading, and any failure,
                        // such as an unexpected payload type, is swallowed.
                        if (mDetailFilmListBean == null) break;
                        mediId = mDetailFilmListBean.getFilmId();
                    } else {
                        DetailContentBean contentBean = (DetailContentBean) paramData;
                        if (contentBean == null) break;
                        mediId = contentBean.getMediaid();
                    }
                    if (mediId != null) {
                        // The old id is read before intentParam is replaced, so the destroy log
                        // carries both the old and the new id.
                        String oldId = intentParam.getMediaid();
                        topLoading.showLoading();
                        // Only the package id and the media id carry over into the new parameter;
                        // every other field of the previous one is dropped.
                        intentParam = new IntentParamData();
                        intentParam.setPackageId(AppConfig.channelId);
                        intentParam.setMediaid(mediId);
                        logPageDestroy(oldId, intentParam);
                        readIntentParam(buildUpdateIntent(intentParam,event));
                    }
                } catch (Throwable e) {
                }
                break;
            case "detail_data_secsses_visible":
                DetailEventSeriesPramter detailEventSeriesPramter = (DetailEventSeriesPramter)paramData;
                boolean isSeriesVisible = detailEventSeriesPramter.isSeriesVisible();
                boolean isShowSeries = detailEventSeriesPramter.isShowseriesname();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentContainer.getLayoutParams();
                // In design pixels: series visible and shown gives top 2160 and extra 0; visible
                // but hidden gives top 1910 and extra 115 (250 - 135); not visible gives top 1350
                // and extra 400 ((2160 - 1350) / 2 - 5).
                int topMarginWithSeries = ScreenAdapter.toPx(2160);
                int topMarginWithoutSeries = ScreenAdapter.toPx(1350);
                if (isSeriesVisible) {//剧集选布局
                    if (isShowSeries) {//显示剧集是否要显示
                        layoutParams.topMargin = topMarginWithSeries;
                        scrollLayout.extraOffset = 0;
                    } else {
                        int seriesViewHeight = ScreenAdapter.toPx(250);//右侧剧集ListView高度
                        layoutParams.topMargin = topMarginWithSeries - seriesViewHeight;
                        scrollLayout.extraOffset = seriesViewHeight - ScreenAdapter.toPx(135);//底部标题高度与ListView的差距
                    }
                } else {
                    layoutParams.topMargin = topMarginWithoutSeries;
                    scrollLayout.extraOffset = (topMarginWithSeries - topMarginWithoutSeries) / 2 - ScreenAdapter.toPx(5);
                }
                contentContainer.setLayoutParams(layoutParams);
                adjustScrollOffset();
                break;
            case "detail_data_secsses":
                hideLoadingIfReady();
                break;
            case "detail_liveDisable":
                onLiveDisabled();
                break;
            case "detail_click_goods":
                hideHeader();
                break;
            case "detail_showHeader":
                showHeader(300);
                break;
            case "detail_recommendsize":
                // The payload is unboxed to an int. A height below one screen of 1080 design
                // pixels is used as the scroll distance; otherwise the layout's maxScrollHeight is
                // used.
                int size = (int) paramData;
                if (size < ScreenAdapter.toPx(1080)) {//说明推荐内容小于一屏
                    scrollOffset = size;
                } else {
                    scrollOffset = scrollLayout.maxScrollHeight;
                }
                // Zeroed because scrollOffset has a fresh base, so the current extra offset is
                // subtracted from it once.
                appliedExtraOffset = 0;
                adjustScrollOffset();
                break;
        }
    }

    private void logPageDestroy(String oldId, IntentParamData intent) {
        try {
            PageDestoryLogBean pageDestoryLogBean = new PageDestoryLogBean();
            // Every id is parsed as a number, so a null or non-numeric value drops the whole log
            // silently through the catch. The page type comes from getPageName, "104", which
            // matches ErrorCodes.DETAIL.
            pageDestoryLogBean.setPageflag(3);
            pageDestoryLogBean.setEpgid(Long.parseLong(AppConfig.buildNumber));
            pageDestoryLogBean.setPackageid(Long.parseLong(AppConfig.channelId));
            pageDestoryLogBean.setPageid(Long.parseLong(currentPageId));
            pageDestoryLogBean.setOldid(Long.parseLong(oldId));
            pageDestoryLogBean.setPagetype(Integer.parseInt(getPageName()));
            if (intent != null && !TextUtils.isEmpty(intent.getMediaid())) {
                pageDestoryLogBean.setId(Long.parseLong(intent.getMediaid()));
            }
            pageDestoryLogBean.setUseraction(queryComponentCode());
            pageDestoryLogBean.setLocalid(DeviceUtils.getLocalId());
            // Serialised on the calling thread and only sent on the worker thread; data is
            // effectively final so that the Runnable can read it.
            String data = JSON.toJSONString(pageDestoryLogBean);
            AsyncHandler.getInstance().runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    LogReporter.reportPageJumpLog(3, data);
                }
            });
        } catch (Throwable e) {
        }
    }

    /**
     * The previously subtracted extra offset is added back before the current one is subtracted,
     * so repeated events do not lower scrollOffset again.
     */
    private void adjustScrollOffset() {
        // Example: scrollOffset 1000, applied 0, extra 400 gives 600 with 400 applied; a later
        // extra of 115 gives 600 + 400 - 115 = 885. A negative extraOffset counts as 0.
        int extra = scrollLayout.extraOffset > 0 ? scrollLayout.extraOffset : 0;
        scrollOffset = scrollOffset + appliedExtraOffset - extra;
        appliedExtraOffset = extra;
    }

    private void hideLoadingIfReady() {
        // The overlay stays visible when it shows an error or the disabled state, so that message
        // is not hidden by a late success event.
        if (!topLoading.isErrorOrDisabled()) {
            topLoading.setVisibility(View.GONE);
        }
    }

    private void showDetailError(String event) {
        this.topLoading.showError(ErrorMessages.detailErrorMessage(event));
    }

    @Override
    public ViewGroup provideContainer(ComponentKey key) {
        // Keys are compared by identity; the detail component and any other type fall through to
        // the base class.
        if (key == TvComponentType.TV_BACKGROUND_TYPE) {
            return rootBgView;
        } else if (key == TvComponentType.TV_COMMON_DETAIL_RECOMMEND_TYPE) {
            return contentContainer;
        }
        return super.provideContainer(key);
    }

    @Override
    protected String getDefaultPageId() {
        // Chosen by AppIdConfig from AppConfig.clientCode on each call.
        return AppIdConfig.getDetailPageId();
    }

    @Override
    protected String getPageName() {
        return "104";
    }

    @Override
    public CIBNPlayerPage getPlayerPage() {
        return findPlayerPage();
    }

    @Override
    public void readIntentParam(Intent intent) {
        // Resetting the scroll first makes every reloaded item start with the header in view.
        scrollLayout.resetScroll();
        super.readIntentParam(intent);
    }

    @Override
    protected boolean isLocalComponent() {
        return false;
    }

    @Override
    protected String provideLocalComponent() {
        return "Detail-local-component";
    }

    @Override
    protected boolean shouldLoadLocalComponents() {
        return true;
    }

    private void registerJniListener() {
        // Callbacks are posted to scrollLayout so that they run on the UI thread. Code 1004 can
        // disable the page, and codes 1 and 211 go to ImMessageManager. Every other code is parsed
        // as a DetailMessage and acted on only when its media id matches the current one.
        messageListenerId = JNIRequest.getInstance().registerMessageListener(new JNIRequest.JNIMessageListener() {
            @Override
            public void onMessage(final int code, final String responseStr) {
                Log.d("54007", String.valueOf(intentParam) + "---code = " + code + ",response = " + responseStr);
                // Checked before posting; the posted Runnable reads intentParam again, so it sees
                // any replacement made in between.
                if (intentParam == null) {
                    return;
                }
                Log.d("54007", intentParam.getMediaid() + "---updataSeriesData =" + "---code = " + code + ",response = " + responseStr);

                scrollLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 1004) {
                            handleImMessage(responseStr);
                            return;
                        }
                        if(code == 1 || code == 211){
                            ImMessageManager.getInstance().handleJsonMessage(code,responseStr);
                            return;
                        }
                        DetailMessage message = null;
                        try {
                            message = JSON.parseObject(responseStr, DetailMessage.class);
                        } catch (Throwable t) {
                            Log.d("54007", "---code = " + code + " ,DetailMessage error");
                        }
                        if (message == null) {
                            return;
                        }
                        if (DetailUtils.equalsSafe(intentParam.getMediaid(),message.getMediaid())) {
                            if (code == 1003) {
                                handleEvent("detail_goods_floating", message);
                            } else if (code == 1005) {
                                handleEvent("detail_secsses_update", message);
                            } else if (code == 1006) {
                                handleEvent("detail_goods_update", message);
                            } else if(code == 1007){
                                // Code 1007 is also ignored unless the message's uid belongs to
                                // the current account.
                                if(!DetailUtils.isCurrentAccountId(message.getUid())){
                                    return;
                                }
                                handleEvent("detail_pay_update", message);
                            }
                        }
                    }
                });
            }
        });
    }

    private void onLiveDisabled() {
        // After this, dispatchKeyEvent finishes the activity on the next key press.
        topLoading.showDisabled();
        handleEvent("detail_liveDisable", "detail_liveDisable");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered only after the base class's onDestroy has run, and only when a listener id
        // was stored.
        if (messageListenerId != 0) {
            JNIRequest.getInstance().unRegisterMessageListener(messageListenerId);
        }
    }

    private void handleImMessage(String responseStr) {
        ImCallBackBean mImCallBackBean = null;
        try {
            // A parse failure or a null bean ends in the catch; the page is only disabled when
            // both media ids are present and equal.
            mImCallBackBean = JSON.parseObject(responseStr, ImCallBackBean.class);
            if (intentParam.getMediaid() != null && mImCallBackBean.getMediaid() != null) {
                if (intentParam.getMediaid().equals(mImCallBackBean.getMediaid())) {
                    onLiveDisabled();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean redirectToNewIntent(IntentParamData intentData) {
        // Header children mean the components were already built, so the same parameter is re-read
        // as a detail_newintent intent instead of adding components again.
        if(headerContainer.getChildCount() > 0){
            readIntentParam(buildNewIntent(intentData,"detail_newintent"));
            return true;
        }
        return false;
    }

    private Intent buildUpdateIntent(IntentParamData intentData,String state) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("cloud_epg_bundle_intent_param_key", intentData);
        // Example: detail_updata_max stores true and leaves the header as it is; detail_updata_min
        // and detail_updata_min_local store false and scroll the header back at once.
        bundle.putBoolean("detail_updata_max", state.equals("detail_updata_max"));
        if(state.equals("detail_updata_min")
                || state.equals("detail_updata_min_local")){
            showHeader(0);
        }
        intent.putExtra("cloud_epg_page_bundle_param", bundle);
        return intent;
    }

    private Intent buildNewIntent(IntentParamData intentData, String state) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("cloud_epg_bundle_intent_param_key", intentData);
        // The state string becomes the flag's key; the only caller passes detail_newintent, so the
        // header is always shown again here.
        bundle.putBoolean(state, true);
        if(state.equals("detail_newintent")){
            showHeader(0);
        }
        intent.putExtra("cloud_epg_page_bundle_param", bundle);
        return intent;
    }

    @Override
    protected boolean shouldClearOnNewIntent() {
        // Marks the data as not loaded as a side effect, then tells the base class not to clear
        // the page.
        setDataLoaded(false);
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The loading overlay is shown before the base class handles the intent.
        topLoading.showLoading();
        super.onNewIntent(intent);
    }

    public void onEventMainThread(LoginStateEvent event) {
        // Only a login, not a logout, is passed on to the components.
        if(event.getLoginStatus()){
           handleEvent("detail_LoginStateEvent","detail_LoginStateEvent");
        }
    }

    // This page has no embedded player
    private CIBNPlayerPage findPlayerPage() {
        return null;
    }
}
