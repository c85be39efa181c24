/*
 * Drives a TV detail page: it builds signed HTTP requests for the play-auth URL, goods lists, live
 * authentication, viewer counts, series refreshes and a keyword list, and posts each parsed result
 * (or a fallback) into a MutableLiveData. The constructor subscribes the view to most of these
 * LiveData objects, so responses arriving on HTTP threads reach the view's callbacks on the main
 * thread. initWithParams must run first, because it stores intentParam and creates requestEntity,
 * which later requests and setContent depend on. setContent joins an IM chat room through JNI when
 * the content carries a numeric room id. onDestroy and clearContent share releaseResources, which
 * cancels the pending series refresh, resets the LiveData, leaves the room and stops the idle
 * monitor.
 */
package cn.evvidor.tv.components.detail;

import android.os.Handler;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import cn.evvidor.core.common.data.IntentParamData;
import cn.evvidor.core.common.http.HttpCallback;
import cn.evvidor.core.common.http.HttpManager;
import cn.evvidor.entry.EntryConfig;
import cn.evvidor.entry.GoodsToken;
import cn.evvidor.kaibo.jni.JNIInterface;
import cn.evvidor.kaibo.jni.ServerTimeUtils;
import cn.evvidor.tv.AppInitializer;
import cn.evvidor.tv.api.BasePresenter;
import cn.evvidor.tv.api.DetailPageView;
import cn.evvidor.tv.api.GoodsTokenCallback;
import cn.evvidor.tv.api.appointment.OrderManager;
import cn.evvidor.tv.config.AppConfig;
import cn.evvidor.tv.entity.BaseResponseBean;
import cn.evvidor.tv.entity.DetailBasBean;
import cn.evvidor.tv.entity.DetailContentBean;
import cn.evvidor.tv.entity.DetailCtripEntity;
import cn.evvidor.tv.entity.DetailGoodsListItem;
import cn.evvidor.tv.entity.DetailGoodsSon;
import cn.evvidor.tv.entity.DetailGoodsSonData;
import cn.evvidor.tv.entity.DetailGoodsSonItem;
import cn.evvidor.tv.entity.DetailMessage;
import cn.evvidor.tv.entity.DetailPlayerLiveData;
import cn.evvidor.tv.entity.DetailRecEnum;
import cn.evvidor.tv.entity.DetailRequestEntity;
import cn.evvidor.tv.entity.DetailSeriesBean;
import cn.evvidor.tv.entity.DetailSeriesItem;
import cn.evvidor.tv.entity.KeyCikusData;
import cn.evvidor.tv.entity.LiveAuthenBean;
import cn.evvidor.tv.entity.PeopleSizeData;
import cn.evvidor.tv.entity.PricesItem;
import cn.evvidor.tv.entity.ReserveBean;
import cn.evvidor.tv.im.ImMessageManager;
import cn.evvidor.tv.utils.DetailUtils;
import cn.evvidor.tv.utils.IdleMonitor;
import cn.evvidor.tv.utils.RandomUtils;
import cn.evvidor.tv.utils.SpUtils;
import cn.evvidor.tv.utils.UrlBuilder;
import cn.evvidor.core.common.focus.Logger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Presenter bound to a DetailPageView through the inherited view field; each public request method
 * starts an asynchronous HTTP call and never returns its result directly.
 */
public class DetailTaoBaoPresenter extends BasePresenter<DetailPageView> {
    /**
     * Receives either a parsed goods-son payload or a fallback; the fallback is a placeholder
     * built with the media id, or null when requestSeriesGoods rejects its input.
     */
    private MutableLiveData<DetailGoodsSonData> goodsSonLiveData = new MutableLiveData<>();
    private MutableLiveData<List<DetailGoodsListItem>> goodsListLiveData = new MutableLiveData<>();
    /**
     * Holds the last play-auth result, including the fallback object; findSeriesId reads the
     * played series from its current value.
     */
    private MutableLiveData<DetailPlayerLiveData> playerLiveData = new MutableLiveData<>();
    private MutableLiveData<DetailSeriesBean> seriesLiveData = new MutableLiveData<>();
    /**
     * Its current value is what isAuthen2 reads, so it must have received a bean before that
     * method can return true.
     */
    private MutableLiveData<LiveAuthenBean> liveAuthenLiveData = new MutableLiveData<>();
    private MutableLiveData<PeopleSizeData> peopleSizeLiveData = new MutableLiveData<>();
    /**
     * Not observed in the constructor; callers subscribe through getKeyCikusLiveData, and
     * postKeyCikus never posts null into it.
     */
    private MutableLiveData<KeyCikusData> keyCikusLiveData = new MutableLiveData<>();
    /**
     * Created in requestDetail; setContent and onSeriesLoaded call it, so they need initWithParams
     * to have run.
     */
    DetailRequestEntity requestEntity;
    private IntentParamData intentParam;
    private DetailContentBean content;
    /**
     * Set when a play request is sent and reset to null by publishPlayerLive, so after a failed
     * request getVideoId returns null.
     */
    private String videoId;
    /**
     * Null from the start of each requestGoodsToken call until its callback delivers a token.
     */
    private GoodsToken goodsToken;
    private DetailSeriesItem selectedSeries;
    /**
     * Three counters indexed by vote; setTally writes them and sumTallies adds them.
     */
    private Integer[] tallies = new Integer[]{0, 0, 0};
    /**
     * Created with the no-argument constructor, so it runs its posts on the Looper of the thread
     * that builds the presenter.
     */
    private Handler handler = new Handler();
    /**
     * Debounce flag for scheduleSeriesUpdate; true from scheduling until the runnable has sent its
     * request or the presenter releases.
     */
    private boolean messagePending;
    /**
     * Kept so releaseResources can remove a series refresh that has not run yet.
     */
    private Runnable pendingRunnable;
    private CommonDetailData commonData;
    /**
     * Zero means no chat room has been joined; setContent sets it and leaveChatRoom resets it to
     * zero.
     */
    private long liveRoomId;

