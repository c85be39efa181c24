/*
 * Loads one page's list of raw items from a shared page repository, converts them off the main
 * thread and shows them only while the page is selected. loadData observes the repository's
 * LiveData for this page's position and passes SUCCESS results, and LOADING results that carry
 * items, to setData. setData stores the list and, if the page is visible, hands it to
 * convertAndApply, which runs convertItems on a pool thread and then showItems on the view thread
 * before marking the page loaded. setVisible and onResume show stored but unshown data, create the
 * view, or call initListeners when needsLoad reports that more data is wanted. The volatile fields
 * are read and written from both the view thread and worker threads.
 */
package cn.evvidor.tv.widgets.viewpager;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.Observer;

import cn.evvidor.core.common.AsyncHandler;
import cn.evvidor.core.common.data.Resource;
import cn.evvidor.core.common.data.Status;
import cn.evvidor.core.common.executor.ExecutorManager;
import cn.evvidor.core.common.focus.Logger;

import java.util.List;

/**
 * R is the raw item type received from the repository, and T is the converted item type that
 * showItems displays.
 */
public abstract class DataViewDelegate<TabData, R, T> extends BasePageDelegate<TabData> {

    private static final String TAG4 = "CommonDataViewDelegate";

    /**
     * Must be set before loadData, onDestroy, clearData or needsLoad run, since each of them
     * dereferences it.
     */
    protected PageDataViewModel<String, R, String> repository;

    /**
     * Set to true only in convertAndApply, after items were shown on a visible page; clearData
     * resets it.
     */
    protected volatile boolean loaded = false;
    /**
     * Last accepted raw list; it may be held while the page is hidden and shown later by
     * setVisible or onResume.
     */
    protected volatile List<R> data = null;

    /**
     * True when the stored list replaced an earlier non-null one and has not yet been shown; it is
     * cleared only after showItems runs.
     */
    protected volatile boolean hasDataUpdate = false;
    /**
     * Posted 300 ms after the page is hidden with no data and removed in onPause; it rechecks
     * needsLoad when it fires because data may have arrived in the meantime.
     */
    private final Runnable delayedLoad = new Runnable() {
        @Override
        public void run() {
            if (needsLoad()) {
                initListeners();
            }
        }
    };

