/*
 * Builds the detail page's recommendation list, made of live-room goods, recommended media and
 * local films, and pushes it to a DetailView through LiveData. setRecData stores the
 * recommendation config and intent parameters, then retryLoadData fetches a DetailRecDataBean and
 * posts it to recDataLiveSource. switchMap turns that bean into combineRecData's result, which
 * buildRecommendList derives and the view receives. Later recommendation pages from
 * requestRecommend go through commonDataLive, and goods lists from requestGoodsInfo go through
 * goodsListLive. All three are observed with the view's lifecycle owner. setRecData must run
 * first, because the builders and requests dereference recData, intentParam and recDataBean.
 */
package cn.evvidor.tv.components.detail;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import cn.evvidor.core.common.data.IntentParamData;
import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.http.HttpCallback;
import cn.evvidor.core.common.http.HttpManager;
import cn.evvidor.entry.EntryConfig;
import cn.evvidor.kaibo.jni.ServerTimeUtils;
import cn.evvidor.tv.api.BasePresenter;
import cn.evvidor.tv.api.DetailView;
import cn.evvidor.tv.entity.DetailBasBean;
import cn.evvidor.tv.entity.DetailCommonData;
import cn.evvidor.tv.entity.DetailCommonDataFather;
import cn.evvidor.tv.entity.DetailContentBean;
import cn.evvidor.tv.entity.DetailContentData;
import cn.evvidor.tv.entity.DetailCtripEntity;
import cn.evvidor.tv.entity.DetailFilmListBean;
import cn.evvidor.tv.entity.DetailGoodsListData;
import cn.evvidor.tv.entity.DetailGoodsListItem;
import cn.evvidor.tv.entity.DetailGoodsSonData;
import cn.evvidor.tv.entity.DetailGoodsSonItem;
import cn.evvidor.tv.entity.DetailRecDataBean;
import cn.evvidor.tv.entity.DetailSeriesItem;
import cn.evvidor.tv.utils.DetailUtils;
import cn.evvidor.tv.utils.UrlBuilder;
import cn.evvidor.core.common.focus.Logger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

public class DetailRecPresenter extends BasePresenter<DetailView> {
    /**
     * Goods results, including placeholders and nulls, are delivered to view.onGoodsList.
     */
    private MutableLiveData<DetailGoodsListData> goodsListLive = new MutableLiveData<>();
    /**
     * Carries later recommendation pages built without title rows.
     */
    private MutableLiveData<DetailCommonDataFather> commonDataLive = new MutableLiveData<>();
    private final MutableLiveData<DetailRecDataBean> recDataLiveSource;
    /**
     * Derived from recDataLiveSource by switchMap; each new source value replaces the LiveData it
     * observes.
     */
    private final LiveData<DetailCommonDataFather> commonDataLiveResult;
    private DetailRecDataBean recDataBean;

    private IntentParamData intentParam;
    private CommonDetailRecData recData;
    private DetailSeriesItem seriesItem;
    private boolean localRecommend = false;

    /**
     * Used to add items to the lists as DetailCommonData entries.
     */
    DetailLayout listHelper = new DetailLayout();

    public boolean enabled = true;

    public IntentParamData getIntentParam() {
        return intentParam;
    }

    public DetailRecPresenter(DetailView view) {
        super(view);

        goodsListLive.observe(view.getLifecycleOwner(), this::notifyGoodsList);

        recDataLiveSource = new MutableLiveData<>();
        // Each bean posted by retryLoadData's callback triggers a fresh combineRecData call.
        commonDataLiveResult = Transformations.switchMap(recDataLiveSource, data -> loadRecLive(data));
        commonDataLiveResult.observe(view.getLifecycleOwner(), data -> notifyCommonLoaded(data));

        commonDataLive.observe(view.getLifecycleOwner(), data -> notifyCommonData(data));
    }

    private void notifyGoodsList(DetailGoodsListData goodsListData) {
        view.onGoodsList(goodsListData);
    }

    private LiveData loadRecLive(DetailRecDataBean recDataBean) {
        return combineRecData(recDataBean.getDetailGoodsListData(), recDataBean.getDetailContentData());
    }

    private void notifyCommonLoaded(DetailCommonDataFather config) {
        view.onCommonData(config);
    }

    private void notifyCommonData(DetailCommonDataFather config) {
        view.onCommonData(config);
    }

    /**
    * Title: combineRecData
    * Description: return Rec Data
    */
    public LiveData<DetailCommonDataFather> combineRecData(DetailGoodsListData goodsData, DetailContentData datas) {
        // The view receives the goods list, then the built config, then the content synchronously;
        // the same config is posted again and later reaches view.onCommonData through
        // notifyCommonLoaded.
        MutableLiveData<DetailCommonDataFather> r = new MutableLiveData<>();

        view.onGoodsListUpdate(goodsData);

        DetailCommonDataFather _config = buildRecommendList(true, goodsData, datas);
        view.onCommonDataUpdate(_config);
        view.onContentData(datas);

        r.postValue(_config);
        return r;
    }