    /**
     * Binds six of the seven LiveData fields to the view's lifecycle owner, so updates reach the
     * view only while that owner is active and the observers are dropped once it is destroyed.
     */
    public DetailTaoBaoPresenter(DetailPageView view) {
        super(view);
        goodsSonLiveData.observe(view.getLifecycleOwner(), goodsSonData -> {
            postGoodsSon(goodsSonData);
        });
        goodsListLiveData.observe(view.getLifecycleOwner(), goodsListItems -> {
            postGoodsList(goodsListItems);
        });
        playerLiveData.observe(view.getLifecycleOwner(), data -> {
            postPlayerLive(data);
        });
        seriesLiveData.observe(view.getLifecycleOwner(), data -> {
            postSeries(data);
        });

        liveAuthenLiveData.observe(view.getLifecycleOwner(), data -> {
            postLiveAuthen(data);
        });

        peopleSizeLiveData.observe(view.getLifecycleOwner(), data -> {
            postPeopleSize(data);
        });
    }

    private void postGoodsSon(DetailGoodsSonData data) {
        view.onGoodsSon(data);
    }

    private void postGoodsList(List<DetailGoodsListItem> data) {
        view.onGoodsListLoaded(data);
    }

    private void postPlayerLive(DetailPlayerLiveData data) {
        view.onPlayerLive(data);
    }

    private void postSeries(DetailSeriesBean data) {
        view.onSeries(data);
    }

    private void postLiveAuthen(LiveAuthenBean data) {
        view.onLiveAuth(data);
    }


    private void postPeopleSize(PeopleSizeData data) {
        view.onPeopleSize(data);
    }

    /**
     * Returns false only when no series is selected; true means the play request was started, not
     * that it succeeded.
     */
    public boolean playCurrentSeries() {
        final DetailSeriesItem detailSeriesItem = getSelectedSeries();
        if (detailSeriesItem == null) {
            return false;
        }
        requestPlayerUrl(detailSeriesItem);
        return true;
    }

