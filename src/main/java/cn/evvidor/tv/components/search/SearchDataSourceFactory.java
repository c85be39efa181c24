package cn.evvidor.tv.components.search;

import androidx.lifecycle.t;

import java.util.concurrent.Executor;

/**
 * Every a() builds a new SearchDataSource over the same query and executor and publishes it in
 * sourceLiveData, so the newest source is reachable.
 */
public class SearchDataSourceFactory extends androidx.paging.c.a<Integer, SearchDataItem> {
    public t<SearchDataSource> sourceLiveData = new t<>();
    private SearchQuery params;
    private Executor executor;
    public SearchDataSourceFactory(SearchQuery params, Executor executor) {
        this.params = params;
        this.executor = executor;
    }

    @Override
    public androidx.paging.c<Integer, SearchDataItem> a() {
        SearchDataSource source = new SearchDataSource(params,executor);
        sourceLiveData.a(source);
        return source;
    }
}