    /**
     * With initAll true, section title rows are added (type 101 for goods, 100 for content);
     * paging calls pass false and get item rows only. The height accumulates in pixels: 135 per
     * title, 497 per row of five goods and 285 per row of four content items or films. Local films
     * only add height and the local flag here; their rows are appended by appendFilmItems. Page is
     * 1 when goods exist, otherwise the content page.
     */
    private DetailCommonDataFather buildRecommendList(boolean initAll, DetailGoodsListData goodsData, DetailContentData datas) {
        DetailCommonDataFather config = new DetailCommonDataFather();
        int height = 0;
        int goodsSize = 0;
        if(goodsData != null || datas != null) {
            ArrayList<DetailCommonData> list = new ArrayList<>();
            if(goodsData != null) {
                // The goods data list is assumed non-null once goodsData is present.
                goodsSize = goodsData.getData().size();
                if(initAll) {
                    DetailGoodsListItem titleBean = new DetailGoodsListItem(101, goodsData.getData().size(), "直播间商品");
                    listHelper.addGoodsItem(list, titleBean);
                    height += ScreenAdapter.toPx(135);
                }
                for(int i = 0; i < goodsData.getData().size(); i++){
                    DetailGoodsListItem bean = goodsData.getData().get(i);
                    bean.setCompType(102);
                    listHelper.addGoodsItem(list, bean);
                }
                if(goodsData.getData().size() > 0) {
                    // The row count is rounded up: 7 goods gives 7 % 5 = 2, so p = 1, then 7 / 5 +
                    // 1 = 2 rows, or 2 × toPx(497).
                    int p = goodsData.getData().size()%5==0?0:1;
                    p = goodsData.getData().size()/5 + p;
                    height += ScreenAdapter.toPx(497) * p;
                    Logger.logDebug("54007", p+"---heightSize:---" + height);
                }
            }
            int count = 0;
            String adTitle = "猜你喜欢";
            if(datas != null) {
                // The current media id is stamped on the content data, so intentParam must be set.
                datas.setMediaid(intentParam.getMediaid());
                if(initAll) {
                    // A non-empty configured title replaces the default "猜你喜欢" title.
                    if (recData.getComTitle() != null && !recData.getComTitle().equals("")) {
                        adTitle = recData.getComTitle();
                    }
                    DetailContentBean titleBean = new DetailContentBean(100, 0, adTitle);
                    listHelper.addContentItem(list, titleBean);
                    height += ScreenAdapter.toPx(135);
                }
                for(int i = 0; i < datas.getLists().size(); i++){
                    DetailContentBean bean = datas.getLists().get(i);
                        bean.setCompType(103);
                        listHelper.addContentItem(list, bean);
                }
                count = datas.getLists().size();
                if(datas.getLists().size() > 0) {
                    int p = datas.getLists().size()%4==0?0:1;
                    p = datas.getLists().size()/4 + p;
                    height += ScreenAdapter.toPx(285) * p;
                    Logger.logDebug("54007", p+"---heightSize:---" + height);
                }
            }
            boolean haveLocal = false;
            if(recData.getFilmList() != null && recData.getFilmList().size() > 0) haveLocal = true;

            // When there is no recommended content but local films exist, a content title row is
            // still added to head the films.
            if(initAll && datas == null && haveLocal) {   // 没有推荐数据
                if (recData.getComTitle() != null && !recData.getComTitle().equals("")) {
                    adTitle = recData.getComTitle();
                }
                DetailContentBean titleBean = new DetailContentBean(100, 0, adTitle);
                listHelper.addContentItem(list, titleBean);
                height += ScreenAdapter.toPx(135);
            }
            // Films count only while fewer than 80 content items were added; for example, 10 films
            // gives 10 / 4 + 1 = 3 rows, or 3 × toPx(285).
            if(count < 80 && haveLocal){
                List<DetailFilmListBean> filmDatas = recData.getFilmList();
                if(filmDatas != null && filmDatas.size() > 0) {
                    int p = filmDatas.size()%4==0?0:1;
                    p = filmDatas.size()/4 + p;
                    height += ScreenAdapter.toPx(285) * p;
                }
                config.setLocalRecommend(true);
            }
            config.setHeightSize(height);
            config.setList(list);
            if(goodsData != null){
                config.setPage(1);
            }else if(datas != null){
                config.setPage(datas.getPage());
            }
        }
        config.setGoodsize(goodsSize);
        return config;
    }

