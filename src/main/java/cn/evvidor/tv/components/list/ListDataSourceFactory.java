package cn.evvidor.tv.components.list;

/**
 * Builds one Listing per query. ListViewModel always passes a pagesize of 30.
 */
public interface ListDataSourceFactory {
    /**
     *创建视图列表
     * @param params 列表参数
     * @param pagesize 每页加载数
     */
    Listing<ListDataItem> createListing(ListParams params, int pagesize);
}