    String mockJson = "[{\n" +
            "\t\"compData\": \"{\\\"contentKey\\\":{\\\"logoImage\\\":\\\"http://203.0.113.10:8185/thumbnail?fid=f9bf1c835e8caa79e10b11f0b5c7290d&uid=10000\\\",\\\"bgImage\\\":\\\"http://203.0.113.10:8185/thumbnail?fid=7e2765ae7c05a5122df6ba606b3e0a9f&uid=10000\\\",\\\"timeStamp\\\":1608709713965},\\\"isPosLock\\\":false,\\\"style\\\":{\\\"isShowTime\\\":true,\\\"isShowSettingBtn\\\":true,\\\"isShowLogo\\\":true,\\\"bgColor\\\":\\\"#FFFFFF\\\",\\\"logoImage\\\":\\\"\\\",\\\"bgTransparency\\\":\\\"0.5\\\",\\\"isShowSearchBar\\\":false,\\\"bgImage\\\":\\\"\\\"},\\\"id\\\":\\\"159903961093654890006131\\\",\\\"isShowTitle\\\":true,\\\"type\\\":\\\"tvcom-topWidget\\\",\\\"isShowMoreBtn\\\":false}\",\n" +
            "\t\"compId\": \"159903961093654890006131\",\n" +
            "\t\"compType\": \"tvcom-top2Rec\",\n" +
            "\t\"id\": 1,\n" +
            "\t\"pageId\": \"15990396109365489\",\n" +
            "\t\"position\": 1\n" +
            "}, {\n" +
            "\t\"compData\": \"{\\\"contentKey\\\":{\\\"leftBgImg\\\":\\\"http://203.0.113.10:8185/thumbnail?fid=7c9cb54e6eeecad72aebfffb8ff0da29&uid=10000\\\",\\\"hotGoodsIntUrl\\\":\\\"http://entrance.portal.example/left/product/list/{projectid}/\\\",\\\"imgEvents\\\":{\\\"click\\\":{\\\"actionType\\\":\\\"activity_innerdetail\\\",\\\"targetMapping\\\":[],\\\"targetType\\\":\\\"-1\\\",\\\"actionTarget\\\":\\\"\\\",\\\"actionParam\\\":{}}},\\\"liveRoomsIntUrl\\\":\\\"http://entrance.portal.example/program/zhibo/\\\",\\\"timeStamp\\\":1608709713966},\\\"isPosLock\\\":false,\\\"style\\\":{\\\"bgColor\\\":\\\"#FFFFFF\\\",\\\"bgTransparency\\\":0},\\\"id\\\":\\\"159903961093654890004918\\\",\\\"isShowTitle\\\":false,\\\"type\\\":\\\"tvcom-topLiveRoomPlayRec\\\",\\\"isShowMoreBtn\\\":false}\",\n" +
            "\t\"compId\": \"159903961093654890004918\",\n" +
            "\t\"compType\": \"tvcom-nRow5VideoRec\",\n" +
            "\t\"id\": 2,\n" +
            "\t\"pageId\": \"15990396109365489\",\n" +
            "\t\"position\": 2\n" +
            "}, {\n" +
            "\t\"compData\": \"{\\\"contentKey\\\":{\\\"comTitle\\\":\\\"家电优品\\\",\\\"filmList\\\":[{\\\"publishTime\\\":\\\"2020-12-03 17:38:03\\\",\\\"img\\\":\\\"https://img.alicdn.com/imgextra/i4/201749140/O1CN01sXLxf62HOAZwwtu2a_!!201749140-0-beehive-scenes.jpg\\\",\\\"imgisself\\\":0,\\\"filmId\\\":1002296,\\\"filmName\\\":\\\"示例家电旗舰店\\\",\\\"mediaType\\\":\\\"shoplive\\\",\\\"hasseries\\\":0,\\\"events\\\":{\\\"click\\\":{\\\"actionType\\\":\\\"activity_innerdetail\\\",\\\"targetType\\\":\\\"-1\\\",\\\"actionTarget\\\":\\\"\\\",\\\"actionParam\\\":{\\\"mid\\\":1002296,\\\"sid\\\":\\\"\\\"}}},\\\"views\\\":8100,\\\"subFilmName\\\":\\\"智能冰箱 除菌净味\\\"},{\\\"publishTime\\\":\\\"2020-12-04 12:59:59\\\",\\\"img\\\":\\\"https://img.alicdn.com/imgextra/i3/2050532947/O1CN016hEUnI1XdllKEXopd_!!2050532947-0-beehive-scenes.jpg\\\",\\\"imgisself\\\":0,\\\"filmId\\\":1002450,\\\"filmName\\\":\\\"示例电器官方旗舰店\\\",\\\"mediaType\\\":\\\"shoplive\\\",\\\"hasseries\\\":0,\\\"events\\\":{\\\"click\\\":{\\\"actionType\\\":\\\"activity_innerdetail\\\",\\\"targetType\\\":\\\"-1\\\",\\\"actionTarget\\\":\\\"\\\",\\\"actionParam\\\":{\\\"mid\\\":1002450,\\\"sid\\\":\\\"\\\"}}},\\\"views\\\":181,\\\"subFilmName\\\":\\\"直播间抢111元红包\\\"},{\\\"publishTime\\\":\\\"2020-12-03 17:38:01\\\",\\\"img\\\":\\\"https://img.alicdn.com/imgextra/i2/470168984/TB2Q.unXhr9F1JjSZPfXXawbFXa_!!470168984-0-beehive-scenes.jpg\\\",\\\"imgisself\\\":0,\\\"filmId\\\":1002272,\\\"filmName\\\":\\\"示例品牌官方旗舰店\\\",\\\"mediaType\\\":\\\"shoplive\\\",\\\"hasseries\\\":0,\\\"events\\\":{\\\"click\\\":{\\\"actionType\\\":\\\"activity_innerdetail\\\",\\\"targetType\\\":\\\"-1\\\",\\\"actionTarget\\\":\\\"\\\",\\\"actionParam\\\":{\\\"mid\\\":1002272,\\\"sid\\\":\\\"\\\"}}},\\\"views\\\":3195,\\\"subFilmName\\\":\\\"嗨购不停 空调专场\\\"}],\\\"timeStamp\\\":1608709713966},\\\"rowNum\\\":1,\\\"isPosLock\\\":false,\\\"style\\\":{\\\"bgColor\\\":\\\"#FFFFFF\\\",\\\"bgTransparency\\\":\\\"0.5\\\"},\\\"id\\\":\\\"159903961093654890008187\\\",\\\"isShowTitle\\\":true,\\\"type\\\":\\\"tvcom-nRow3LiveRoomRec\\\",\\\"isShowMoreBtn\\\":false}\",\n" +
            "\t\"compId\": \"159903961093654890008187\",\n" +
            "\t\"compType\": \"tvcom-nRow6AnchorRec\",\n" +
            "\t\"id\": 3,\n" +
            "\t\"pageId\": \"15990396109365489\",\n" +
            "\t\"position\": 3\n" +
            "}]";