    /**
     * Removes from recData's film list, in place, the first film whose new id matches each content
     * item already in infoBeans. The remaining films are then appended as type 104 rows, except
     * those with an empty id or the current media id. The return value counts all remaining films,
     * skipped ones included. For example, films A, B and C with B already shown leaves A and C; if
     * A is the current media, only C is appended and 2 is returned. Later calls see the shortened
     * list.
     */
    public int appendFilmItems(List<DetailCommonData> infoBeans){
        List<DetailFilmListBean> filmDatas = recData.getFilmList();
        if(filmDatas != null && filmDatas.size() > 0) {
            for (int i = 0; i < infoBeans.size(); i++) {
                DetailCommonData infoBean = infoBeans.get(i);
                DetailContentBean bean = infoBean.getInfoItemBean().getContentItem();
                if(bean != null) {
                    if(filmDatas.size() == 0) break;
                    for (int j = 0; j < filmDatas.size(); j++) {
                        DetailFilmListBean filmBean = filmDatas.get(j);
                        if (bean.getMediaidNew().equals(filmBean.getFilmIdNew())) {
                            filmDatas.remove(j);
                            break;
                        }
                    }
                }
            }
            if(filmDatas.size() > 0) {
                for (int i = 0; i < filmDatas.size(); i++) {
                    DetailFilmListBean filmBean = filmDatas.get(i);
                    if (filmBean.getFilmId() != null && !filmBean.getFilmId().equals("")) {
                        // The current media is deliberately left out of its own recommendations.
                        if (intentParam != null && intentParam.getMediaid() != null && filmBean.getFilmId().equals(intentParam.getMediaid())) {

                        } else {
                            filmBean.setCompTypeNew(104);
                            listHelper.addFilmItem(infoBeans, filmBean);
                        }
                    }
                }
                return filmDatas.size();
            }
            return 0;
        }else {
            return 0;
        }
    }

