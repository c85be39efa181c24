/*
 * Implements ApiCacheDao against one RoomDatabase by binding ApiCacheEntry fields into SQL by
 * position. Each write uses a statement adapter built in the constructor and runs between
 * beginTransaction and endTransaction, so a throw before setTransactionSuccessful rolls the call
 * back. Each read acquires a pooled RoomSQLiteQuery, maps cursor rows into new ApiCacheEntry
 * objects, and closes the cursor in finally. In every statement, the bind positions must follow
 * the order of the placeholders in its SQL string.
 */
package cn.evvidor.tv.db.apicache;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ApiCacheDaoImpl implements ApiCacheDao {
    // The one database that every adapter, shared statement and query in this class runs against.
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<ApiCacheEntry> __insertionAdapterOfApiCacheEntry;

    private final EntityDeletionOrUpdateAdapter<ApiCacheEntry> __deletionAdapterOfApiCacheEntry;

    private final EntityDeletionOrUpdateAdapter<ApiCacheEntry> __updateAdapterOfApiCacheEntry;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByApiNameAndVersion;

    public ApiCacheDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfApiCacheEntry = new EntityInsertionAdapter<ApiCacheEntry>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the next rowid. For
                // example, a new entry with id 0 gets a fresh id, while an entry with id 5 is
                // stored as 5 and aborts if row 5 already exists.
                return "INSERT OR ABORT INTO `api_data_cache` (`id`,`dataKey`,`dataValue`,`apiName`,`apiVersion`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ApiCacheEntry value) {
                // Positions 1 to 5 follow the column list in the SQL above. Each String field goes
                // through bindNull when null, so a null field is stored as SQL NULL.
                stmt.bindLong(1, value.id);
                if (value.dataKey == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.dataKey);
                }
                if (value.dataValue == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.dataValue);
                }
                if (value.apiName == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.apiName);
                }
                if (value.apiVersion == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.apiVersion);
                }
            }
        };
        this.__deletionAdapterOfApiCacheEntry = new EntityDeletionOrUpdateAdapter<ApiCacheEntry>(__db) {
            @Override
            public String createQuery() {
                // Deletes key only on id. The other fields of the passed entry are ignored, and an
                // id with no matching row deletes nothing.
                return "DELETE FROM `api_data_cache` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ApiCacheEntry value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.__updateAdapterOfApiCacheEntry = new EntityDeletionOrUpdateAdapter<ApiCacheEntry>(__db) {
            @Override
            public String createQuery() {
                // Six placeholders: the five SET values, then the id again for WHERE. Setting id
                // to its own value means update can never move a row to another id.
                return "UPDATE OR ABORT `api_data_cache` SET `id` = ?,`dataKey` = ?,`dataValue` = ?,`apiName` = ?,`apiVersion` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ApiCacheEntry value) {
                stmt.bindLong(1, value.id);
                if (value.dataKey == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.dataKey);
                }
                if (value.dataValue == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.dataValue);
                }
                if (value.apiName == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.apiName);
                }
                if (value.apiVersion == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.apiVersion);
                }
                // Position 6 is the WHERE key and must be the same id that was bound at position
                // 1.
                stmt.bindLong(6, value.id);
            }
        };
        // A SharedSQLiteStatement compiles its SQL once and hands the same statement out through
        // acquire and release, so callers must release it after each use.
        this.__preparedStmtOfDeleteByApiNameAndVersion = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "delete from api_data_cache where apiName = ? and apiVersion = ?";
            }
        };
    }

    @Override
    public void insert(ApiCacheEntry... apiCacheEntries) {
        // Room's guard that throws if this blocking call is made while a suspending transaction is
        // active.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // If any entry in the array conflicts, the exception skips setTransactionSuccessful,
            // and endTransaction rolls back the earlier entries too. For example, inserting three
            // entries where the second clashes leaves none of the three stored.
            this.__insertionAdapterOfApiCacheEntry.insert(apiCacheEntries);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void delete(ApiCacheEntry... apiCacheEntries) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handleMultiple runs the id-keyed delete once per entry; the affected-row count it
            // returns is discarded.
            this.__deletionAdapterOfApiCacheEntry.handleMultiple(apiCacheEntries);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteList(List<ApiCacheEntry> apiCacheEntries) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Same as delete, but takes a List; an empty list runs no deletes.
            this.__deletionAdapterOfApiCacheEntry.handleMultiple(apiCacheEntries);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void update(ApiCacheEntry... apiCacheEntries) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Each entry updates the row with its own id. An entry whose id is not stored updates
            // nothing and does not throw.
            this.__updateAdapterOfApiCacheEntry.handleMultiple(apiCacheEntries);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteByApiNameAndVersion(String api, String version) {
        this.__db.assertNotSuspendingTransaction();
        // The shared statement is bound before the transaction opens and is released only after
        // the transaction ends.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByApiNameAndVersion.acquire();
        // A null argument binds SQL NULL, and apiName = NULL is never true in SQL, so a null api
        // or version deletes no rows.
        if (api == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, api);
        }
        if (version == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, version);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Released in finally so the shared statement goes back for reuse even when the delete
            // throws.
            this.__preparedStmtOfDeleteByApiNameAndVersion.release(_stmt);
        }
    }

    @Override
    public LiveData<ApiCacheEntry> observeByDataKey(String dataKey) {
        // Unlike findByDataKey, this query is not released after one run, because the LiveData
        // re-executes it with the same binding each time it refreshes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from api_data_cache where dataKey = ? LIMIT 1", 1);
        if (dataKey == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, dataKey);
        }
        // The table array tells the invalidation tracker which table's changes trigger a re-query;
        // false means the query is not wrapped in a transaction. The Callable runs on Room's query
        // executor, not the calling thread, which is why no thread assertion precedes it.
        return this.__db.getInvalidationTracker().createLiveData(new String[] {"api_data_cache"}, false, new Callable<ApiCacheEntry>() {
            @Override
            public ApiCacheEntry call() throws Exception {
                Cursor _cursor = DBUtil.query(ApiCacheDaoImpl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfDataKey = CursorUtil.getColumnIndexOrThrow(_cursor, "dataKey");
                    int _cursorIndexOfDataValue = CursorUtil.getColumnIndexOrThrow(_cursor, "dataValue");
                    int _cursorIndexOfApiName = CursorUtil.getColumnIndexOrThrow(_cursor, "apiName");
                    int _cursorIndexOfApiVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "apiVersion");
                    ApiCacheEntry _result = null;
                    // An empty result emits null to observers rather than an empty entry.
                    if(_cursor.moveToFirst()) {
                        _result = new ApiCacheEntry();
                        _result.id = _cursor.getInt(_cursorIndexOfId);
                        _result.dataKey = _cursor.getString(_cursorIndexOfDataKey);
                        _result.dataValue = _cursor.getString(_cursorIndexOfDataValue);
                        _result.apiName = _cursor.getString(_cursorIndexOfApiName);
                        _result.apiVersion = _cursor.getString(_cursorIndexOfApiVersion);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The query is released only when the Callable itself is garbage collected, since any
            // earlier release would break later re-runs.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public ApiCacheEntry findByDataKey(String dataKey) {
        // A null dataKey binds SQL NULL, which matches no row, so the method returns null.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from api_data_cache where dataKey = ? LIMIT 1", 1);
        if (dataKey == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, dataKey);
        }
        // Checked before the query runs on the calling thread.
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column indexes are looked up once per query; getColumnIndexOrThrow throws
            // IllegalArgumentException if the table lacks a column.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfDataKey = CursorUtil.getColumnIndexOrThrow(_cursor, "dataKey");
            int _cursorIndexOfDataValue = CursorUtil.getColumnIndexOrThrow(_cursor, "dataValue");
            int _cursorIndexOfApiName = CursorUtil.getColumnIndexOrThrow(_cursor, "apiName");
            int _cursorIndexOfApiVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "apiVersion");
            ApiCacheEntry _result = null;
            // With LIMIT 1 and no ORDER BY, several rows sharing a dataKey yield just one of them,
            // in no guaranteed order.
            if (_cursor.moveToFirst()) {
                _result = new ApiCacheEntry();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                _result.dataKey = _cursor.getString(_cursorIndexOfDataKey);
                _result.dataValue = _cursor.getString(_cursorIndexOfDataValue);
                _result.apiName = _cursor.getString(_cursorIndexOfApiName);
                _result.apiVersion = _cursor.getString(_cursorIndexOfApiVersion);
            }
            return _result;
        } finally {
            _cursor.close();
            // Returns the query to Room's pool, so the _statement reference must not be used after
            // this.
            _statement.release();
        }
    }

    @Override
    public List<ApiCacheEntry> getAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from api_data_cache", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfDataKey = CursorUtil.getColumnIndexOrThrow(_cursor, "dataKey");
            int _cursorIndexOfDataValue = CursorUtil.getColumnIndexOrThrow(_cursor, "dataValue");
            int _cursorIndexOfApiName = CursorUtil.getColumnIndexOrThrow(_cursor, "apiName");
            int _cursorIndexOfApiVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "apiVersion");
            // The list is sized from the cursor's row count. An empty table gives an empty list,
            // not null.
            List<ApiCacheEntry> _result = new ArrayList<ApiCacheEntry>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ApiCacheEntry _item;
                _item = new ApiCacheEntry();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.dataKey = _cursor.getString(_cursorIndexOfDataKey);
                _item.dataValue = _cursor.getString(_cursorIndexOfDataValue);
                _item.apiName = _cursor.getString(_cursorIndexOfApiName);
                _item.apiVersion = _cursor.getString(_cursorIndexOfApiVersion);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // No type converters are needed because every column maps to an int or a String.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
