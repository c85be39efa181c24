/*
 * Drives the detail page's recommendation and goods sections: it builds signed query URLs from
 * intentParams, fetches them through the two named API handlers, and hands the results to the view
 * builder. loadRecommend first gives the incoming data to the builder, then starts the goods
 * request and the recommend request. Each handler keeps a placeholder carrying the requested
 * mediaid, so an empty reply, a parse error or a failure still produces an update. Fetch callbacks
 * drop results for another mediaid, and the posted runnables check again against the current
 * intentParams, so data from an older request is not shown after a new intent. Key presses, focus
 * checks and commands are forwarded to the builder.
 */
package cn.evvidor.tv.components.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import cn.evvidor.core.common.components.ApiHandler;
import cn.evvidor.core.common.components.BaseApiComponent;
import cn.evvidor.core.common.components.ResponseConverter;
import cn.evvidor.core.common.data.IntentParamData;
import cn.evvidor.entry.EntryConfig;
import cn.evvidor.kaibo.jni.ServerTimeUtils;
import cn.evvidor.tv.entity.DetailBasBean;
import cn.evvidor.tv.entity.DetailContentData;
import cn.evvidor.tv.entity.DetailEventSeriesPramter;
import cn.evvidor.tv.entity.DetailGoodsSon;
import cn.evvidor.tv.entity.DetailGoodsSonData;
import cn.evvidor.tv.utils.DetailUtils;
import cn.evvidor.tv.utils.UrlBuilder;
import cn.evvidor.core.common.focus.Logger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.common.collect.ImmutableList;

import java.util.LinkedHashMap;

/**
 * 详情页的推荐与商品数据组件。
 */
public class CommonDetailRecComponent extends BaseApiComponent<CommonDetailRecViewBuilder, DetailRecPayload, CommonDetailRecData> {

    /**
     * Bound to the looper of the thread that constructs the component; postGoodsUpdate and
     * postRecommendUpdate run their builder calls through it.
     */
    private Handler mainHandler = new Handler();

    public CommonDetailRecComponent(Context context) {
        // The builder gets a reference back to this component so it can call into it. The two
        // event names passed to sendEvent here are the ones onEvent switches on and destroy passes
        // to sendUpdate.
        super(context);
        ((CommonDetailRecViewBuilder) builder).setRequester(this);
        sendEvent("detail_data_secsses_visible");
        sendEvent("detail_series_click");
    }

    @Override
    public void setStyle(DetailRecPayload data) {
        // data must be a DetailRecPayload or the cast throws; handleDetailData currently does
        // nothing with it.
        handleDetailData(data);
    }


    @Override
    public void setData(CommonDetailRecData data) {
        // loadRecommend substitutes an empty CommonDetailRecData when data is null.
        loadRecommend(data);
    }

