/*
 * Bundles what one search produces: the LiveData of paged items, the LiveData of the load state,
 * and a Function that retries the current data source when applied.
 */
package cn.evvidor.tv.components.search;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

public class SearchListing<T> {
    public LiveData<PagedList<T>> pagedList;
    public LiveData<SearchResultState> state;
    public Function refreshFunction;

    public SearchListing(LiveData<PagedList<T>> pagedList, LiveData<SearchResultState> state, Function refreshFunction) {
        this.pagedList = pagedList;
        this.state = state;
        this.refreshFunction = refreshFunction;
    }
}
