package cn.evvidor.tv.components.list;

import androidx.lifecycle.t;

import java.util.concurrent.Executor;

/**
 * Every a() builds a new ListDataSource over the same params and executor and publishes it in
 * sourceLiveData, so the newest source is reachable, e.g. for retry().
 */
public class ListDataSourceFactory2 extends androidx.paging.c.a<Integer, ListDataItem> {
    public t<ListDataSource> sourceLiveData = new t<>();
    private ListParams params;
    private Executor executor;
    public ListDataSourceFactory2(ListParams params, Executor executor) {
        this.params = params;
        this.executor = executor;
    }

    @Override
    public androidx.paging.c<Integer, ListDataItem> a() {
        ListDataSource source = new ListDataSource(params,executor);
        sourceLiveData.a(source);
        return source;
    }
}
