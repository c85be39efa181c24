package cn.evvidor.tv.components.search;

import androidx.lifecycle.t;
import androidx.paging.g;

import cn.evvidor.core.common.http.JsonCallback;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * 搜索数据请求
 */
final class SearchDataSource extends g<Integer, SearchDataItem> {
    /**
     * Retries run on this executor, not on the thread that delivered the failure.
     */
    private Executor executor;
    /**
     * Holds at most one pending retry. A failure sets it, and a success or retry() clears it.
     */
    private androidx.arch.core.c.a retryCallback;
    private SearchQuery params;                              //搜索参数

    public t<SearchResultState> resultState = new t<>();//记录分页请求的结果状态

    public SearchDataSource(SearchQuery params, Executor executor) {
        this.executor = executor;
        this.params = params;
    }

    // Runs the last failed request again on the executor.
    public final void retry() {
        // Taking and clearing it before running gives at most one retry per failure.
        androidx.arch.core.c.a retry = retryCallback;
        retryCallback = null;
        if (retry != null) {
            executor.execute(() -> runCallback(retry));
        }
    }

    private static void runCallback(androidx.arch.core.c.a retryFunction) {
        retryFunction.apply(null);
    }

    /**
     * First page. runningState is set before the request. A null result or a network failure
     * stores a retry and a failed state with its error text.
     */
    @Override
    public void a(final e<Integer> params, final c<Integer, SearchDataItem> callback) {
        resultState.a(SearchResultState.runningState);
        SearchApi.fetchSearchResults(this.params.url, this.params.packageId,this.params.keyword,
                params.a, this.params.pageNum,new JsonCallback<SearchResult>() {
                    @Override
                    public void onSuccess(SearchResult result) {
                        if (result != null) {
                            retryCallback = null;
                            // A total of 0 becomes failedState, and no data reaches the callback.
                            if (result.getTotal() == 0) {
                                resultState.a(SearchResultState.failedState);
                            } else {
                                resultState.a(new SearchResultState(SearchResultState.Status.SUCCESS,result.getTotal()));
                                // The total is carried in the SUCCESS state for the count label.
                                // Keys around pageNum: 0 gives previous null and next 1, and 3
                                // gives previous 2 and next 4.
                                callback.a(result.getLists() == null ? new ArrayList<>() : result.getLists(), 0, result.getTotal(),
                                        SearchDataSource.this.params.pageNum == 0 ? null : SearchDataSource.this.params.pageNum - 1, SearchDataSource.this.params.pageNum + 1);
                            }
                        } else {
                            postInitialError(params, callback, "DataError");
                        }
                    }

                    @Override
                    public void onFailure() {
                        postInitialError(params, callback, "InternetError");
                    }
                });
    }

    @Override
    public void a(f<Integer> params, a<Integer, SearchDataItem> callback) {
    }

    /**
     * Later pages. A success clears the pending retry. A failure only stores one and leaves
     * resultState unchanged.
     */
    @Override
    public void b(final f<Integer> params, final a<Integer, SearchDataItem> callback) {
        SearchApi.fetchSearchResults(this.params.url, this.params.packageId,this.params.keyword,
                 params.b,params.a, new JsonCallback<SearchResult>() {
                    @Override
                    public void onSuccess(SearchResult result) {
                        if (result != null) {
                            retryCallback = null;
                            // A null list becomes empty. When params.a is 0 there is no next key,
                            // and otherwise it is params.a + 1, e.g. 2 gives 3.
                            callback.a(result.getLists() == null ? new ArrayList<>() : result.getLists(), params.a == 0 ? null : params.a + 1);
                        } else {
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
     * The stored retry repeats the first-page load with the same params and callback objects.
     */
    private void postInitialError(final e<Integer> params, final c<Integer, SearchDataItem> callback, final String errorMessage) {
        // keep a retry and record the failed state with its error message
        retryCallback = o -> retryInitialLoad(params, callback, ((Object) o));
        resultState.a(SearchResultState.failed(errorMessage));
    }


    private Object retryInitialLoad(e params, c callback, Object o) {
        a(params, callback);
        return null;
    }

    /**
     * The stored retry repeats this later-page request with the same params and callback objects.
     */
    private void postAfterError(final f<Integer> params, final a<Integer, SearchDataItem> callback, final String errorMessage) {
        retryCallback = o -> retryAfterLoad(params, callback, ((Object) o));
    }


    private Object retryAfterLoad(f params, a callback, Object o) {
        b(params, callback);
        return null;
    }
}
