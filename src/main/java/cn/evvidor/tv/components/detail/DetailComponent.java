/*
 * Loads the detail page's content and series data for the current intent parameters and hands the
 * results to the CommonDetailViewBuilder. loadDetail builds one signed content URL and one series
 * URL and passes each to fetch under a handler name from getApiHandlers. Each handler's buildUrl
 * creates a placeholder bean from the media id. That placeholder is returned when parsing yields
 * nothing usable, and it is shown when the request fails, so the view always gets a bean. All view
 * updates are posted through uiHandler, and key, back, focus and event handling are delegated to
 * the builder.
 */
package cn.evvidor.tv.components.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import cn.evvidor.core.common.components.ApiHandler;
import cn.evvidor.core.common.components.BaseApiComponent;
import cn.evvidor.core.common.components.ResponseConverter;
import cn.evvidor.core.common.data.IntentParamData;
import cn.evvidor.entry.EntryConfig;
import cn.evvidor.kaibo.jni.ServerTimeUtils;
import cn.evvidor.tv.entity.DetailBasBean;
import cn.evvidor.tv.entity.DetailContentBean;
import cn.evvidor.tv.entity.DetailSeriesBean;
import cn.evvidor.tv.utils.DetailUtils;
import cn.evvidor.tv.utils.UrlBuilder;
import cn.evvidor.core.common.focus.Logger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.common.collect.ImmutableList;

import java.util.LinkedHashMap;

public class DetailComponent extends BaseApiComponent<CommonDetailViewBuilder, DetailRecPayload, CommonDetailData> {
    /**
     * A Handler built with no Looper binds to the constructing thread's Looper, so posted view
     * updates run on that thread even when results arrive from network callbacks.
     */
    private Handler uiHandler = new Handler();

    @Override
    public void setStyle(DetailRecPayload info) {
        onDetailInfo(info);
    }

    @Override
    public void setData(CommonDetailData data) {
        // Null is accepted here; loadDetail replaces it with a fresh CommonDetailData.
        loadDetail(data);
    }

    public DetailComponent(Context context) {
        super(context);
        ((CommonDetailViewBuilder) builder).setRequester(this);
        sendEvent("detail_goodsize");
    }

    @Override
    public ImmutableList<ApiHandler<?>> getApiHandlers() {
        // The handler names must match the keys passed to fetch in loadDetail, or the results are
        // not routed to these handlers.
        return ImmutableList.of(new ApiHandler<DetailContentBean>("Detail-Content-Api") {
            private DetailContentBean requestBean = null;

            @Override
            public String buildUrl(String... params) {
                // TODO 注意，为了避免出现数据为空的情况做了一个逻辑，所以自己创建数据
                //  当出错的时候 或者 viewBuilder 调显示的时候，它也有默认数据
                requestBean = new DetailContentBean(params[1], true);
                return params[0];
            }

            @Override
            public ResponseConverter<DetailContentBean> buildConverter() {
                return data -> parseResponse(data);
            }

            // Any non-null data object is accepted, even with empty fields; exceptions and a
            // missing envelope or data fall back to the placeholder from buildUrl.
            private DetailContentBean parseResponse(String data) {
                try {
                    Logger.logDebug("jsonSortMd5", "Detail-Content-Api =====" + data);
                    DetailBasBean<DetailContentBean> basBean = JSON.parseObject(data,
                            new TypeReference<DetailBasBean<DetailContentBean>>() {
                            });
                    if (basBean != null && basBean.getData() != null) {
                        // Stamps the requested media id on the parsed bean so the view can match
                        // the result to the request that produced it.
                        basBean.getData().setMediaidData(requestBean.getMediaid(), false);
                        return basBean.getData();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // TODO 注意，为了避免出现数据为空的情况做了一个逻辑，所以自己创建数据
                //  当出错的时候 或者 viewBuilder 调显示的时候，它也有默认数据
                return requestBean;
            }

            @Override
            protected void onFailure() {
                super.onFailure();
                // After the base failure handling, the placeholder from buildUrl is still
                // displayed so the content area is not left empty.
                showContent(requestBean);
            }

        }, new ApiHandler<DetailSeriesBean>("Detail-series-Api") {
            private DetailSeriesBean requestSeries = null;

            @Override
            protected String buildUrl(String... params) {
                // TODO 注意，为了避免出现数据为空的情况做了一个逻辑，所以自己创建数据
                //  当出错的时候 或者 viewBuilder 调显示的时候，它也有默认数据
                requestSeries = new DetailSeriesBean(params[1], true);
                return params[0];
            }

            @Override
            public ResponseConverter<DetailSeriesBean> buildConverter() {
                return data -> parseResponse(data);
            }

            private DetailSeriesBean parseResponse(String data) {
                try {
                    Logger.logDebug("jsonSortMd5", "Detail-series-Api =====" + data);
                    DetailBasBean<DetailSeriesBean> basBean = JSON.parseObject(data,
                            new TypeReference<DetailBasBean<DetailSeriesBean>>() {
                            });
                    // Unlike the content handler, a response only counts if its lists are non-null
                    // and non-empty; an empty series list yields the placeholder.
                    if (basBean != null && basBean.getData() != null &&
                            basBean.getData().getLists() != null && basBean.getData().getLists().size() > 0) {
                        basBean.getData().setMediaidData(requestSeries.getMediaid(), false);

                        return basBean.getData();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // TODO 注意，为了避免出现数据为空的情况做了一个逻辑，所以自己创建数据
                //  当出错的时候 或者 viewBuilder 调显示的时候，它也有默认数据
                return requestSeries;
            }

            @Override
            protected void onFailure() {
                super.onFailure();
                showSeries(requestSeries);
            }
        });
    }

    /**
     * Requests are only issued when intentParams is set; without it the builder gets the data and
     * showContent(null) is posted so the view can fall back to its default content.
     */
    public void loadDetail(CommonDetailData data) {
        // 数据不能为空，所以直接自己new 一个数据
        if (data == null) {
            data = new CommonDetailData();
        }
        if(data != null && intentParams != null) {
            // Existing param data on the caller's object is kept; intentParams only fills it when
            // missing.
            if (data.getParamData() == null) {
                data.setParamData(intentParams);
            }
            ((CommonDetailViewBuilder) builder).setDetailData(data);

            String url;
            LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
            // UrlBuilder replaces each brace placeholder with the matching map value; null ids
            // become empty strings so no literal placeholder remains.
            String detailUrl = "/api/query/package_media?ifext={ifext}&packageid={packageid}&mediaid={mediaid}&timestamp={timestamp}&sign={sign}";
            url = EntryConfig.getMediaApiUrl() + detailUrl;
            paramMap.put("{ifext}", 1 + "");
            paramMap.put("{packageid}", intentParams.getPackageId() != null ? intentParams.getPackageId() : "");
            paramMap.put("{mediaid}", intentParams.getMediaid() != null ? intentParams.getMediaid() : "");
            // The timestamp is server time in whole seconds, for example 1700000000123 ms becomes
            // "1700000000".
            paramMap.put("{timestamp}", String.valueOf(ServerTimeUtils.getCurrentTimeInLong() / 1000));
            // The sign is computed over the entries already in the insertion-ordered map, so it
            // must be put last, after every other parameter.
            paramMap.put("{sign}", DetailUtils.signParams(paramMap));
            url = UrlBuilder.build(url, paramMap);
            Logger.logDebug("jsonSortMd5", "Detail-Content-Api url=====" + url);
            fetch("Detail-Content-Api", 120, (DetailContentBean content) -> {
                showContent(content);
            }, url, intentParams.getMediaid());
            paramMap.clear();

            // The series URL is built from the raw ids, with no empty-string substitution for
            // nulls.
            url = DetailUtils.buildSeriesUrl(intentParams.getPackageId(), intentParams.getMediaid());
            Logger.logDebug("jsonSortMd5", "Detail-series-Api url=====" + url);
            // Content passes 120 and series passes 0 as fetch's second argument, so the two
            // requests are not configured alike.
            fetch("Detail-series-Api", 0, (DetailSeriesBean series) -> {
                showSeries(series);
            }, url, intentParams.getMediaid());
            paramMap.clear();
        }else {
            ((CommonDetailViewBuilder) builder).setDetailData(data);
            showContent(null);
        }
    }

    /**
     * Posting keeps builder calls off the network thread; content may be null, from the
     * no-intent-params branch.
     */
    private void showContent(DetailContentBean content) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ((CommonDetailViewBuilder) builder).showContent(content);
            }
        });
    }


