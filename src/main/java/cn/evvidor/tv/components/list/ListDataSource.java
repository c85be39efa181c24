package cn.evvidor.tv.components.list;

import androidx.lifecycle.t;
import androidx.paging.g;

import cn.evvidor.core.common.http.JsonCallback;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * 列表数据请求
 */
final class ListDataSource extends g<Integer, ListDataItem> {
    /**
     * Retries run on this executor, not on the thread that delivered the failure.
     */
    private Executor executor;
    /**
     * Holds at most one pending retry. A failure sets it. A success clears it, and so does retry()
     * when it takes it.
     */
    private androidx.arch.core.c.a retryCallback;
    private ListParams params;                              //列表参数

    public t<ListResultState> resultState = new t<>();//记录分页请求的结果状态

    public ListDataSource(ListParams params, Executor executor) {
        this.executor = executor;
        this.params = params;
    }

    // Runs the last failed request again on the executor.
    public final void retry() {
        // Taking and clearing it before running gives at most one retry per failure, even if
        // retry() is called twice.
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
     * First page. RUNNING is set before the request. A null result or a network failure stores a
     * retry and a failed state with "DataError" or "InternetError".
     */
    @Override
    public void a(final e<Integer> params, final c<Integer, ListDataItem> callback) {
        resultState.a(ListResultState.RUNNING);
        ListApi.requestList(this.params.url, this.params.packageId,
                this.params.categoryId,this.params.type,params.a,this.params.pageNum,new JsonCallback<ListResult>() {
                    @Override
                    public void onSuccess(ListResult listResult) {
                        if (listResult != null) {
                            retryCallback = null;
                            // A total of 0 is reported as FAILED and no data is handed to the
                            // callback, so an empty result shows as a failure.
                            if (listResult.getTotal() == 0) {
                                resultState.a(ListResultState.FAILED);
                            } else {
                                resultState.a(ListResultState.SUCCESS);
                                // A null list becomes an empty list. Keys around pageNum: 0 gives
                                // previous null and next 1, and 3 gives previous 2 and next 4.
                                callback.a(listResult.getLists() == null ? new ArrayList<>() : listResult.getLists(), 0, listResult.getTotal(),
                                        ListDataSource.this.params.pageNum == 0 ? null : ListDataSource.this.params.pageNum - 1, ListDataSource.this.params.pageNum + 1);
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
    public void a(f<Integer> params, a<Integer, ListDataItem> callback) {
    }

    /**
     * Later pages. A success clears the pending retry. A failure only stores a retry and leaves
     * resultState unchanged.
     */
    @Override
    public void b(final f<Integer> params, final a<Integer, ListDataItem> callback) {
        ListApi.requestList(this.params.url, this.params.packageId,
                this.params.categoryId,this.params.type,params.b,params.a,new JsonCallback<ListResult>() {
                    @Override
                    public void onSuccess(ListResult listResult) {
                        if (listResult != null) {
                            retryCallback = null;
                            // When params.a is 0 no next key is given. Otherwise the next key is
                            // params.a + 1, e.g. 2 gives 3.
                            callback.a(listResult.getLists() == null ? new ArrayList<>() : listResult.getLists(), params.a == 0 ? null : params.a + 1);
                        } else {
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
     * The stored retry repeats the first-page load with the same params and callback objects.
     */
    private void postInitialError(final e<Integer> params, final c<Integer, ListDataItem> callback, final String errorMessage) {
        // keep a retry and record the failed state with its error message
        retryCallback = o -> retryInitialLoad(params, callback, ((Object) o));
        resultState.a(ListResultState.failed(errorMessage));
    }


    private Object retryInitialLoad(e params, c callback, Object o) {
        a(params, callback);
        return null;
    }

    /**
     * The stored retry repeats this later-page request with the same params and callback objects.
     */
    private void postAfterError(final f<Integer> params, final a<Integer, ListDataItem> callback, final String errorMessage) {
        retryCallback = o -> retryAfterLoad(params, callback, ((Object) o));
    }


    private Object retryAfterLoad(f params, a callback, Object o) {
        b(params, callback);
        return null;
    }
}
