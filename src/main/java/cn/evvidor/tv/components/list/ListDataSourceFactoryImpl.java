/*
 * Builds a Listing for one query. It holds a LiveData of PagedList driven by
 * ListDataSourceFactory2, a state LiveData that follows the current data source, and a retry
 * action on that source. The executor given to the constructor is passed to every
 * ListDataSourceFactory2 it creates.
 */
package cn.evvidor.tv.components.list;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import java.util.concurrent.Executor;

public class ListDataSourceFactoryImpl implements ListDataSourceFactory {

    private Executor executor;

    public ListDataSourceFactoryImpl(Executor executor) {
        this.executor = executor;
    }

    /**
     * Page size, initial load hint and prefetch distance all equal pagesize, with placeholders
     * off. With 30 from ListViewModel, about 30 items load first, and the next page is requested
     * once the user is within 30 items of the loaded end.
     */
    @Override
    public Listing<ListDataItem> createListing(ListParams params, int pagesize) {

        // 1.创建 DataSource.Factory

        ListDataSourceFactory2 listDataSourceFactory2 = new ListDataSourceFactory2(params, executor);

        // 2.创建 PagedList.Config
        PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(pagesize)
                .setEnablePlaceholders(false)
                .setInitialLoadSizeHint(pagesize)
                .setPrefetchDistance(pagesize)
                .build();

        // 3.创建PagedList

        // PagedList，用来给 PagedListAdapter 加载数据
        /* PagedList是通过 LivePagedListBuilder 构建的，因此在构建完成后，我们就可以通过 LiveData#observe() 监听 LiveData<PagedList> */
        LiveData<PagedList<ListDataItem>> pagedList = new LivePagedListBuilder<>(listDataSourceFactory2, config)
                .build();

        /* 4.创建SourceState */
        // 借助 Transformations.switchMap()，当Source发生变化时Source的变化就可以通过LiveData<SourceState>进行传递给View层
        LiveData<ListResultState> stateLiveData = Transformations.switchMap(listDataSourceFactory2.sourceLiveData, ListDataSourceFactoryImpl::getStateLiveData);

        // 5.构建Listing
        return new Listing<>(pagedList, stateLiveData,
                aVoid ->
                        retryCurrentSource((listDataSourceFactory2)
                        ));
    }

    /**
     * switchMap calls this for each new source, so the exposed state always tracks the latest
     * ListDataSource's resultState.
     */
    private static LiveData<ListResultState> getStateLiveData(ListDataSource source) {
        return source.resultState;
    }

    private static Object retryCurrentSource(ListDataSourceFactory2 listDataSourceFactory2) {
        // Does nothing until a source exists; the null return only satisfies Function.
        if (listDataSourceFactory2.sourceLiveData.getValue() != null) {
            listDataSourceFactory2.sourceLiveData.getValue().retry();
        }
        return null;
    }

}
