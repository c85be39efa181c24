/*
 * Turns a SearchQuery into a SearchListing with the Paging library. A SearchDataSourceFactory,
 * running loads on the given executor, feeds a LivePagedListBuilder. The load state follows
 * whichever data source the factory last published, and the returned function retries that current
 * source.
 */
package cn.evvidor.tv.components.search;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import java.util.concurrent.Executor;

public class SearchRepositoryImpl implements SearchRepository {

    private Executor ioExecutor;

    public SearchRepositoryImpl(Executor ioExecutor) {
        this.ioExecutor = ioExecutor;
    }

    @Override
    public SearchListing<SearchDataItem> search(SearchQuery query, int pageSize) {
        SearchDataSourceFactory sourceFactory = new SearchDataSourceFactory(query, ioExecutor);
        // One value sets the page size, the initial load and the prefetch distance. With 30, the
        // first load asks for 30 items, and another page is requested once the list is within 30
        // items of its end. Placeholders are off, so the list holds only loaded items.
        PagedList.Config pagedListConfig =
                (new PagedList.Config.Builder())
                        .setPageSize(pageSize)
                        .setEnablePlaceholders(false)
                        .setInitialLoadSizeHint(pageSize)
                        .setPrefetchDistance(pageSize).build();
        LiveData livePagedList = new LivePagedListBuilder(sourceFactory, pagedListConfig).build();
        // switchMap re-subscribes each time the factory publishes a new data source, so the state
        // comes from the current source and not from an earlier one.
        LiveData refreshState =
                Transformations.switchMap(sourceFactory.sourceLiveData,
                        new Function<SearchDataSource, LiveData<SearchResultState>>() {
                            @Override
                            public LiveData<SearchResultState> apply(SearchDataSource input) {
                                return getResultState(input);
                            }
                        });
        return new SearchListing(livePagedList, refreshState, new Function<Object, Object>() {
            @Override
            public Object apply(Object input) {
                retryCurrentSource(sourceFactory, input);
                return null;
            }
        });
    }


    private static LiveData getResultState(SearchDataSource input) {
        return input.resultState;
    }

    /**
     * 对当前数据源执行重试
     */
    private static Object retryCurrentSource(SearchDataSourceFactory sourceFactory, Object o) {
        // Does nothing if the factory has not published a source yet. The argument is ignored and
        // null is returned.
        if (sourceFactory.sourceLiveData.getValue() != null) {
            sourceFactory.sourceLiveData.getValue().retry();
        }
        return null;
    }
}