    @Override
    public ImmutableList<ApiHandler<?>> getApiHandlers() {
        // Each handler's name matches the first argument of a fetch call in loadGoodsData or
        // loadRecommend. Each handler keeps its own requestData.
        return ImmutableList.of(

                new ApiHandler<DetailGoodsSonData>("Detail-package_media_goodss-Api") {
                    // Set in buildUrl to a placeholder that carries the requested mediaid. The
                    // converter returns it when the reply has no goods, and onFailure posts it. A
                    // later buildUrl call overwrites it.
                    private DetailGoodsSonData requestData = null;

                    // params[0] 为请求地址, params[1] 为 mediaid
                    @Override
                    public String buildUrl(String... params) {
                        // params[1] is the mediaid passed as the last argument of fetch; the fetch
                        // callback compares this mediaid against goodsMediaid.
                        requestData = new DetailGoodsSonData(params[1], true);
                        return params[0];
                    }

                    @Override
                    public ResponseConverter<DetailGoodsSonData> buildConverter() {
                        return s -> parseResponse(s);
                    }

                    private DetailGoodsSonData parseResponse(String s) {
                        try {
                            Logger.logDebug("Detail", "Detail-package_media_goodss-Api =====" + s);
                            DetailGoodsSon detailGoodsSon = JSON.parseObject(s, DetailGoodsSon.class);
                            // A reply counts only when it parses and has a non-empty list.
                            // Otherwise the placeholder is returned, so the view still gets an
                            // update for this mediaid; for example, a reply whose data.lists is []
                            // yields the placeholder.
                            if (detailGoodsSon != null
                                    && detailGoodsSon.getData() != null
                                    && detailGoodsSon.getData().getLists() != null
                                    && detailGoodsSon.getData().getLists().size() != 0) {
                                // Stamps the parsed data with the requested mediaid so the
                                // callback's comparison and isNoThisDetail can match it against
                                // the current page.
                                detailGoodsSon.getData().setMediaidData(requestData.getMediaid(), false);
                                return detailGoodsSon.getData();
                            } else {
                                return requestData;
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                        return requestData;
                    }

                    @Override
                    protected void onFailure() {
                        super.onFailure();
                        // Posts the placeholder directly, without the fetch callback's mediaid
                        // check; postGoodsUpdate still applies its isNoThisDetail check.
                        postGoodsUpdate(requestData);
                    }
                },

                new ApiHandler<DetailContentData>("Detail-recommend-Api") {
                    // Same role as the goods handler's placeholder, for the recommend request.
                    private DetailContentData requestData = null;

                    // params[0] 为请求地址, params[1] 为 mediaid
                    @Override
                    protected String buildUrl(String... params) {
                        requestData = new DetailContentData(params[1], true);
                        return params[0];
                    }

                    @Override
                    public ResponseConverter<DetailContentData> buildConverter() {
                        return s -> parseResponse(s);
                    }

                    private DetailContentData parseResponse(String s) {
                        try {
                            Logger.logDebug("Detail", "Detail-recommend-Api =====" + s);
                            // The reply is a generic DetailBasBean, so an anonymous TypeReference
                            // keeps the DetailContentData type argument for fastjson.
                            DetailBasBean<DetailContentData> data = JSON.parseObject(s, new TypeReference<DetailBasBean<DetailContentData>>() {
                            });
                            // There is no else branch here; a missing or empty list falls through
                            // to the placeholder below, just as in the goods parser.
                            if (data != null
                                    && data.getData() != null
                                    && (data.getData().getLists() != null
                                    && data.getData().getLists().size() > 0)) {
                                data.getData().setMediaidData(requestData.getMediaid(), false);
                                return data.getData();
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                        return requestData;
                    }

                    @Override
                    protected void onFailure() {
                        super.onFailure();
                        // Like the goods handler, this posts the placeholder without the fetch
                        // callback's mediaid check.
                        postRecommendUpdate(requestData);
                    }
                }
        );
    }

    public void loadRecommend(CommonDetailRecData recData) {
        // Without intentParams, the builder only receives recData and no request is made. With
        // intentParams, a missing paramData is filled from intentParams and the builder gets
        // recData before both requests start. A missing ifcatid defaults to 0 and a missing ruleid
        // to 1.
        if (recData == null) {
            recData = new CommonDetailRecData();
        }
        if (recData != null) {
            if (intentParams != null) {
                //设置 IntentParamData
                if (recData.getParamData() == null) {
                    recData.setParamData(intentParams);
                }
                //详情属性数据传递
                ((CommonDetailRecViewBuilder) builder).loadRecData(recData);

                //请求商品信息
                loadGoodsData(false);
                //请求精彩推荐,魅力推荐
                String recommendUrlTemplate = EntryConfig.getMediaApiUrl()
                        + "/api/query/package_media/recommend/medias?ifext={ifext}&packageid={packageid}&mediaid={mediaid}&ifcatid={ifcatid}&ruleid={ruleid}&page={page}&pagesize={pagesize}&timestamp={timestamp}&sign={sign}";
                // {sign} is added only after signParams runs, so the signature is computed from
                // the other eight values and not from itself.
                LinkedHashMap<String, String> pairs = new LinkedHashMap<>();

                pairs.put("{ifext}", "1"); //固定：1
                pairs.put("{packageid}", intentParams.getPackageId() == null ? "" : intentParams.getPackageId());
                pairs.put("{mediaid}", intentParams.getMediaid() == null ? "" : intentParams.getMediaid());
                pairs.put("{ifcatid}", recData.getIfcatid() == null ? "0" : recData.getIfcatid());
                pairs.put("{ruleid}", recData.getRuleid() == null ? "1" : recData.getRuleid());
                pairs.put("{page}", "1");
                pairs.put("{pagesize}", "120");
                // Integer division turns the millisecond value into whole seconds; for example,
                // 12345678 becomes 12345.
                pairs.put("{timestamp}", String.valueOf(ServerTimeUtils.getCurrentTimeInLong() / 1000L));
                String sign = DetailUtils.signParams(pairs);
                pairs.put("{sign}", sign);
                String url = UrlBuilder.build(recommendUrlTemplate, pairs);
                Logger.logDebug("jsonSortMd5", "---CommonDetailRecComponent Detail-recommend-Api url=====" + url);
                // Captured before the asynchronous fetch so the callback compares against the
                // mediaid this request was made for, even if intentParams is replaced meanwhile.
                final String recMediaid = intentParams.getMediaid();
                // This call and the non-refresh goods load pass 120 as the second fetch argument;
                // a goods refresh passes 0.
                fetch("Detail-recommend-Api", 120,
                        (DetailContentData contentData) -> {
                            // A null result is still posted, while a result for a different
                            // mediaid is dropped.
                            if (contentData == null || TextUtils.equals(contentData.getMediaid(), recMediaid)) {
                                postRecommendUpdate(contentData);
                            }
                        },
                        url, recMediaid);
                pairs.clear();
            } else {
                ((CommonDetailRecViewBuilder) builder).loadRecData(recData);
            }
        } else {
            ((CommonDetailRecViewBuilder) builder).loadRecData(recData);
        }

    }


    /**
     * isRefresh is true only when handleEvent receives detail_goods_update. It reads intentParams
     * without a null check, so it must run only once intentParams is set.
     */
    private void loadGoodsData(boolean isRefresh) {
        String url = EntryConfig.getMediaApiUrl()
                + "/api/query/package_media_goodss?ifext={ifext}&packageid={packageid}&mediaid={mediaid}&page={page}&pagesize={pagesize}&timestamp={timestamp}&sign={sign}";
        LinkedHashMap<String, String> pairs = new LinkedHashMap<>();
        pairs.put("{ifext}", "1"); //固定：1
        pairs.put("{packageid}", intentParams.getPackageId() == null ? "" : intentParams.getPackageId());
        pairs.put("{mediaid}", intentParams.getMediaid() == null ? "" : intentParams.getMediaid());
        pairs.put("{page}", "1");
        pairs.put("{pagesize}", "200"); 	//每页item数
        pairs.put("{timestamp}", String.valueOf(ServerTimeUtils.getCurrentTimeInLong() / 1000L));
        String sign = DetailUtils.signParams(pairs);
        pairs.put("{sign}", sign);
        String goodsUrl = UrlBuilder.build(url, pairs);
        Logger.logDebug("jsonSortMd5", "CommonDetailRecComponent Detail-package_media_goodss-Api url=====" + goodsUrl);
        final String goodsMediaid = intentParams.getMediaid();
        fetch("Detail-package_media_goodss-Api", isRefresh ? 0 : 120,
                (DetailGoodsSonData goodsData) -> {
                    // Uses the same filter as the recommend callback: null passes, and another
                    // mediaid is dropped.
                    if (goodsData == null || TextUtils.equals(goodsData.getMediaid(), goodsMediaid)) {
                        postGoodsUpdate(goodsData);
                    }
                },
                goodsUrl, goodsMediaid);
        pairs.clear();
    }

    /**
     * Posts the goods data to the view builder on the main thread.
     *
     * @param goodsData
     */
    private void postGoodsUpdate(final DetailGoodsSonData goodsData) {
        // Runs on mainHandler's thread. Data for a detail other than the current intentParams is
        // discarded, while null still reaches the builder.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (goodsData != null && goodsData.isNoThisDetail(intentParams)) {
                    return;
                }
                Logger.logDebug("CommonDetailRecComponent", "updateDetailGoodsData=====" + String.valueOf(goodsData));
                ((CommonDetailRecViewBuilder) builder).updateGoodsSon(goodsData);
            }
        });
    }

