/*
 * Pages search results for the paging library: loadInitial fetches page params.pageNum of the
 * keyword's results through SearchApi, and loadAfter fetches the page named by the paging key.
 * resultState carries states for the first load only: runningState before it, a SUCCESS state with
 * the total, or a failed state. A failed request stores in retryCallback a closure that repeats
 * the same load with the same callback, and any non-null response clears it. retry() takes that
 * closure and runs it on the executor.
 */
package cn.evvidor.tv.components.search;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.PageKeyedDataSource;

import cn.evvidor.core.common.http.JsonCallback;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * 搜索数据请求
 */
final class SearchDataSource extends PageKeyedDataSource<Integer, SearchDataItem> {
    /**
     * Used only by retry(), to run the stored closure.
     */
    private Executor executor;
    /**
     * Holds the closure from the last failed load. It is null after a non-null response or once
     * retry() has taken it.
     */
    private androidx.arch.core.util.Function retryCallback;
    /**
     * Gives url, packageId and keyword for every request. pageNum is read only by the first load.
     */
    private SearchQuery params;                              //搜索参数

    /**
     * Updated with postValue, so it is safe to set from the HTTP callback threads; observers see
     * the latest state.
     */
    public MutableLiveData<SearchResultState> resultState = new MutableLiveData<>();//记录分页请求的结果状态

    public SearchDataSource(SearchQuery params, Executor executor) {
        this.executor = executor;
        this.params = params;
    }

    // Runs the last failed request again on the executor.
    public final void retry() {
        // Reading and clearing first means a second retry() before the rerun does nothing.
        androidx.arch.core.util.Function retry = retryCallback;
        retryCallback = null;
        if (retry != null) {
            executor.execute(() -> runCallback(retry));
        }
    }

    private static void runCallback(androidx.arch.core.util.Function retryFunction) {
        // The closures ignore their argument, so null is passed.
        retryFunction.apply(null);
    }

    @Override
    public void loadInitial(final LoadInitialParams<Integer> params, final LoadInitialCallback<Integer, SearchDataItem> callback) {
        // The shared RUNNING instance is posted before the request so the loading view shows at
        // once.
        resultState.postValue(SearchResultState.runningState);
        // The paging parameter params shadows the field; the query comes from this.params and only
        // the page size comes from the paging params.
        SearchApi.fetchSearchResults(this.params.url, this.params.packageId,this.params.keyword,
                params.requestedLoadSize, this.params.pageNum,new JsonCallback<SearchResult>() {
                    @Override
                    public void onSuccess(SearchResult result) {
                        if (result != null) {
                            retryCallback = null;
                            // A total of 0 posts the shared FAILED state, and callback.onResult is
                            // not called.
                            if (result.getTotal() == 0) {
                                resultState.postValue(SearchResultState.failedState);
                            } else {
                                // A new state is built here so the screen can show the total, e.g.
                                // total 25 gives "(25)".
                                resultState.postValue(new SearchResultState(SearchResultState.Status.SUCCESS,result.getTotal()));
                                // The previous key is pageNum - 1, or null when pageNum is 0; the
                                // next key is pageNum + 1, e.g. pageNum 3 gives 2 and 4.
                                callback.onResult(result.getLists() == null ? new ArrayList<>() : result.getLists(), 0, result.getTotal(),
                                        SearchDataSource.this.params.pageNum == 0 ? null : SearchDataSource.this.params.pageNum - 1, SearchDataSource.this.params.pageNum + 1);
                            }
                        } else {
                            // A null body counts as a data error and stores a retry of this
                            // initial load.
                            postInitialError(params, callback, "DataError");
                        }
                    }

                    @Override
                    public void onFailure() {
                        postInitialError(params, callback, "InternetError");
                    }
                });
    }

    /**
     * Earlier pages are not fetched: this override makes no request and never calls the callback.
     */
    @Override
    public void loadBefore(LoadParams<Integer> params, LoadCallback<Integer, SearchDataItem> callback) {
    }

    @Override
    public void loadAfter(final LoadParams<Integer> params, final LoadCallback<Integer, SearchDataItem> callback) {
        // params.key is sent as the page number.
        SearchApi.fetchSearchResults(this.params.url, this.params.packageId,this.params.keyword,
                 params.requestedLoadSize,params.key, new JsonCallback<SearchResult>() {
                    @Override
                    public void onSuccess(SearchResult result) {
                        if (result != null) {
                            retryCallback = null;
                            // A null list becomes empty. When params.key is 0 there is no next key,
                            // and otherwise it is params.key + 1, e.g. 2 gives 3.
                            callback.onResult(result.getLists() == null ? new ArrayList<>() : result.getLists(), params.key == 0 ? null : params.key + 1);
                        } else {
                            // Stores the retry only; resultState keeps its last value.
                            postAfterError(params, callback, "DataError");
                        }
                    }

                    @Override
                    public void onFailure() {
                        postAfterError( params, callback, "InternetError");
                    }
                });
    }

    /**
     * The closure keeps the original paging params and callback, so a retry completes the load the
     * paging library is waiting on.
     */
    private void postInitialError(final LoadInitialParams<Integer> params, final LoadInitialCallback<Integer, SearchDataItem> callback, final String errorMessage) {
        // keep a retry and record the failed state with its error message
        retryCallback = o -> retryInitialLoad(params, callback, o);
        // Observers get a new FAILED state whose message is DataError or InternetError.
        resultState.postValue(SearchResultState.failed(errorMessage));
    }


    /**
     * Returns null to fit the Function shape; o is unused.
     */
    private Object retryInitialLoad(LoadInitialParams params, LoadInitialCallback callback, Object o) {
        loadInitial(params, callback);
        return null;
    }

    /**
     * errorMessage is not used, and no state is posted.
     */
    private void postAfterError(final LoadParams<Integer> params, final LoadCallback<Integer, SearchDataItem> callback, final String errorMessage) {
        retryCallback = o -> retryAfterLoad(params, callback, o);
    }


    /**
     * Repeats loadAfter with the same key and callback.
     */
    private Object retryAfterLoad(LoadParams params, LoadCallback callback, Object o) {
        loadAfter(params, callback);
        return null;
    }
}