    @Override
    protected void bindContext(Context context) {
        super.bindContext(context);
    }

    /**
     * Runs on a pool thread, so implementations must not touch views.
     */
    protected abstract List<T> convertItems(List<R> source);

    /**
     * Runs on the view thread, right after markLoaded.
     */
    protected abstract void showItems(List<T> items);

    @Override
    public void loadData() {
        // The key here is always the position string, not getCacheKey, so overriding getCacheKey
        // does not change which LiveData is observed.
        repository.getPageLiveData(String.valueOf(position)).observe(activity, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleResource((Resource) o);
            }

            public void handleResource(Resource<List<R>> resource) {

                // ERROR only logs, and the held data and the view stay as they are.
                if (resource.getStatus() == Status.ERROR) {
                    Logger.d(TAG4, resource.getMessage());

                    Log.e("pagelog", "ERROR :" + position);
                } else if (resource.getStatus() == Status.LOADING) {

                    // A LOADING result with items is shown early, while a null or empty LOADING
                    // result is ignored so nothing is replaced before SUCCESS arrives.
                    if(resource.getData() != null && !resource.getData().isEmpty()){
                        Log.e("pagelog", "LOADING1 : " + position);
                        setData(resource.getData());
                    }else {
                        Log.e("pagelog", "LOADING2 : " + position);

                    }

                } else if (resource.getStatus() == Status.SUCCESS) {
                    Log.e("pagelog", "SUCCESS : " + position);
                    // SUCCESS forwards the data even when it is null or empty, and setData decides
                    // what to do with it.
                    setData(resource.getData());
                }
            }
        });
    }


    @Override
    public void setVisible(boolean selected) {

        super.setVisible(selected);
        // When the page is selected and already loaded, refreshData runs first; when it is not
        // loaded but holds a list, that list is converted and shown now; otherwise only the view
        // is created.
        if (selected) {
            if (loaded) {
                refreshData();
                if (needsLoad()) {
                    initListeners();
                }
            } else {
                if (hasDataUpdate || (!loaded && data != null)) {
                    convertAndApply(data);
                    if (needsLoad()) {
                        initListeners();
                    }
                } else {
                    createView();
                    if (needsLoad()) {
                        initListeners();
                    }
                }
            }
        } else {
            // A loaded page that becomes hidden keeps its view, while an unloaded one creates its
            // view and, with no data yet, also queues delayedLoad.
            if (loaded) {
                //loaded == true but hidden , do nothing here
            } else {
                if (data != null) {
                    createView();
                } else {
                    createView();
                    //延迟加载
                    AsyncHandler.getInstance().runOnWorkerThreadDelayed(delayedLoad, 300L);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A loaded page refreshes and then either shows a pending update or asks for more data; an
        // unloaded page that holds a list shows it.
        if (loaded) {
            refreshData();
            if (hasDataUpdate) {
                convertAndApply(data);
            } else if (needsLoad()) {
                initListeners();
            }
        } else {
            if (!loaded && data != null) {
                convertAndApply(data);
                if (needsLoad()) {
                    initListeners();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels a pending delayedLoad so that it cannot fire while the page is paused.
        AsyncHandler.getInstance().removeWorkerCallbacks(delayedLoad);
    }

    @Override
    public void onStop() {
        super.onStop();
        // loadData2 runs only for pages that have already shown content.
        if (loaded) {
            loadData2();
        }
    }

    @Override
    public void onDestroy() {
        // Clears the state and this page's repository cache entry, then detaches every observer
        // this activity registered on the page's LiveData, including the one added in loadData.
        clearData();
        repository.getPageLiveData(String.valueOf(position)).removeObservers(activity);
    }

    /**
     * Examples: old null and new null calls bindData if the page is visible; old null and new
     * empty calls initViews if visible; old [a] and new [a] on a loaded page is ignored, but on an
     * unloaded page it is stored with hasDataUpdate set to true. A list that arrives while the
     * page is hidden is only stored.
     */
    protected final void setData(List<R> data) {
        //如果this.data 和 newData 都是null
        if (this.data == null && data == null) {
            if (isPageVisible()) {
                bindData();
            }
            return;
        }

        //如果oldData 是 null , Data是空
        if (this.data == null && data.isEmpty()) {
            if (isPageVisible()) {
                initViews();
            }
            return;
        }

        //如果Data为空 或者和旧的数据一致都不进行处理
        if (data == null || data.isEmpty() || (loaded && data.equals(this.data))) {
            Logger.logDebug(TAG4, "position = " + position + ", newData is same with oldData , do nothing ");
            return;
        }

        //旧数据不为null时表示是更新而不是第一次设置
        hasDataUpdate = this.data != null;
        this.data = data;

        if (isPageVisible()) {
            if (!hasDataUpdate) {
                Logger.logDebug(TAG4, "position = " + position + ", first set data  ");
            } else {
                Logger.logDebug(TAG4, "position = " + position + ", update data  ");
            }
            convertAndApply(this.data);
        } else {
            if (!hasDataUpdate) {
                Logger.logDebug(TAG4, "position = " + position + ", give up first set data , page invisible ");
            } else {
                Logger.logDebug(TAG4, "position = " + position + ", give up update data , page invisible ");
            }
        }
    }

    /**
     * True when the repository reports this page's key as cached, or when no non-empty list is
     * held; callers then run initListeners.
     */
    private boolean needsLoad() {
        return repository.isCached(getCacheKey()) || data == null || data.isEmpty();
    }

    /**
     * Used for isCached and removeCache only, and defaults to the position string.
     */
    protected String getCacheKey() {
        return String.valueOf(position);
    }

    /**
     * Reads the selected flag under this object's lock, the same lock that markLoaded and
     * clearData take.
     */
    protected synchronized boolean isPageVisible() {
        return selected;
    }

    protected synchronized void markLoaded() {
        loaded = true;
    }

    /**
     * Returns to the state before any data arrived, so the next accepted setData counts as a first
     * set rather than an update.
     */
    protected final synchronized void clearData() {
        loaded = false;
        data = null;
        hasDataUpdate = false;
        repository.removeCache(getCacheKey());
    }

    /**
     * Visibility is checked before converting, after converting and again on the view thread,
     * because the page can be hidden at any of these steps; a hidden page drops the result and
     * stays unloaded, so setVisible or onResume will do the work again.
     */
    private void convertAndApply(final List<R> items) {
        if (hasDataUpdate) {
            Logger.logDebug(TAG4, "position = " + position + " , convertData by hasDataUpdate");
        } else {
            Logger.logDebug(TAG4, "position = " + position + " , convertData by firstSetData");
        }

        // 在线程池中转换数据，然后回到view上显示
        ExecutorManager.getInstance().getFixedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (isPageVisible()) {
                    final List<T> converted = convertItems(items);
                    if (isPageVisible()) {
                        runOnView(new Runnable() {

                            @Override
                            public void run() {
                                // hasDataUpdate is cleared only after showing, so a list dropped
                                // while hidden still counts as pending.
                                if (isPageVisible()) {
                                    markLoaded();
                                    showItems(converted);
                                    hasDataUpdate = false;
                                }
                            }
                        });
                    }
                }
            }
        });
    }
}
