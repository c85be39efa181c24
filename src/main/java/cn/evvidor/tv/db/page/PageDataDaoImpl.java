/*
 * Implements PageDataDao on a RoomDatabase for page_info_table, mapping each row to a PageDataInfo
 * with id, pageId and pagedata. Writes go through two adapters built in the constructor and run in
 * a transaction on the calling thread. getAll reads every row at once. loadByPageId returns
 * LiveData holding at most one row, re-queried whenever page_info_table changes.
 */
package cn.evvidor.tv.db.page;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PageDataDaoImpl implements PageDataDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<PageDataInfo> __insertionAdapterOfPageDataInfo;

    private final EntityDeletionOrUpdateAdapter<PageDataInfo> __deletionAdapterOfPageDataInfo;

    public PageDataDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPageDataInfo = new EntityInsertionAdapter<PageDataInfo>(__db) {
            @Override
            public String createQuery() {
                // nullif makes an id of 0 insert as NULL, so an unsaved object does not write an
                // explicit 0 id. OR REPLACE lets a row colliding on a unique key, for example an
                // existing id 7, overwrite the old one instead of failing.
                return "INSERT OR REPLACE INTO `page_info_table` (`id`,`pageId`,`pagedata`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PageDataInfo value) {
                stmt.bindLong(1, value.id);
                if (value.getPageId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPageId());
                }
                if (value.getPagedata() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getPagedata());
                }
            }
        };
        this.__deletionAdapterOfPageDataInfo = new EntityDeletionOrUpdateAdapter<PageDataInfo>(__db) {
            @Override
            public String createQuery() {
                // Deletion matches on id only, so an object whose id is still 0 removes only a row
                // with id 0.
                return "DELETE FROM `page_info_table` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PageDataInfo value) {
                stmt.bindLong(1, value.id);
            }
        };
    }

    @Override
    public void insertAll(PageDataInfo... pageDataInfo) {
        // Each varargs batch is one transaction: a failure on any element skips
        // setTransactionSuccessful, so endTransaction rolls all of them back.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfPageDataInfo.insert(pageDataInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insert(PageDataInfo pageDataInfo) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Single-object form of insertAll with the same statement and transaction.
            __insertionAdapterOfPageDataInfo.insert(pageDataInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll(List<PageDataInfo> pageDataInfoList) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Runs the DELETE once per list element inside one transaction; ids matching no row
            // are skipped silently.
            __deletionAdapterOfPageDataInfo.handleMultiple(pageDataInfoList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public LiveData<PageDataInfo> loadByPageId(String pageId) {
        // Several rows may share a pageId, and without ORDER BY the query does not fix which of
        // them comes first.
        final String _sql = "select * from page_info_table where pageId =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // NULL never satisfies pageId = ?, so a null argument always gives a null value in the
        // LiveData.
        if (pageId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pageId);
        }
        // The statement is bound once and reused on every refresh; the query runs again whenever
        // page_info_table changes, and the statement is released only when this Callable is
        // garbage-collected.
        return __db.getInvalidationTracker().createLiveData(new String[]{"page_info_table"}, false, new Callable<PageDataInfo>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public PageDataInfo call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "pageId");
                    final int _cursorIndexOfPagedata = CursorUtil.getColumnIndexOrThrow(_cursor, "pagedata");
                    final PageDataInfo _result;
                    // Only the first row is read; further rows with the same pageId are ignored,
                    // and no rows gives null.
                    if (_cursor.moveToFirst()) {
                        _result = new PageDataInfo();
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _result.id = _tmpId;
                        final String _tmpPageId;
                        _tmpPageId = _cursor.getString(_cursorIndexOfPageId);
                        _result.setPageId(_tmpPageId);
                        final String _tmpPagedata;
                        _tmpPagedata = _cursor.getString(_cursorIndexOfPagedata);
                        _result.setPagedata(_tmpPagedata);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public List<PageDataInfo> getAll() {
        // Reads every row immediately on the calling thread in unspecified order, then releases
        // the statement with the cursor.
        final String _sql = "select * from page_info_table";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "pageId");
            final int _cursorIndexOfPagedata = CursorUtil.getColumnIndexOrThrow(_cursor, "pagedata");
            final List<PageDataInfo> _result = new ArrayList<PageDataInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PageDataInfo _item;
                _item = new PageDataInfo();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.id = _tmpId;
                final String _tmpPageId;
                _tmpPageId = _cursor.getString(_cursorIndexOfPageId);
                _item.setPageId(_tmpPageId);
                final String _tmpPagedata;
                _tmpPagedata = _cursor.getString(_cursorIndexOfPagedata);
                _item.setPagedata(_tmpPagedata);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        // Only int and String columns are mapped, so no type converters are required.
        return Collections.emptyList();
    }
}
