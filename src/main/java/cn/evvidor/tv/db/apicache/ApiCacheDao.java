/*
 * Declares the Room operations on the api_data_cache table: array and list writes, single-row
 * lookups by dataKey (plain and observable), a full read, and a bulk delete by apiName and
 * apiVersion. ApiCacheDaoImpl provides the implementation.
 */
package cn.evvidor.tv.db.apicache;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ApiCacheDao {

    /**
     * With ABORT, a row that breaks a constraint makes the call throw, and the whole call's
     * changes are undone.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(ApiCacheEntry... apiCacheEntries);

    @Delete
    void delete(ApiCacheEntry... apiCacheEntries);

    @Delete
    void deleteList(List<ApiCacheEntry> apiCacheEntries);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void update(ApiCacheEntry... apiCacheEntries);

    @Query("select * from api_data_cache where dataKey = :dataKey LIMIT 1")
    ApiCacheEntry findByDataKey(String dataKey);

    /**
     * Same lookup as findByDataKey, but the LiveData re-runs the query and emits again after
     * changes to api_data_cache.
     */
    @Query("select * from api_data_cache where dataKey = :dataKey LIMIT 1")
    LiveData<ApiCacheEntry> observeByDataKey(String dataKey);

    @Query("select * from api_data_cache")
    List<ApiCacheEntry> getAll();

    /**
     * Matches on both columns together, so entries for the same apiName under another apiVersion
     * are kept.
     */
    @Query("delete from api_data_cache where apiName = :api and apiVersion = :version")
    void deleteByApiNameAndVersion(String api, String version);
}