    /**
     * Posts the recommend data to the view builder on the main thread.
     *
     * @param contentData
     */
    private void postRecommendUpdate(final DetailContentData contentData) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Uses the same rule as postGoodsUpdate: null is forwarded, and data for another
                // detail is dropped.
                if (contentData != null && contentData.isNoThisDetail(intentParams)) {
                    return;
                }
                Logger.logDebug("CommonDetailRecComponent", "updateDetailRecommendData=====" + String.valueOf(contentData));
                ((CommonDetailRecViewBuilder) builder).updateContent(contentData);
            }
        });
    }

    @Override
    public void setIntentParams(IntentParamData intentParams) {
        super.setIntentParams(intentParams);
    }

    @Override
    public String getName() {
        return "TV-CommonDetailRecComponent";
    }

    public void handleDetailData(DetailRecPayload payload) {

    }

    @Override
    public void destroy() {
        // Releases the two event names used in the constructor, then destroys the builder last.
        super.destroy();
        sendUpdate("detail_data_secsses_visible");
        sendUpdate("detail_series_click");
        ((CommonDetailRecViewBuilder) builder).destroy();
    }

    @Override
    public void onEvent(String eventType, Object data) {
        Logger.logDebug("onEvent", String.format("eventType = %s ", eventType));
        // detail_series_click data goes to onCommand unchanged. detail_data_secsses_visible data
        // must be a DetailEventSeriesPramter, or the cast throws. Other event types are ignored.
        switch (eventType) {
            case "detail_series_click":
                ((CommonDetailRecViewBuilder) builder).onCommand(eventType, data);
                break;
            case "detail_data_secsses_visible":
                DetailEventSeriesPramter pramter = (DetailEventSeriesPramter) data;
                ((CommonDetailRecViewBuilder) builder).onSeriesParamChanged(pramter);
                break;
        }
    }

    @Override
    public boolean handleEvent(String eventType, Object data) {
        // For detail_goods_update, goods are reloaded first with isRefresh true. Every non-null
        // event type, including that one, then goes to the builder's onCommand, and its answer is
        // returned.
        if (eventType != null) {
            switch (eventType) {
                case "detail_goods_update":
                    loadGoodsData(true);
                    break;
            }
            return ((CommonDetailRecViewBuilder) builder).onCommand(eventType, data);
        } else {
            return false;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return ((CommonDetailRecViewBuilder) builder).onKeyDown(keyCode, event);
    }

    @Override
    public boolean isFocusIntercepted() {
        // Reports interception exactly when the builder's list is empty.
        return ((CommonDetailRecViewBuilder) builder).isListEmpty();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A null intent changes nothing. Otherwise intentParams is refreshed first, and
        // loadRecommend(null) then starts from a fresh CommonDetailRecData.
        if (intent == null) {
            return;
        }
        applyIntentParams(intent);
        loadRecommend(null);
    }

    private void applyIntentParams(Intent intent) {
        Bundle bundle = intent.getBundleExtra("cloud_epg_page_bundle_param");
        // intentParams is replaced only when the bundle holds the param key; otherwise the
        // previous value stays and loadRecommend reuses it. When detail_updata_max is present,
        // detail_newintent is not checked; refreshWithSeriesFlag(true) runs only when
        // detail_updata_max is true, and detail_newintent alone triggers
        // refreshWithSeriesFlag(false).
        if (bundle != null && bundle.containsKey("cloud_epg_bundle_intent_param_key")) {
            intentParams = ((IntentParamData) bundle.getSerializable("cloud_epg_bundle_intent_param_key"));
            if (bundle.containsKey("detail_updata_max")) {
                boolean isMax = bundle.getBoolean("detail_updata_max", false);
                if (isMax) {
                    ((CommonDetailRecViewBuilder) builder).refreshWithSeriesFlag(isMax);
                }
            } else if (bundle.containsKey("detail_newintent")) {
                ((CommonDetailRecViewBuilder) builder).refreshWithSeriesFlag(false);
            }
        }
    }
}