    /**
     * Resolves a video id for the series, signs a play-auth request, and posts exactly one
     * DetailPlayerLiveData per call: the parsed response on success, or the prepared fallback on
     * any other path.
     */
    public void requestPlayerUrl(DetailSeriesItem detailSeriesItem) {
        // The fallback carries the requested series and a default error code, and is posted
        // unchanged whenever no usable response arrives.
        final DetailPlayerLiveData playerLive = new DetailPlayerLiveData();
        playerLive.setDetailSeriesItem(detailSeriesItem);
        playerLive.setErrorCode(-100000006);

        // Without a series or intent parameters no request can be signed, so the fallback is
        // posted immediately.
        if (detailSeriesItem == null || intentParam == null) {
            publishPlayerLive(playerLive);
            return;
        }
        String text = detailSeriesItem.toString();
        Logger.logDebug("requestPlayerUrl", "url=====" + text);
        final String uid = String.valueOf(SpUtils.getLong("uid", 0L));
        String videoid = null;
        // The first video's id is preferred; when there are no videos, a non-null getGaskets()
        // lets getGasket() supply the id, otherwise the fallback is posted with a different error
        // code.
        if (detailSeriesItem.getVideos() != null && detailSeriesItem.getVideos().size() > 0) {
            videoid = detailSeriesItem.getVideos().get(0).getVideoid();
        } else if (detailSeriesItem.getGaskets() == null) {
            playerLive.setErrorCode(-100000004);
            publishPlayerLive(playerLive);
            return;
        } else {
            videoid = detailSeriesItem.getGasket();
        }

        playerLive.setVideoid(videoid);
        playerLive.setName(content != null ? content.getName() : "未知");
        // A missing series id is sent as the literal text "null" rather than an empty value.
        String sid = detailSeriesItem.getSeriesid() != null ? detailSeriesItem.getSeriesid() : "null";
        final String vid = videoid;
        // Stored before the request, so getVideoId reports the id while the request is in flight.
        videoId = vid;
        String url = EntryConfig.getPlayAuthUrl();
        // Each {name} placeholder is replaced by UrlBuilder.buildUrl from the map entry with the
        // same key.
        String fixUrl = "/playauth/v1?appid={appid}&channelid={channelid}&projectid={projectid}&epgid={epgid}&uid={uid}&tid={tid}&sessid={sessid}&packageid={packageid}&mediaid={mediaid}&sid={sid}&vid={vid}&version={version}&timestamp={timestamp}&nonce={nonce}&sign={sign}&token={token}";
        url = url + fixUrl;
        // LinkedHashMap keeps insertion order, so md5OfValues sees the entries in the order they
        // are put.
        LinkedHashMap<String, String> values = new LinkedHashMap<>();
        // Server time in milliseconds divided down to whole seconds, e.g. 5000123 ms becomes
        // "5000".
        values.put("{timestamp}", String.valueOf(ServerTimeUtils.getCurrentTimeInLong() / 1000));
        values.put("{channelid}", String.valueOf(AppConfig.clientCode));
        values.put("{epgid}", AppConfig.buildNumber != null ? AppConfig.buildNumber : "");
        // Combined entry, e.g. appKey "k" and uid "42" give "k-42-0"; a uid missing from SpUtils
        // falls back to 0.
        values.put("{tid-uid-sessid}", AppConfig.appKey + "-" + uid + "-0");
        values.put("{secret}", DetailUtils.getSignKey());
        values.put("{mediaid}", intentParam.getMediaid() != null ? intentParam.getMediaid() : "");
        values.put("{vid}", vid);
        values.put("{sid}", sid);
        // A fresh 12-character random nonce per request, so two requests in the same second still
        // differ.
        values.put("{nonce}", RandomUtils.randomString(12));
        // the sign covers only the entries added above
        values.put("{sign}", DetailUtils.md5OfValues(values));
        // Null config values become empty strings, so no placeholder is filled with the text
        // "null".
        values.put("{token}", AppConfig.token != null ? AppConfig.token : "");
        values.put("{appid}", String.valueOf(AppConfig.maxItems));
        values.put("{projectid}", String.valueOf(AppConfig.protocolVersionCode));
        values.put("{uid}", uid);
        values.put("{tid}", AppConfig.appKey != null ? AppConfig.appKey : "");
        values.put("{sessid}", "0");
        values.put("{packageid}", AppConfig.channelId != null ? AppConfig.channelId : "");
        values.put("{version}", AppConfig.versionName != null ? AppConfig.versionName : "");
        url = UrlBuilder.buildUrl(url, values);
        // stripQuery drops everything after '?', so the token and sign never reach the log.
        String logLine = detailSeriesItem.getSeektime() + "===url=====" + stripQuery(url);
        Logger.logDebug("requestPlayerUrl", logLine);
        values.clear();
        // A pending seek position moves onto the fallback and the item's seektime is reset to 0,
        // so the seek is applied to this play request only and not repeated on the next.
        if (detailSeriesItem.getSeektime() > 0) {
            playerLive.setSeektime(detailSeriesItem.getSeektimeNew());
            detailSeriesItem.setSeektime(0);
        }
        HttpManager.getInstance().getWithCache(url, 0, new HttpCallback() {
            @Override
            public void onResponse(Call call, String response) {
                if (response != null) {
                    try {
                        DetailPlayerLiveData data = JSON.parseObject(response, DetailPlayerLiveData.class);
                        if (data == null) {
                            publishPlayerLive(playerLive);
                            return;
                        }
                        // The parsed response is overwritten with the request-side seek, series,
                        // video id and name, so observers see the values that were asked for.
                        if (playerLive.getSeektime() > 0) {
                            data.setSeektime(playerLive.getSeektime());
                        }
                        data.setDetailSeriesItem(playerLive.getDetailSeriesItem());
                        data.setVideoid(playerLive.getVideoid());
                        data.setName(playerLive.getName());
                        // Posted directly rather than through publishPlayerLive, so videoId keeps
                        // the id on success.
                        playerLiveData.postValue(data);
                    } catch (Exception e) {
                        publishPlayerLive(playerLive);
                    }
                } else {
                    publishPlayerLive(playerLive);
                }
            }

            @Override
            public void onFailure(Call call) {
                publishPlayerLive(playerLive);
            }
        });
    }

    /**
     * Failure-side publish: it posts the fallback and clears videoId.
     */
    private void publishPlayerLive(DetailPlayerLiveData data) {
        playerLiveData.postValue(data);
        videoId = null;
    }

    // keeps query parameters such as tokens out of the log
    private static String stripQuery(String url) {
        if (url == null) {
            return null;
        }
        int index = url.indexOf('?');
        return index >= 0 ? url.substring(0, index) : url;
    }

    /**
     * Shared by both goods requests: the fallback is built with the flag true, while a parsed
     * payload is tagged with the same media id and the flag false through setMediaidData.
     */
    private void requestGoodsSon(String url, final String mediaid) {
        final DetailGoodsSonData goodsSonData = new DetailGoodsSonData(mediaid, true);
        HttpManager.getInstance().getWithCache(url, 0, new HttpCallback() {
            @Override
            public void onResponse(Call call, String response) {
                if (response != null) {
                    try {
                        DetailGoodsSon son = JSON.parseObject(response, DetailGoodsSon.class);
                        // A payload is accepted only when it has data and a non-null lists field;
                        // otherwise the fallback is posted.
                        if (son == null || son.getData() == null || son.getData().getLists() == null) {
                            publishGoodsSon(goodsSonData);
                            return;
                        }
                        son.getData().setMediaidData(goodsSonData.getMediaid(), false);
                        goodsSonLiveData.postValue(son.getData());
                    } catch (Exception e) {
                        publishGoodsSon(goodsSonData);
                    }
                } else {
                    publishGoodsSon(goodsSonData);
                }
            }

            @Override
            public void onFailure(Call call) {
                publishGoodsSon(goodsSonData);
            }
        });
    }

