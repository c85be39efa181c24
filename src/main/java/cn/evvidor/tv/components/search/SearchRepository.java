/*
 * Contract for starting a search: a query and a page size go in, and a SearchListing comes out.
 */
package cn.evvidor.tv.components.search;

public interface SearchRepository {

    SearchListing<SearchDataItem> search(SearchQuery query, int pageSize);
}
