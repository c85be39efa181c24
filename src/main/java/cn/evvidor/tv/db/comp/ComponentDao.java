/*
 * Declares storage operations for ComponentInfo rows: batch insert and delete, reading every row,
 * and observing one page's rows as LiveData.
 */
package cn.evvidor.tv.db.comp;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface ComponentDao {

    void insertAll(List<ComponentInfo> components);

    void insert(ComponentInfo... components);

    void deleteAll(List<ComponentInfo> components);

    LiveData<List<ComponentInfo>> loadByPageId(String pageId);

    List<ComponentInfo> getAll();
}
