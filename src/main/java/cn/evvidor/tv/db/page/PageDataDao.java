/*
 * Declares storage operations for PageDataInfo rows: single or varargs insert, batch delete,
 * reading every row, and observing one page's row as LiveData.
 */
package cn.evvidor.tv.db.page;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface PageDataDao {

    void insert(PageDataInfo pageDataInfo);

    void insertAll(PageDataInfo... pageDataInfo);

    void deleteAll(List<PageDataInfo> pageDataInfoList);

    LiveData<PageDataInfo> loadByPageId(String pageId);

    List<PageDataInfo> getAll();
}
