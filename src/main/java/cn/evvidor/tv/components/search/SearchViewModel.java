/*
 * Exposes search results to the UI as LiveData driven by a stream of queries. Each query posted by
 * search maps to a new SearchListing from the repository with page size 30. pagedList and
 * resultState then switch to that listing's streams. refresh retries the current listing's data
 * source, and isSuccess reads the latest state.
 */
package cn.evvidor.tv.components.search;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.paging.PagedList;

public final class SearchViewModel extends ViewModel {
    private SearchRepository repository;

    private MutableLiveData<SearchQuery> queryInput;
    private LiveData<SearchListing<SearchDataItem>> listingLive;
    public LiveData<PagedList<SearchDataItem>> pagedList;
    public LiveData<SearchResultState> resultState;

    /**
     * In SearchRepositoryImpl, 30 becomes the page size, the initial load size and the prefetch
     * distance.
     */
    private static SearchListing fetchListing(SearchRepository repository, SearchQuery query) {
        return repository.search(query, 30);
    }

    public SearchViewModel(SearchRepository repository) {
        this.repository = repository;
        queryInput = new MutableLiveData<>();
        // map calls the repository once for each new query value and creates a new listing each
        // time. Transformations results compute only while observed, so nothing loads until
        // pagedList or resultState has an active observer.
        listingLive =
                Transformations.map(queryInput, new Function<SearchQuery, SearchListing<SearchDataItem>>() {
                    @Override
                    public SearchListing<SearchDataItem> apply(SearchQuery query) {
                        return fetchListing(repository, query);
                    }
                });
        // When a new query arrives, switchMap drops the previous listing's stream, so pages and
        // states from an earlier search stop reaching observers.
        pagedList =
                Transformations.switchMap(listingLive, new Function<SearchListing<SearchDataItem>, LiveData<PagedList<SearchDataItem>>>() {
                    @Override
                    public LiveData<PagedList<SearchDataItem>> apply(SearchListing<SearchDataItem> listing) {
                        return getPagedList(listing);
                    }
                });
        resultState =
                Transformations.switchMap(listingLive, new Function<SearchListing<SearchDataItem>, LiveData<SearchResultState>>() {
                    @Override
                    public LiveData<SearchResultState> apply(SearchListing<SearchDataItem> listing) {
                        return getState(listing);
                    }
                });
    }

    private static LiveData getPagedList(SearchListing listing) {
        return listing.pagedList;
    }

    private static LiveData getState(SearchListing listing) {
        return listing.state;
    }

    public final void refresh() {
        // listingLive has no value until a query has been posted and the chain is observed, and
        // until then refresh does nothing. The function built by SearchRepositoryImpl ignores the
        // null argument.
        if (listingLive != null && listingLive.getValue() != null) {
            if (listingLive.getValue().refreshFunction != null) {
                listingLive.getValue().refreshFunction.apply(null);
            }
        }
    }

    public final void search(String url, String packageid, String keyword) {
        // postValue delivers on the main thread later, so search can be called from any thread. If
        // several queries are posted before delivery, only the last one is kept.
        queryInput.postValue(new SearchQuery(url, packageid, keyword));
    }

    public final boolean isSuccess() {
        // Compares by reference against the shared successState, and returns false before any
        // state has arrived.
        return resultState.getValue() == SearchResultState.successState;
    }


}