    /**
     * Posts null instead of the placeholder when the series or intent parameters are missing, so
     * observers of goodsSonLiveData must handle both null and the placeholder.
     */
    public void requestSeriesGoods(DetailSeriesItem detailSeriesItem) {
        if (detailSeriesItem == null || intentParam == null) {
            publishGoodsSon(null);
            return;
        }
        // A missing series id is replaced by a fixed literal id before signing.
        String sid = detailSeriesItem.getSeriesid() != null ? detailSeriesItem.getSeriesid() : "10019364";
        String url = EntryConfig.getMediaApiUrl() + "/api/query/package_media/series_goodss?ifext={ifext}&packageid={packageid}&mediaid={mediaid}&seriesid={seriesid}&timestamp={timestamp}&sign={sign}";
        LinkedHashMap<String, String> values = new LinkedHashMap<>();
        values.put("{ifext}", "1");
        values.put("{packageid}", intentParam.getPackageId() != null ? intentParam.getPackageId() : "");
        values.put("{mediaid}", intentParam.getMediaid() != null ? intentParam.getMediaid() : "");
        values.put("{seriesid}", sid);
        values.put("{timestamp}", String.valueOf(ServerTimeUtils.getCurrentTimeInLong() / 1000));
        // The sign is computed over the five entries put before it, so it is added last.
        values.put("{sign}", DetailUtils.signParams(values));
        url = UrlBuilder.buildUrl(url, values);
        Logger.logDebug("jsonSortMd5", "updateGoods url=====" + url);
        values.clear();
        // Tags the result with the series item's media id, which can differ from intentParam's.
        requestGoodsSon(url, detailSeriesItem.getMediaid());
    }

    /**
     * Fetches only the first page, with at most 200 goods, and dereferences intentParam without a
     * check, so it expects initWithParams to have set it.
     */
    public void requestPackageGoods() {
        LinkedHashMap<String, String> values = new LinkedHashMap<>();
        String url = EntryConfig.getMediaApiUrl() + "/api/query/package_media_goodss?ifext={ifext}&packageid={packageid}&mediaid={mediaid}&page={page}&pagesize={pagesize}&timestamp={timestamp}&sign={sign}";
        values.put("{ifext}", "1");
        values.put("{packageid}", intentParam.getPackageId() != null ? intentParam.getPackageId() : "");
        values.put("{mediaid}", intentParam.getMediaid() != null ? intentParam.getMediaid() : "");
        values.put("{page}", "1");
        values.put("{pagesize}", "200");
        values.put("{timestamp}", String.valueOf(ServerTimeUtils.getCurrentTimeInLong() / 1000));
        values.put("{sign}", DetailUtils.signParams(values));
        url = UrlBuilder.buildUrl(url, values);
        Logger.logDebug("jsonSortMd5", "CommonDetailRecComponent Detail-package_media_goodss-Api url=====" + url);
        values.clear();
        requestGoodsSon(url, intentParam.getMediaid());
    }

    private void publishGoodsSon(DetailGoodsSonData data) {
        goodsSonLiveData.postValue(data);
    }

    /**
     * Looks up details for every goods id in one POST: ids 7, 9 and 12 are joined into "7,9,12"
     * and sent as {"goods_id":"7,9,12"}. Null, missing or empty input posts null without a
     * request.
     */
    public void updateGoodsItems(DetailGoodsSonData data) {

        if (data == null || data.getLists() == null || data.getLists().size() == 0) {
            postEmptyGoodsList();
            return;
        }


        List<DetailGoodsSonItem> lists = data.getLists();
        String url = EntryConfig.getApiUrl();
        url = url + "/api/mall/goods/batchinfo";
        StringBuffer sb = new StringBuffer();
        sb.append(lists.get(0).getGoodsid());
        for (int i = 1; i < lists.size(); i++) {
            sb.append(",");
            sb.append(lists.get(i).getGoodsid());
        }
        JSONObject body = new JSONObject();
        body.put("goods_id", sb.toString());
        Logger.logDebug(String.valueOf(54007), "updateGoodsItem url=====" + url);
        Logger.logDebug(String.valueOf(54007), "updateGoodsItem body=====" + body.toJSONString());
        HttpManager.getInstance().postJsonWithCache(url, 120, body.toJSONString(), new HttpCallback() {
            @Override
            public void onResponse(Call call, String response) {
                if (response != null) {
                    try {
                        Logger.logDebug(String.valueOf(54007), "updateGoodsItem response=====" + response);
                        DetailBasBean<List<DetailGoodsListItem>> dataBean = JSON.parseObject(response, new TypeReference<DetailBasBean<List<DetailGoodsListItem>>>() {
                        });
                        if (dataBean != null) {
                            // The filtering runs before the emptiness check, so the check sees the
                            // list as removeInvalidGoods leaves it.
                            DetailUtils.removeInvalidGoods(dataBean.getData());
                        }

                        // Every unusable outcome posts null, so the goods-list observer treats
                        // null as "no goods".
                        if (dataBean == null || dataBean.getData() == null || dataBean.getData().size() == 0) {
                            postEmptyGoodsList();
                            return;
                        }
                        goodsListLiveData.postValue(dataBean.getData());
                    } catch (Exception e) {
                        postEmptyGoodsList();
                    }
                } else {
                    postEmptyGoodsList();
                }
            }

            @Override
            public void onFailure(Call call) {
                postEmptyGoodsList();
            }
        });
    }

