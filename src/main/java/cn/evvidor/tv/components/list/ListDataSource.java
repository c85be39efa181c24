/*
 * Pages list items for the paging library: loadInitial asks ListRequest for the page at
 * ListParams.pageNum, and loadAfter asks for the page given by the paging key. Items go to the
 * paging callbacks, while resultState carries RUNNING, SUCCESS or FAILED for observers of the
 * first load. Each failed request stores a closure in retryCallback that repeats the same load
 * with the same callback, and any non-null response clears it. retry() takes the stored closure
 * and runs it on the executor. Only loads after the first page are requested, since loadBefore is
 * empty.
 */
package cn.evvidor.tv.components.list;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.PageKeyedDataSource;

import cn.evvidor.core.common.http.JsonCallback;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * 列表数据请求
 */
final class ListDataSource extends PageKeyedDataSource<Integer, ListDataItem> {
    /**
     * Used only by retry(), to run the stored closure off the calling thread.
     */
    private Executor executor;
    /**
     * Holds the closure from the last failed load. It is null after a non-null response or once
     * retry() has taken it.
     */
    private androidx.arch.core.util.Function retryCallback;
    /**
     * Gives url, packageId, channelId and columnId for every request. Its pageNum is read only by
     * the first load; later loads use the paging key.
     */
    private ListParams params;                              //列表参数

    /**
     * postValue lets the HTTP callbacks update it from any thread; observers get the latest value.
     */
    public MutableLiveData<ListResultState> resultState = new MutableLiveData<>();//记录分页请求的结果状态

    public ListDataSource(ListParams params, Executor executor) {
        this.executor = executor;
        this.params = params;
    }

    // Runs the last failed request again on the executor.
    public final void retry() {
        // Reading and clearing before running means a second retry() finds null and does nothing.
        // A failure during the rerun stores a new closure.
        androidx.arch.core.util.Function retry = retryCallback;
        retryCallback = null;
        if (retry != null) {
            executor.execute(() -> runCallback(retry));
        }
    }

    /**
     * The stored closures ignore their argument, so null is passed.
     */
    private static void runCallback(androidx.arch.core.util.Function retryFunction) {
        retryFunction.apply(null);
    }

    @Override
    public void loadInitial(final LoadInitialParams<Integer> params, final LoadInitialCallback<Integer, ListDataItem> callback) {
        // Posted before the request so observers show loading at once.
        resultState.postValue(ListResultState.RUNNING);
        // The parameter params shadows the field, so the query comes from this.params and only
        // requestedLoadSize comes from the paging params.
        ListRequest.requestList(this.params.url, this.params.packageId,
                this.params.channelId,this.params.columnId,params.requestedLoadSize,this.params.pageNum,new JsonCallback<ListResult>() {
                    @Override
                    public void onSuccess(ListResult listResult) {
                        if (listResult != null) {
                            retryCallback = null;
                            // A total of 0 posts FAILED and does not call callback.onResult.
                            if (listResult.getTotal() == 0) {
                                resultState.postValue(ListResultState.FAILED);
                            } else {
                                resultState.postValue(ListResultState.SUCCESS);
                                // The previous key is pageNum - 1, or null when pageNum is 0. The
                                // next key is pageNum + 1, e.g. pageNum 1 gives keys 0 and 2, and
                                // pageNum 0 gives null and 1.
                                callback.onResult(listResult.getLists() == null ? new ArrayList<>() : listResult.getLists(), 0, listResult.getTotal(),
                                        ListDataSource.this.params.pageNum == 0 ? null : ListDataSource.this.params.pageNum - 1, ListDataSource.this.params.pageNum + 1);
                            }
                        } else {
                            // A null body counts as a data error and stores a retry of this same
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
     * Earlier pages are never fetched: this override makes no request and never calls the
     * callback.
     */
    @Override
    public void loadBefore(LoadParams<Integer> params, LoadCallback<Integer, ListDataItem> callback) {
    }

    @Override
    public void loadAfter(final LoadParams<Integer> params, final LoadCallback<Integer, ListDataItem> callback) {
        // params.key is sent as the page number to request.
        ListRequest.requestList(this.params.url, this.params.packageId,
                this.params.channelId,this.params.columnId,params.requestedLoadSize,params.key,new JsonCallback<ListResult>() {
                    @Override
                    public void onSuccess(ListResult listResult) {
                        if (listResult != null) {
                            retryCallback = null;
                            // When params.key is 0 no next key is given. Otherwise the next key is
                            // params.key + 1, e.g. 2 gives 3.
                            callback.onResult(listResult.getLists() == null ? new ArrayList<>() : listResult.getLists(), params.key == 0 ? null : params.key + 1);
                        } else {
                            // Stores a retry of this load; resultState is left as it is.
                            postAfterError(params, callback, "DataError");
                        }
                    }

                    @Override
                    public void onFailure() {
                        postAfterError(params, callback, "InternetError");
                    }
                });
    }

    /**
     * The closure keeps the original paging params and callback, so a retry finishes the same load
     * the paging library is waiting on.
     */
    private void postInitialError(final LoadInitialParams<Integer> params, final LoadInitialCallback<Integer, ListDataItem> callback, final String errorMessage) {
        // keep a retry and record the failed state with its error message
        retryCallback = o -> retryInitialLoad(params, callback, o);
        // The message is DataError or InternetError, as passed by the two callers.
        resultState.postValue(ListResultState.failed(errorMessage));
    }


    /**
     * Returns null only to fit the Function shape; o is unused.
     */
    private Object retryInitialLoad(LoadInitialParams params, LoadInitialCallback callback, Object o) {
        loadInitial(params, callback);
        return null;
    }

    /**
     * Only the retry is stored; errorMessage is not used and resultState is not changed.
     */
    private void postAfterError(final LoadParams<Integer> params, final LoadCallback<Integer, ListDataItem> callback, final String errorMessage) {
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
