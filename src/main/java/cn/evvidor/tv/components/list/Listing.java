package cn.evvidor.tv.components.list;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

/**
 * UiModel
 */
public class Listing<T> {
    public LiveData<PagedList<T>> pagedList;
    public LiveData<ListResultState> networkState;
    /**
     * ListViewModel.retry calls this with a null argument. The version built by
     * ListDataSourceFactoryImpl retries the current data source.
     */
    public Function retry;

    public Listing(LiveData<PagedList<T>> pagedList,
                   LiveData<ListResultState> networkState,
                   Function retry) {
        this.pagedList = pagedList;
        this.networkState = networkState;
        this.retry = retry;
    }
}