    /**
     * Posts the user id, token, app key, media id and the content's pay type; getMediaId and
     * getPayType fall back to null and 0 when intent parameters or content are missing.
     */
    public void requestLiveAuthen() {
        String url = EntryConfig.getTermApiUrl() + "/api/content";
        JSONObject body = new JSONObject();
        long userId = AppConfig.userId;
        body.put("userId", userId);
        body.put("token", AppConfig.token);
        body.put("tid", AppConfig.appKey);
        body.put("contentId", getMediaId());
        body.put("type", 1);
        body.put("payType", getPayType());

        // the logged copy leaves out the token
        JSONObject logBody = new JSONObject();
        logBody.putAll(body);
        logBody.remove("token");
        Logger.logDebug(String.valueOf(54007), "updataLiveAuthen url=====" + url);
        Logger.logDebug(String.valueOf(54007), "updataLiveAuthen body=====" + logBody.toJSONString());

        HttpManager.getInstance().postJson(url, body.toJSONString(), new HttpCallback() {
            @Override
            public void onResponse(Call call, String response) {
                if (response != null) {
                    try {
                        Logger.logDebug(String.valueOf(54007), "updataLiveAuthen response=====" + response);
                        DetailBasBean<LiveAuthenBean> dataBean = JSON.parseObject(response, new TypeReference<DetailBasBean<LiveAuthenBean>>() {
                        });
                        // On any failure path nothing is posted, so liveAuthenLiveData keeps its
                        // previous value and isAuthen2 keeps its previous answer.
                        if (dataBean == null || dataBean.getData() == null) {
                            postLiveAuthenFailure();
                            return;
                        }
                        liveAuthenLiveData.postValue(dataBean.getData());
                    } catch (Exception e) {
                        postLiveAuthenFailure();
                    }
                } else {
                    postLiveAuthenFailure();
                }
            }

            @Override
            public void onFailure(Call call) {
                postLiveAuthenFailure();
            }
        });
    }

    /**
     * Builds an unsigned query by appending raw values instead of using the placeholder map;
     * roomid is 0 until setContent has parsed a room id. loadDetailData calls it once and again on
     * each idle callback.
     */
    public void requestPeopleSize() {
        String url = EntryConfig.getHttpLogUrl() + "/v1/term/live_stat?";
        StringBuffer sb = new StringBuffer(url);
        sb.append("liveid=");
        sb.append(getMediaId());
        sb.append("&tid=");
        sb.append(AppConfig.appKey);
        sb.append("&uid=");
        sb.append(AppConfig.userId);
        sb.append("&chnid=");
        sb.append(AppConfig.clientCode);
        sb.append("&appid=");
        sb.append(AppConfig.maxItems);
        sb.append("&roomid=");
        sb.append(liveRoomId);

        String mUrl = sb.toString();
        Logger.logDebug(String.valueOf(54007), "updataPeopleSize url=====" + mUrl);

        HttpManager.getInstance().getWithCache(mUrl, 0, new HttpCallback() {
            @Override
            public void onResponse(Call call, String response) {
                if (response != null) {
                    try {
                        Logger.logDebug(String.valueOf(54007), "updataPeopleSize response=====" + response);
                        PeopleSizeData data = JSON.parseObject(response, new TypeReference<PeopleSizeData>() {
                        });
                        if (data == null) {
                            postPeopleSizeFailure();
                            return;
                        }
                        peopleSizeLiveData.postValue(data);
                    } catch (Exception e) {
                        postPeopleSizeFailure();
                    }
                } else {
                    postPeopleSizeFailure();
                }
            }

            @Override
            public void onFailure(Call call) {
                postPeopleSizeFailure();
            }
        });
    }

    /**
     * Debounces series refreshes: the first message schedules a fetch 1000 ms later and messages
     * arriving while one is pending are dropped, e.g. messages at 0 ms and 400 ms give one fetch
     * at 1000 ms that carries the first message.
     */
    public void scheduleSeriesUpdate(DetailMessage message) {
        if (!messagePending) {
            messagePending = true;
            handler.postDelayed(buildSeriesRunnable(message), 1000);
        }
    }

    /**
     * Stores the runnable in pendingRunnable before returning it, so releaseResources can cancel
     * it while it waits in the handler.
     */
    private Runnable buildSeriesRunnable(final DetailMessage message) {
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs on the handler thread and reads intentParam without a check, so intentParam
                // must still be set when the delay expires.
                String url = DetailUtils.buildSeriesUrl(intentParam.getPackageId(), intentParam.getMediaid());
                HttpManager.getInstance().getWithCache(url, 0, new HttpCallback() {
                    @Override
                    public void onResponse(Call call, String response) {
                        if (response != null) {
                            try {
                                Logger.logDebug("54007 jsonSortMd5", "updataSeriesData =====" + response);
                                DetailBasBean<DetailSeriesBean> dataBean = JSON.parseObject(response, new TypeReference<DetailBasBean<DetailSeriesBean>>() {
                                });
                                if (dataBean != null) {
                                    DetailSeriesBean detailSeriesBean = dataBean.getData();
                                    // A series list is posted only when it has at least one entry;
                                    // a null or empty list posts nothing, and a null envelope goes
                                    // to postSeriesFailure, which does nothing.
                                    if (detailSeriesBean != null && detailSeriesBean.getLists() != null && detailSeriesBean.getLists().size() > 0) {
                                        detailSeriesBean.setMediaidData(intentParam.getMediaid(), false);
                                        // Passes the series id of the last played item, which is
                                        // null when nothing has been played.
                                        message.isSeriesidNew(findSeriesId());
                                        detailSeriesBean.setDetailMessage(message);

                                        seriesLiveData.postValue(detailSeriesBean);
                                    }
                                } else {
                                    postSeriesFailure(null);
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        } else {
                            postSeriesFailure(null);
                        }
                    }

                    @Override
                    public void onFailure(Call call) {
                        postSeriesFailure(null);
                    }
                });
                // Cleared as soon as the request has been sent, not when it answers, so a new
                // refresh can be scheduled before the previous response arrives.
                messagePending = false;
            }
        };
        return pendingRunnable;
    }

