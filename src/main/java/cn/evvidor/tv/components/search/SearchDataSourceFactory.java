package cn.evvidor.tv.components.search;

import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.Executor;

/**
 * Every create() builds a new SearchDataSource over the same query and executor and publishes it in
 * sourceLiveData, so the newest source is reachable.
 */
public class SearchDataSourceFactory extends androidx.paging.DataSource.Factory<Integer, SearchDataItem> {
    public MutableLiveData<SearchDataSource> sourceLiveData = new MutableLiveData<>();
    private SearchQuery params;
    private Executor executor;
    public SearchDataSourceFactory(SearchQuery params, Executor executor) {
        this.params = params;
        this.executor = executor;
    }

    @Override
    public androidx.paging.DataSource<Integer, SearchDataItem> create() {
        SearchDataSource source = new SearchDataSource(params,executor);
        sourceLiveData.postValue(source);
        return source;
    }
}
