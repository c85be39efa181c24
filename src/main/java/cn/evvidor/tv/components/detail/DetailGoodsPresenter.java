/*
 * Fetches goods details and QR tokens for the detail page and delivers them to DetailGoodsView
 * through two LiveData holders observed on the view's lifecycle owner. Network callbacks post
 * values, and the view receives them on the main thread while it is active. fetchGoodsInfo needs
 * setParamData to have been called first, and every failure path in it posts null so the view
 * always gets a result. currentGoods is a separate item filled by parseGoods from a JSON string
 * and read by getGoodsItem and getGoodsId.
 */
package cn.evvidor.tv.components.detail;

import androidx.lifecycle.MutableLiveData;

import cn.evvidor.core.common.data.IntentParamData;
import cn.evvidor.core.common.http.HttpCallback;
import cn.evvidor.core.common.http.HttpManager;
import cn.evvidor.entry.EntryConfig;
import cn.evvidor.entry.GoodsToken;
import cn.evvidor.tv.api.BasePresenter;
import cn.evvidor.tv.api.DetailGoodsView;
import cn.evvidor.tv.api.GoodsTokenCallback;
import cn.evvidor.tv.entity.DetailBasBean;
import cn.evvidor.tv.entity.DetailGoodsListItem;
import cn.evvidor.core.common.focus.Logger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

public class DetailGoodsPresenter extends BasePresenter<DetailGoodsView> {

    private MutableLiveData<DetailGoodsListItem> goodsItemData = new MutableLiveData<>();
    private MutableLiveData<GoodsToken> tokenData = new MutableLiveData<>();
    private IntentParamData paramData;
    private DetailGoodsListItem currentGoods;

    public DetailGoodsPresenter(DetailGoodsView view) {
        super(view);
        // Observers are registered in the constructor, so the view must already supply a lifecycle
        // owner when the presenter is built.
        goodsItemData.observe(view.getLifecycleOwner(), item -> notifyGoodsItem(item));
        tokenData.observe(view.getLifecycleOwner(), token -> onGoodsToken(token));
    }

    private void notifyGoodsItem(DetailGoodsListItem item) {
        view.onGoodsItem(item);
    }

    private void onGoodsToken(GoodsToken token) {
        view.onGoodsToken(token);
    }

    public GoodsToken getGoodsToken() {
        return tokenData.getValue();
    }

    public void fetchGoodsInfo(String goodsId) {
        // A null id or missing params posts null instead of making a request.
        if (goodsId == null || paramData == null) {
            onGoodsItem(null);
            return;
        }
        String url = EntryConfig.getApiUrl() + "/api/mall/goods/info?goods_id=" + goodsId;
        Logger.logDebug("54007","updateGoodsItem url=====" + url);
        HttpManager.getInstance().getWithCache(url, 120, new HttpCallback() {

            @Override
            public void onResponse(okhttp3.Call call, String body) {
                if (body != null) {
                    try {
                        Logger.logDebug("54007", "--updateGoodsItem response=====" + body);
                        // The anonymous TypeReference subclass keeps the generic
                        // DetailBasBean<DetailGoodsListItem> type at runtime so fastjson can build
                        // the nested data.
                        TypeReference<DetailBasBean<DetailGoodsListItem>> typeReference = new TypeReference<DetailBasBean<DetailGoodsListItem>>() {};
                        DetailBasBean<DetailGoodsListItem> mDetailBasBean = JSON.parseObject(body, typeReference);
                        if (mDetailBasBean == null || mDetailBasBean.getData() == null) {
                            onGoodsItem(null);
                            return;
                        }
                        // postValue is used because this callback may run off the main thread.
                        goodsItemData.postValue(mDetailBasBean.getData());
                    } catch (Exception e) {
                        onGoodsItem(null);
                        return;
                    }
                } else {
                    onGoodsItem(null);
                }
            }

            @Override
            public void onFailure(okhttp3.Call call) {
                onGoodsItem(null);
            }
        });

    }

    private void onGoodsItem(DetailGoodsListItem item) {
        goodsItemData.postValue(item);
    }


    public void fetchToken(final String goodsId) {
        // Null or empty ids return without posting anything, unlike fetchGoodsInfo, which posts
        // null.
        if (goodsId == null || goodsId.equals("")) return;
        DetailGoodsQrHelper.getInstance().requestGoodsToken(goodsId,
            new GoodsTokenCallback() {
                @Override
                public void onGoodsTokenResult(GoodsToken token) {
                    tokenData.postValue(token);
                }
            });
    }

    public IntentParamData getParamData() {
        return paramData;
    }

    @Override
    public void loadData() {

    }

    public void setParamData(IntentParamData paramData) {
        this.paramData = paramData;
    }

    @Override
    public void onDestroy(androidx.lifecycle.LifecycleOwner lifecycle) {
        super.onDestroy(lifecycle);
        // setValue clears the goods item synchronously, so this must run on the main thread.
        goodsItemData.setValue(null);
    }

    public String getMediaId() {
        if (paramData == null || paramData.getMediaid() == null) return null;
        return paramData.getMediaid();
    }

    public String getSeriesId() {
        if (paramData == null || paramData.getSeriesId() == null) return null;
        return paramData.getSeriesId();
    }

    public void parseGoods(String body) {
        try {
            // If parsing fails, the exception is swallowed and currentGoods keeps its previous
            // value.
            currentGoods = JSON.parseObject(body, DetailGoodsListItem.class);
        } catch (Throwable e) {
        }
    }

    public DetailGoodsListItem getGoodsItem() {
        return currentGoods;
    }

    public String getGoodsId() {
        return currentGoods != null ? currentGoods.getGoods_id() : null;
    }

}
