/*
 * Gives each page id a lazily built result LiveData that subclasses derive from a per-page
 * parameter LiveData. getPageLiveData creates the pair on first use, and setPageParam then posts
 * new parameters into it. An ExpiringCache keyed by page id backs isCached and removeCache; this
 * class only reads or removes its entries.
 */
package cn.evvidor.tv.widgets.viewpager;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import cn.evvidor.core.common.cache.ExpiringCache;
import cn.evvidor.core.common.data.Resource;

public abstract class PageDataViewModel<Param, PageData, KEY> extends ViewModel {

    /**
     * Filled together with pageParamLiveDatas under the same key, so both maps hold the same set
     * of page ids.
     */
    protected final Map<String, LiveData<Resource<List<PageData>>>> liveDataCache = new HashMap<>();
    protected final Map<String, MutableLiveData<Param>> pageParamLiveDatas = new HashMap<>();
    protected final ExpiringCache cache;

    public PageDataViewModel() {
        // Built with 20 and TimeUnit.MINUTES; subclasses reach it through the protected field.
        cache = new ExpiringCache(20, TimeUnit.MINUTES);
    }

    public abstract LiveData<Resource<List<PageData>>> createPageLiveData(String pageId, MutableLiveData<Param> param);

    public final boolean isCached(String pageId) {
        return cache.contains(pageId);
    }

    public final void removeCache(String pageId) {
        cache.remove(pageId);
    }

    public final void setPageParam(String pageId, Param param) {

        Objects.requireNonNull(pageId);

        final MutableLiveData<Param> liveData = pageParamLiveDatas.get(pageId);
        if (liveData != null) {
            // postValue delivers on the main thread later. Several posts before delivery can
            // collapse so that observers see only the last parameter.
            liveData.postValue(param);
        } else {
            // Calling this for a page id that getPageLiveData has not yet registered is a
            // precondition failure.
            throw new RuntimeException("You must call getPageLiveData before !!");
        }
    }

    public final LiveData<Resource<List<PageData>>> getPageLiveData(String pageId) {
        Objects.requireNonNull(pageId);
        LiveData<Resource<List<PageData>>> liveData = null;
        // With both maps already holding a page, the same LiveData is returned on each call.
        // Otherwise a fresh parameter LiveData and result LiveData replace any entry for that id.
        if (liveDataCache.containsKey(pageId) && pageParamLiveDatas.containsKey(pageId)) {
            liveData = liveDataCache.get(pageId);
        } else {
            final MutableLiveData<Param> mutableLiveData = new MutableLiveData<>();
            pageParamLiveDatas.put(pageId, mutableLiveData);
            liveData = createPageLiveData(pageId, mutableLiveData);
            liveDataCache.put(pageId, liveData);
        }
        return liveData;
    }
}
