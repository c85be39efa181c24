/*
 * Holds the endpoint url, package id and keyword of one search. pageNum starts at 1 and is not set
 * by the constructor.
 */
package cn.evvidor.tv.components.search;

public class SearchQuery {
    public String url;
    public String packageId;
    public String keyword;
    public int pageNum = 1;

    public SearchQuery(String url, String packageId, String keyword) {
        this.url = url;
        this.packageId = packageId;
        this.keyword = keyword;
    }
}
