package cn.evvidor.tv.components.list;

import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.Executor;

/**
 * Every create() builds a new ListDataSource over the same params and executor and publishes it in
 * sourceLiveData, so the newest source is reachable, e.g. for retry().
 */
public class ListDataSourceFactory2 extends androidx.paging.DataSource.Factory<Integer, ListDataItem> {
    public MutableLiveData<ListDataSource> sourceLiveData = new MutableLiveData<>();
    private ListParams params;
    private Executor executor;
    public ListDataSourceFactory2(ListParams params, Executor executor) {
        this.params = params;
        this.executor = executor;
    }

    @Override
    public androidx.paging.DataSource<Integer, ListDataItem> create() {
        ListDataSource source = new ListDataSource(params,executor);
        sourceLiveData.postValue(source);
        return source;
    }
}
