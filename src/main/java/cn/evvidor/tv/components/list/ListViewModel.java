/*
 * Turns each query into a paged list. setQuery posts ListParams, map builds a new Listing with
 * page size 30, and both exposed LiveData switch to that Listing's streams. Nothing is built until
 * pagedList or networkState is observed, because Transformations run only for active observers.
 */
package cn.evvidor.tv.components.list;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.paging.PagedList;

public final class ListViewModel extends ViewModel {
    public LiveData<PagedList<ListDataItem>> pagedList;
    public LiveData<ListResultState> networkState;

    private ListDataSourceFactory factory;

    private MutableLiveData<ListParams> queryInput;
    private LiveData<Listing<ListDataItem>> listingLiveData;

    public ListViewModel(ListDataSourceFactory factory) {
        this.factory = factory;
        queryInput = new MutableLiveData<>();
        // Each new query yields a new Listing; the switchMaps below then drop the streams of the
        // earlier one.
        listingLiveData = Transformations.map(queryInput, params -> createListing(factory, params));
        pagedList = Transformations.switchMap(listingLiveData, listing -> getPagedList(listing));
        networkState = Transformations.switchMap(listingLiveData, ListViewModel::getNetworkState);
    }

    private static Listing createListing(ListDataSourceFactory factory, ListParams params) {
        return factory.createListing(params, 30);
    }

    private static LiveData getPagedList(Listing listing) {
        return listing.pagedList;
    }

    private static LiveData getNetworkState(Listing listing) {
        return listing.networkState;
    }

    public final void retry() {
        // Does nothing before the first query has produced a Listing.
        if (listingLiveData == null || listingLiveData.getValue() == null) return;
        if (listingLiveData.getValue().retry != null)
            listingLiveData.getValue().retry.apply(null);
    }

    public final void setQuery(String url, String packageId, String channelId, String columnId) {
        // postValue applies the value later on the main thread, so this can be called from any
        // thread; of several posts made before then, only the last is kept.
        queryInput.postValue(new ListParams(url, packageId, channelId, columnId));
    }

    public final boolean isSuccess() {
        return networkState.getValue() == ListResultState.SUCCESS;
    }
}