    /**
     * Null is the single signal for "no goods" on every failure path of updateGoodsItems.
     */
    private void postEmptyGoodsList() {
        goodsListLiveData.postValue(null);
    }

    private void postLiveAuthenFailure() {

    }

    private void postPeopleSizeFailure() {

    }

    private void postSeriesFailure(DetailSeriesBean data) {
    }

    /**
     * Always returns true; addLike receives the content as it is, null included, whether or not
     * the like count was set.
     */
    public boolean setLikeClick(int likeClick) {
        DetailContentBean content = getContent();
        if (content != null) {
            content.setLikeclick(likeClick);
        }
        DetailDataRepository.getInstance().addLike(content);
        return true;
    }

    public void notifyViewRefresh() {
        if (view != null) {
            view.onRetry();
        }
    }

    public void notifyContentChanged(boolean fromApi, DetailContentBean content) {
        if (view != null) {
            view.onContentState(fromApi, content);
        }
    }

    /**
     * Serialises the current content with fastjson, or returns null when none is set.
     */
    public String getContentJson() {
        return content != null ? JSON.toJSONString(content) : null;
    }

    public IntentParamData getIntentParam() {
        return intentParam;
    }

    public String getMediaId() {
        if (intentParam != null && intentParam.getMediaid() != null) {
            return intentParam.getMediaid();
        }
        return null;
    }

    public boolean isVip() {
        return content == null ? false : content.isVip();
    }

    public boolean isAuthen2() {
        // This returns false until liveAuthenLiveData.getValue() yields a bean.
        return liveAuthenLiveData != null && liveAuthenLiveData.getValue() != null ? liveAuthenLiveData.getValue().isAuthen() : false;
    }

    public int getPayType() {
        return content != null ? content.getPaytype() : 0;
    }

    public String getSubId() {
        if (intentParam != null && intentParam.getSubid() != null) {
            return intentParam.getSubid();
        }
        return null;
    }

    /**
     * Parses the media id as a number and falls back to 54007 when it is missing or not numeric,
     * e.g. "123" gives 123 and "abc" gives 54007.
     */
    public long getMediaIdAsLong() {
        String mediaId = getMediaId();
        if (mediaId == null) {
            return 54007L;
        }
        try {
            return Long.valueOf(mediaId);
        } catch (Throwable e) {
            return 54007L;
        }
    }

    public String getImageUrl() {
        return content == null ? "" : content.getImageUrlNew();
    }


    /**
     * The order matters: intentParam must be stored before requestDetail and requestGoodsToken
     * read the media id, and getWindowLayout prefers commonData, which is set first.
     */
    public void initWithParams(CommonDetailData commonData, IntentParamData intentParam) {
        this.commonData = commonData;
        this.intentParam = intentParam;
        requestDetail();
        requestGoodsToken();
        view.onTabSelected(getWindowLayout());
    }

    /**
     * Runs the base teardown first, then the same release as clearContent.
     */
    @Override
    public void onDestroy(LifecycleOwner source) {
        super.onDestroy(source);
        releaseResources();
    }

    /**
     * Drops the current content, not the argument, and performs the full release, including
     * leaving the chat room.
     */
    public void clearContent(DetailContentBean content) {
        this.content = null;
        releaseResources();
    }

    /**
     * Uses setValue, so it must run on the main thread; observers that are still attached receive
     * null. peopleSizeLiveData is not reset and keeps its last value.
     */
    private void releaseResources() {
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
        messagePending = false;
        goodsSonLiveData.setValue(null);
        playerLiveData.setValue(null);
        goodsListLiveData.setValue(null);
        seriesLiveData.setValue(null);
        liveAuthenLiveData.setValue((LiveAuthenBean) null);
        keyCikusLiveData.setValue(null);
        leaveChatRoom();
        IdleMonitor.getInstance().release();
    }

    /**
     * Sends the leave only when a room was joined and then zeroes the id, so saveHistory followed
     * by onDestroy sends a single leave.
     */
    private void leaveChatRoom() {
        if (liveRoomId > 0) {
            JNIInterface.getInstance().clientSendChatroomOut(AppInitializer.getInstance().getJniHandle(), liveRoomId);
            liveRoomId = 0;
        }
    }

    /**
     * Each read copies selectedSeries into the content as the history series when the content has
     * no getHasseries value, so callers see the latest selection.
     */
    public DetailContentBean getContent() {
        if (content != null && content.getHasseries() == null) {
            content.setHistorySeries(selectedSeries);
        }
        return content;
    }

    /**
     * Keeps the selection even when no content exists yet; getContent applies it later.
     */
    public void setHistorySeries(DetailSeriesItem series) {
        selectedSeries = series;
        if (content != null) {
            content.setHistorySeries(series);
        }
    }

    public DetailSeriesItem getSelectedSeries() {
        return selectedSeries;
    }

    public void setOrderSeries(DetailSeriesItem seriesItem) {
        if (content != null) {
            content.setOrderSeries(seriesItem);
        }
    }

