package cn.evvidor.core.common.network;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import cn.evvidor.core.common.data.Resource;
import cn.evvidor.core.common.executor.ExecutorManager;

/**
 * 先读本地库，需要时再请求网络：网络结果在后台线程解析（并存库），然后作为 SUCCESS 发出；
 * 请求失败时发出 ERROR 与本地数据。必须在主线程创建。
 *
 * @param <ResultType>  页面使用的数据
 * @param <RequestType> 接口返回的数据
 */
public abstract class NetworkResource<ResultType, RequestType> {
    private final ExecutorManager executors;
    private final MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData<>();

    public NetworkResource(ExecutorManager executors) {
        this.executors = executors;
        result.setValue(Resource.loading(null));
        LiveData<ResultType> dbSource = loadFromDb();
        result.addSource(dbSource, data -> {
            result.removeSource(dbSource);
            if (shouldFetch(data)) {
                fetchFromNetwork(dbSource);
            } else {
                result.addSource(dbSource, newData -> result.setValue(Resource.success(newData)));
            }
        });
    }

    private void fetchFromNetwork(LiveData<ResultType> dbSource) {
        LiveData<ApiResponse<RequestType>> apiResponse = createCall();
        // 请求期间先显示本地数据
        result.addSource(dbSource, newData -> result.setValue(Resource.loading(newData)));
        result.addSource(apiResponse, response -> {
            result.removeSource(apiResponse);
            result.removeSource(dbSource);
            if (response != null && response.isSuccessful()) {
                executors.getBackgroundExecutor().execute(() -> {
                    ResultType parsed = parseResponse(response.body);
                    onFetchSuccess();
                    result.postValue(Resource.success(parsed));
                });
            } else {
                String message = response == null ? null : response.errorMessage;
                result.addSource(dbSource, newData -> result.setValue(Resource.error(message, newData)));
            }
        });
    }

    public LiveData<Resource<ResultType>> asLiveData() {
        return result;
    }

    /** 后台线程：把接口数据转换成页面数据（可在此存库） */
    protected abstract ResultType parseResponse(RequestType response);

    protected abstract boolean shouldFetch(ResultType data);

    protected abstract LiveData<ResultType> loadFromDb();

    protected abstract LiveData<ApiResponse<RequestType>> createCall();

    /** 请求成功并解析后调用 */
    protected void onFetchSuccess() {
    }
}