    // requests a page of recommended media
    public void requestRecommend(final int page, final int size){
        // The media id defaults to an empty string. The category and rule ids default to "0" and
        // "1" when the config lacks them, and the sign again goes last over the ordered
        // parameters.
        String url, _mediaid = "";
        if(intentParam.getMediaid() != null) _mediaid = intentParam.getMediaid();
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        url = EntryConfig.getMediaApiUrl() + "/api/query/package_media/recommend/medias?ifext={ifext}&packageid={packageid}&mediaid={mediaid}&ifcatid={ifcatid}&ruleid={ruleid}&page={page}&pagesize={pagesize}&timestamp={timestamp}&sign={sign}";
        paramMap.put("{ifext}", 1 + "");
        paramMap.put("{packageid}", intentParam.getPackageId() != null ? intentParam.getPackageId() : "");
        paramMap.put("{mediaid}", _mediaid);
        paramMap.put("{ifcatid}", recData.getIfcatid() != null? recData.getIfcatid() : "0");
        paramMap.put("{ruleid}", recData.getRuleid() != null? recData.getRuleid() : "1");
        paramMap.put("{page}", String.valueOf(page));
        paramMap.put("{pagesize}", String.valueOf(size));
        paramMap.put("{timestamp}", String.valueOf(ServerTimeUtils.getCurrentTimeInLong() / 1000));
        paramMap.put("{sign}", DetailUtils.signParams(paramMap));
        url = UrlBuilder.build(url, paramMap);
        Logger.logDebug("jsonSortMd5", "CommonDetailRecComponent Detail-recommend-Api url=====" + url);
        paramMap.clear();

        String finalMediaid = _mediaid;
        // Failures and empty or unparsable pages post nothing, so the view keeps what it already
        // has.
        HttpManager.getInstance().getWithCache(url, 120, new HttpCallback() {
            @Override
            public void onFailure(Call call) {

            }

            @Override
            public void onResponse(Call call, String response) {
                if (response != null) {
                    try {
                        Logger.logDebug("Detail", "Detail-recommend-Api =====" + response);
                        DetailBasBean<DetailContentData> basBean = JSON.parseObject(response, new TypeReference< DetailBasBean<DetailContentData>>() {
                        });
                        if(basBean != null && basBean.getData()!= null && basBean.getData().getLists() != null && basBean.getData().getLists().size() > 0) {
                            basBean.getData().setMediaidData(finalMediaid, false);
                            // initAll is false, so the page adds item rows without section titles.
                            commonDataLive.postValue(buildRecommendList(false, null, basBean.getData()));
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void requestGoodsInfo(DetailGoodsSonData data){
        // Without data or intent parameters, null is posted so the view can clear its goods list.
        if(data != null && intentParam != null) {
            List<DetailGoodsSonItem> idLists = data.getLists();
            StringBuffer ids = new StringBuffer();
            // Ids are joined with commas, for example goods 11, 12 and 13 give "11,12,13"; the
            // list must be non-empty because of get(0).
            ids.append(idLists.get(0).getGoodsid());
            for (int i = 1; i < idLists.size(); i++) {
                ids.append(",").append(idLists.get(i).getGoodsid());
            }
            String url = EntryConfig.getApiUrl() + "/api/mall/goods/batchinfo";
            // This placeholder is posted on failure, a null response, a parse error or an empty
            // list after invalid goods are removed.
            final DetailGoodsListData temp = new DetailGoodsListData(data.getMediaid(), true);
            JSONObject json = new JSONObject();
            json.put("goods_id", ids.toString());
            Logger.logDebug("54007", "--updateGoodsItem url=====" + url);
            Logger.logDebug("54007", "--updateGoodsItem body=====" + json.toJSONString());
            HttpManager.getInstance().postJsonWithCache(url, 120, json.toJSONString(), new HttpCallback() {
                @Override
                public void onFailure(Call call) {
                    notifyGoodsData(temp);
                }

                @Override
                public void onResponse(Call call, String response) {
                    if(response != null) {
                        try {
                            Logger.logDebug("54007", "--updateGoodsItem response=====" + response);
                            DetailGoodsListData bean = JSON.parseObject(response, DetailGoodsListData.class);
                            if(bean != null) DetailUtils.removeInvalidGoods(bean.getData());
                            if(bean == null || bean.getData() == null || bean.getData().size() == 0){
                                notifyGoodsData(temp);
                            }else {
                                // A successful result carries the requested media id and the
                                // original item list before it is posted.
                                bean.setMediaidData(data.getMediaid(), false);
                                bean.setGoodsfLists(data.getLists());
                                goodsListLive.postValue(bean);
                            }
                        } catch (Exception e) {
                            notifyGoodsData(temp);
                        }
                    }else {
                        notifyGoodsData(temp);
                    }
                }
            });
        }else {
            notifyGoodsData(null);
        }
    }

    private void notifyGoodsData(DetailGoodsListData data){
        // A non-null bean whose isNoThisDetail check against the current intent parameters is true
        // is dropped instead of posted.
        if(data != null && data.isNoThisDetail(getIntentParam())) return;
        goodsListLive.postValue(data);
    }

    public void setRecData(CommonDetailRecData recData, IntentParamData data){
        String recStr = null;
        // The old config's JSON is captured before it is overwritten, and only if that config had
        // a film list.
        if(this.recData != null && this.recData.getFilmList() != null){
            recStr = this.recData.getJson();
        }
        this.recData = recData;
        // A new config without its own JSON takes category and rule ids from the captured JSON,
        // which may be null.
        if(recData != null && recData.getJson() == null){
            recData.add_ifcatid_ruleid(recStr);
        }
        intentParam = data;
        retryLoadData();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        goodsListLive.setValue(null);
        recDataLiveSource.setValue(null);
        commonDataLive.setValue(null);
    }

    public void updateGoodsListItem(DetailGoodsListData goodsData){
        Logger.logDebug("54007", "updateGoodsListItem response=====" + goodsData);
        // recDataBean exists only after retryLoadData, so this requires setRecData to have run.
        recDataBean.setDetailGoodsListData(goodsData);
    }

    public void updateContentData(DetailContentData contentData){
        recDataBean.setDetailContentData(contentData);
    }

    private void retryLoadData(){
        // Each call replaces the previous bean, so updates written to the old bean no longer reach
        // the view.
        recDataBean = new DetailRecDataBean();
        recDataBean.retryData( 2, new DetailCtripEntity.DetailCtripDataCallBack() {
            @Override
            public void dataCallBack(DetailCtripEntity detailEntitysCallBack) {
                if(view != null) {
                    view.onLoading(false);
                    // The callback object is cast back to DetailRecDataBean and posted, which
                    // triggers switchMap and then combineRecData.
                    recDataLiveSource.postValue((DetailRecDataBean) detailEntitysCallBack);
                }
            }
        });
    }

    public void setSeriesItem(Object seriesItem) {
        if(seriesItem != null){
            try {
                // Any non-DetailSeriesItem object throws ClassCastException here and leaves the
                // series item null.
                this.seriesItem = (DetailSeriesItem) seriesItem;
            }catch (Throwable e){
                this.seriesItem = null;
            }
        }else {
            this.seriesItem = null;
        }
    }

    public String getMediaid(){
        if(intentParam != null && intentParam.getMediaid() != null) return intentParam.getMediaid();
        return null;
    }

    public String getSeriesId(){
        if(seriesItem == null) return null;
        return seriesItem.getSeriesid();
    }

    public boolean getLocalRecommend() {
        return localRecommend;
    }

    public void setLocalRecommend(boolean localRecommend) {
        this.localRecommend = localRecommend;
    }

    @Override
    public void loadData() {

    }
}