    /**
     * Needs content to be set whenever seriesItem is non-null. isOrder 1 reserves, any other value
     * cancels by media id and series id, and view.onState runs in every case, including a null
     * seriesItem.
     */
    public void orderSeries(DetailSeriesItem seriesItem, boolean fromUser) {
        if (seriesItem != null) {
            content.setOrderSeries(seriesItem);
            if (seriesItem.getIsOrder() == 1) {
                OrderManager.reserve(buildReserveBean(content), true);
            } else {
                OrderManager.cancelReserve(0, getMediaIdAsLong(), seriesItem.getSeriesidNew());
            }
        }
        if (view != null) {
            view.onState(fromUser);
        }

    }

    /**
     * Requires content.getOrderSeries() and its ext to be set, as orderSeries does just before the
     * call. The end stamp is the start stamp plus 1000*60*30 = 1,800,000.
     */
    public ReserveBean buildReserveBean(DetailContentBean content) {
        if (content != null) {
            ReserveBean reserveBean = new ReserveBean();
            reserveBean.setLiveStartDate(content.getOrderSeries().getExt().getReservetime());
            reserveBean.setLiveStartTimeStamp(content.getOrderSeries().getExt().getReservetsLong());
            reserveBean.setCurrTimeStamp(DetailUtils.getServerTime());
            reserveBean.setLid(content.getMediaid());
            reserveBean.setSid(content.getOrderSeries().getSeriesidNew());
            reserveBean.setLivestatus(0);
            reserveBean.setLiveEndTimeStamp(content.getOrderSeries().getExt().getReservetsLong() + 1000 * 60 * 30);
            reserveBean.setName(content.getOrderSeries().getName());
            reserveBean.setPosterFid(content.getOrderSeries().getImagUrl());
            reserveBean.setEpgId(AppConfig.channelId);
            reserveBean.setStoryPlot(content.getContent() != null ? content.getContent() : "");
            reserveBean.setDetailData(content);
            return reserveBean;
        }
        return null;
    }

    public void notifySeriesSelected(DetailSeriesItem seriesItem) {
        if (view != null) {
            view.onSeriesItem(seriesItem);
        }
    }

    public void onLiveStart(DetailSeriesItem seriesItem) {
        if (view != null) {
            view.onSeriesSelected(seriesItem);
        }
    }

    /**
     * Creates a new request entity on each call; its callback touches the view and starts
     * loadDetailData only while the view is still present.
     */
    private void requestDetail() {
        requestEntity = new DetailRequestEntity();
        requestEntity.retryData(2, new DetailCtripEntity.DetailCtripDataCallBack() {

            @Override
            public void dataCallBack(DetailCtripEntity detailCtripEntity) {
                if (view != null) {
                    view.onEmpty();
                    loadDetailData();
                }
            }
        });
    }

    /**
     * Starts the one-shot requests, then registers an idle listener that requests the viewer count
     * again; releaseResources releases the monitor.
     */
    private void loadDetailData() {
        requestLiveAuthen();
        requestPeopleSize();
        requestKeyCikus();
        IdleMonitor.getInstance().start(getMediaId(), new IdleMonitor.OnIdleListener() {
            @Override
            public void onIdle() {
                requestPeopleSize();
            }
        });
    }

    public MutableLiveData<KeyCikusData> getKeyCikusLiveData() {
        return keyCikusLiveData;
    }

    /**
     * Requests 10 entries for the current media id; the access token sits in the query, which is
     * why only stripQuery's result is logged.
     */
    private void requestKeyCikus() {
        String url = EntryConfig.getMediaApiUrl() + "/api/term/media/cikus?";
        StringBuffer sb = new StringBuffer(url);
        sb.append("accesstoken=");
        sb.append(AppConfig.token);
        sb.append("&mediaid=");
        sb.append(getMediaId());
        sb.append("&pagesize=");
        sb.append("10");
        String mUrl = sb.toString();
        Logger.logDebug(String.valueOf(54007), "updataKeyCikusData url=====" + stripQuery(mUrl));

        HttpManager.getInstance().getWithCache(mUrl, 0, new HttpCallback() {
            @Override
            public void onResponse(Call call, String response) {
                if (response != null) {
                    try {
                        Logger.logDebug(String.valueOf(54007), "updataKeyCikusData response=====" + response);
                        BaseResponseBean<KeyCikusData> responseBean = JSON.parseObject(response, new TypeReference<BaseResponseBean<KeyCikusData>>() {
                        });
                        if (responseBean == null) {
                            postKeyCikus(null);
                            return;
                        }
                        postKeyCikus(responseBean.getData());
                    } catch (Exception e) {
                        postKeyCikus(null);
                    }
                } else {
                    postKeyCikus(null);
                }
            }

            @Override
            public void onFailure(Call call) {
                postKeyCikus(null);
            }
        });
    }

    /**
     * Never posts null: a missing payload becomes an empty KeyCikusData, and a missing or empty
     * list gets local text added through addLocalText.
     */
    private void postKeyCikus(KeyCikusData data) {
        if (data == null) {
            data = new KeyCikusData();
        }
        if (data.getList() == null || data.getList().size() == 0) {
            data.addLocalText();
        }
        keyCikusLiveData.postValue(data);
    }

    @Override
    public void loadData() {

    }

    /**
     * Resets the token first, so getGoodsToken returns null until this media id's token arrives.
     */
    private void requestGoodsToken() {
        goodsToken = null;
        DetailGoodsQrHelper.getInstance().requestGoodsToken(getMediaId(), new GoodsTokenCallback() {
            @Override
            public void onGoodsTokenResult(GoodsToken token) {
                goodsToken = token;
            }
        });
    }