    private void showSeries(DetailSeriesBean data) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ((CommonDetailViewBuilder) builder).showSeriesData(data);
            }
        });
    }

    @Override
    public void setIntentParams(IntentParamData intentParams) {
        super.setIntentParams(intentParams);
    }

    @Override
    public void destroy() {
        super.destroy();
        sendUpdate("detail_goodsize");
    }

    @Override
    public void onEvent(String key, Object data) {
        switch (key) {
            case "detail_goodsize":
                // The payload is cast to String, so a non-String value for this key throws
                // ClassCastException.
                String goodsSizeText = (String) data;
                ((CommonDetailViewBuilder) builder).setContentText(goodsSizeText);
                break;
        }
    }

    @Override
    public String getName() {
        return "TV-CommonDetailComponent";
    }

    @Override
    public boolean isBackIntercepted() {
        // handleBack(true) decides back interception, while isFocusIntercepted asks the same
        // method with false.
        boolean handle = ((CommonDetailViewBuilder) builder).handleBack(true);
        if (handle) return true;
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return ((CommonDetailViewBuilder) builder).onKeyDown(keyCode, event, false);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return ((CommonDetailViewBuilder) builder).dispatchKey(keyCode, event);
    }

    @Override
    public boolean isFocusIntercepted() {
        return ((CommonDetailViewBuilder) builder).handleBack(false);
    }

    @Override
    public boolean handleEvent(String key, Object data) {
        // A null key returns false without reaching the builder.
        return null != key ? ((CommonDetailViewBuilder) builder).onEvent(key, data) : false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        // With no intent, nothing is reloaded.
        if (intent == null) return;
        readIntentParam(intent);
        // Passing null makes loadDetail start from a fresh CommonDetailData, so the previous
        // page's detail data is not reused.
        loadDetail(null);
    }

    private void readIntentParam(Intent intent) {
        Bundle bundle = intent.getBundleExtra("cloud_epg_page_bundle_param");
        // Without the bundle, or without the param key inside it, intentParams keeps its old value
        // and the reload uses the previous parameters.
        if (bundle == null) return;
        if (bundle.containsKey("cloud_epg_bundle_intent_param_key")) {
            intentParams = (IntentParamData) bundle.getSerializable("cloud_epg_bundle_intent_param_key");
            // The explicit update-max flag takes precedence; the new-intent marker alone reloads
            // with false.
            if (bundle.containsKey("detail_updata_max")) {
                boolean isUpdateMax = bundle.getBoolean("detail_updata_max", false);
                ((CommonDetailViewBuilder) builder).reloadData(isUpdateMax);
            } else if (bundle.containsKey("detail_newintent")) {
                ((CommonDetailViewBuilder) builder).reloadData(false);
            }
        }
    }

    public void onDetailInfo(DetailRecPayload detailRecPayload) {
    }

    @Override
    public short getPriority() {
        return ((CommonDetailViewBuilder) builder).getDetailCode();
    }
}