    public GoodsToken getGoodsToken() {
        return goodsToken;
    }

    /**
     * Records that detail content arrived, then parses the room id; a non-numeric id is ignored
     * and liveRoomId keeps its previous value. A positive id initialises IM messaging and joins
     * the room through JNI.
     */
    public void setContent(DetailContentBean content) {
        this.content = content;
        requestEntity.addCtripList(DetailRecEnum.Data_DetailContent);
        if (content != null) {
            String liveroomNew = content.getLiveroomNew();
            if (liveroomNew != null) {
                try {
                    liveRoomId = Long.valueOf(liveroomNew);
                } catch (Throwable e) {

                }
            }
        }
        if (liveRoomId > 0) {
            ImMessageManager.getInstance().init(view.getContext(), String.valueOf(liveRoomId), this.getMediaId());
            JNIInterface.getInstance().clientSendChatroomIn(AppInitializer.getInstance().getJniHandle(), liveRoomId);
        }
    }

    /**
     * Only records that series data arrived in requestEntity.
     */
    public void onSeriesLoaded(DetailSeriesBean seriesBean) {
        requestEntity.addCtripList(DetailRecEnum.Data_DetailSeries);
    }

    public String getVideoId() {
        return videoId;
    }

    /**
     * Returns "" instead of null when nothing has been played.
     */
    public String getSeriesId() {
        String seriesId = findSeriesId();
        return seriesId == null ? "" : seriesId;
    }

    /**
     * After releaseResources resets playerLiveData this returns null.
     */
    private String findSeriesId() {
        if (playerLiveData.getValue() != null) {
            DetailSeriesItem item = playerLiveData.getValue().getDetailSeriesItem();
            return item != null ? item.getSeriesid() : null;
        }
        return null;
    }

    public void notifyAttribute(String key, Object value) {
        if (view != null) {
            view.onEventData(key, value);
        }
    }

    /**
     * Adds the three counters, e.g. {2, 3, 4} gives 9, and converts through a string to Short; a
     * sum above 32767 makes Short.valueOf throw NumberFormatException.
     */
    public short sumTallies() {
        int sum = 0;
        for (int i = 0; i < tallies.length; i++) {
            int count = tallies[i];
            sum += count;
        }
        return Short.valueOf(String.valueOf(sum));
    }

    /**
     * vote must be 0, 1 or 2; any other index throws ArrayIndexOutOfBoundsException.
     */
    public void setTally(int vote, int count) {
        tallies[vote] = count;
    }

    /**
     * Indexes of 3 and above return 0, while a negative vote still throws.
     */
    public int getTally(int vote) {
        return vote < tallies.length ? tallies[vote] : 0;
    }

    public void notifyPosition(int period) {
        view.onCount(period);
    }

    /**
     * Stores the duration only on the selected series; nothing happens when none is selected.
     */
    public void updatePlayPosition(long duration) {
        if (selectedSeries != null) {
            selectedSeries.setDuration(duration);
        }
    }

    /**
     * Leaves the chat room first, then stores the content with the current selection applied
     * through getContent.
     */
    public void saveHistory() {
        leaveChatRoom();
        DetailDataRepository.getInstance().addRecord(getContent());
    }

    /**
     * Goes through getContent, so the history series is applied before the prices are read.
     */
    public List<PricesItem> getPrices2() {
        return getContent().getPrices();
    }

    /**
     * Defaults to true when no content is set.
     */
    public boolean isSeriesNameShown() {
        DetailContentBean content = getContent();
        if (content != null) {
            return content.isShowseriesname();
        }
        return true;
    }

    /**
     * True only when getWindowLayout returns 1.
     */
    public boolean isLandscapeLayout() {
        return getWindowLayout() == 1;
    }

    /**
     * commonData takes precedence over intentParam, and 0 is returned when neither is set.
     */
    private int getWindowLayout() {
        if (commonData != null) {
            return commonData.getWindowLayout();
        } else if (intentParam != null) {
            return intentParam.getWindowLayout();
        }
        return 0;
    }

    /**
     * Returns a fixed list of seven identical items, all sharing one tags list, so changing the
     * tags through one item changes every item.
     */
    public List<PricesItem> buildPrices() {
        List<PricesItem> prices = new ArrayList<>();
        List<String> tags = new ArrayList<>();
        tags.add("优惠");
        prices.add(new PricesItem("1", "19.00", "16.88", "包月30天观看", "限时优惠价，日均低于1元", tags, 30, 0));
        prices.add(new PricesItem("1", "19.00", "16.88", "包月30天观看", "限时优惠价，日均低于1元", tags, 30, 0));
        prices.add(new PricesItem("1", "19.00", "16.88", "包月30天观看", "限时优惠价，日均低于1元", tags, 30, 0));
        prices.add(new PricesItem("1", "19.00", "16.88", "包月30天观看", "限时优惠价，日均低于1元", tags, 30, 0));
        prices.add(new PricesItem("1", "19.00", "16.88", "包月30天观看", "限时优惠价，日均低于1元", tags, 30, 0));
        prices.add(new PricesItem("1", "19.00", "16.88", "包月30天观看", "限时优惠价，日均低于1元", tags, 30, 0));
        prices.add(new PricesItem("1", "19.00", "16.88", "包月30天观看", "限时优惠价，日均低于1元", tags, 30, 0));
        return prices;
    }
}
