/*
 * Implements ComponentDao on top of a RoomDatabase for the comp_info_table table. Two adapters,
 * built once in the constructor, hold the SQL and field binding for writes. Inserts and deletes
 * run inside a transaction on the calling thread. getAll reads once and returns a list.
 * loadByPageId instead returns LiveData whose query runs again whenever comp_info_table changes.
 * Cursor rows become ComponentInfo objects by matching column names, so the table must keep the
 * columns id, pageId, position, compId, compType and compData.
 */
package cn.evvidor.tv.db.comp;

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
public final class ComponentDaoImpl implements ComponentDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<ComponentInfo> __insertionAdapterOfComponentInfo;

    private final EntityDeletionOrUpdateAdapter<ComponentInfo> __deletionAdapterOfComponentInfo;

    public ComponentDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // The insertion adapter binds each entity into one reusable INSERT statement, and the
        // deletion adapter below does the same for DELETE; both are shared by every write method
        // of this instance.
        this.__insertionAdapterOfComponentInfo = new EntityInsertionAdapter<ComponentInfo>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so an object never read from the table
                // inserts no explicit 0 id; for example id 0 binds NULL while id 5 binds 5. OR
                // REPLACE makes a row that collides on a unique key (such as an existing id 5)
                // overwrite the old row instead of failing.
                return "INSERT OR REPLACE INTO `comp_info_table` (`id`,`pageId`,`position`,`compId`,`compType`,`compData`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ComponentInfo value) {
                // Bind indexes 1 to 6 follow the column order in the INSERT text above, so adding
                // or moving a column means changing both together.
                stmt.bindLong(1, value.id);
                // Each String field is bound as NULL when absent, because bindString does not take
                // null; the int fields need no such check.
                if (value.getPageId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPageId());
                }
                stmt.bindLong(3, value.getPosition());
                if (value.getCompId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCompId());
                }
                if (value.getCompType() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getCompType());
                }
                if (value.getCompData() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCompData());
                }
            }
        };
        this.__deletionAdapterOfComponentInfo = new EntityDeletionOrUpdateAdapter<ComponentInfo>(__db) {
            @Override
            public String createQuery() {
                // Rows are matched by id alone; an object still holding id 0 deletes only a row
                // whose id is 0, even if its other fields match a stored row.
                return "DELETE FROM `comp_info_table` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ComponentInfo value) {
                stmt.bindLong(1, value.id);
            }
        };
    }

    @Override
    public void insert(ComponentInfo... components) {
        // The write runs in its own transaction: if any element fails, setTransactionSuccessful is
        // skipped and endTransaction rolls back the whole batch, so either all rows are written or
        // none are.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns nothing, so callers do not learn from this call which ids the table assigned
            // to the inserted objects.
            __insertionAdapterOfComponentInfo.insert(components);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAll(List<ComponentInfo> components) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Same transaction and statement as insert, taking a List instead of varargs.
            __insertionAdapterOfComponentInfo.insert(components);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll(List<ComponentInfo> components) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handleMultiple runs the DELETE once per element inside this one transaction;
            // elements whose id matches no row are skipped without error.
            __deletionAdapterOfComponentInfo.handleMultiple(components);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public LiveData<List<ComponentInfo>> loadByPageId(String pageId) {
        // Rows come back ordered by position ascending; rows sharing a position have no fixed
        // order between them.
        final String _sql = "select * from comp_info_table where pageId =? order by position asc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null pageId binds NULL, and in SQL the test pageId = NULL is never true, so a null
        // argument always yields an empty list, even for rows whose pageId is null.
        if (pageId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pageId);
        }
        // The bound statement is created once and reused by every run of call(); the invalidation
        // tracker runs call() again each time comp_info_table changes while the LiveData is
        // observed. The false flag means the query is not wrapped in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"comp_info_table"}, false, new Callable<List<ComponentInfo>>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<ComponentInfo> call() throws Exception {
                // Each run opens a fresh cursor and closes it in finally, but leaves the statement
                // open for the next refresh.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column indexes are looked up by name once per query; a missing column throws
                    // before any row is read.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "pageId");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                    final int _cursorIndexOfCompId = CursorUtil.getColumnIndexOrThrow(_cursor, "compId");
                    final int _cursorIndexOfCompType = CursorUtil.getColumnIndexOrThrow(_cursor, "compType");
                    final int _cursorIndexOfCompData = CursorUtil.getColumnIndexOrThrow(_cursor, "compData");
                    // The list is presized to the row count, and an empty result gives an empty
                    // list, never null.
                    final List<ComponentInfo> _result = new ArrayList<ComponentInfo>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ComponentInfo _item;
                        _item = new ComponentInfo();
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.id = _tmpId;
                        final String _tmpPageId;
                        // getString gives null for a NULL column, so absent strings come back as
                        // null fields rather than empty text.
                        _tmpPageId = _cursor.getString(_cursorIndexOfPageId);
                        _item.setPageId(_tmpPageId);
                        final int _tmpPosition;
                        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                        _item.setPosition(_tmpPosition);
                        final String _tmpCompId;
                        _tmpCompId = _cursor.getString(_cursorIndexOfCompId);
                        _item.setCompId(_tmpCompId);
                        final String _tmpCompType;
                        _tmpCompType = _cursor.getString(_cursorIndexOfCompType);
                        _item.setCompType(_tmpCompType);
                        final String _tmpCompData;
                        _tmpCompData = _cursor.getString(_cursorIndexOfCompData);
                        _item.setCompData(_tmpCompData);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public List<ComponentInfo> getAll() {
        // No ORDER BY here, so rows come back in whatever order SQLite returns; callers must not
        // rely on position order.
        final String _sql = "select * from comp_info_table";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Runs the query right away on the calling thread, unlike loadByPageId, which defers it to
        // the LiveData.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "pageId");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfCompId = CursorUtil.getColumnIndexOrThrow(_cursor, "compId");
            final int _cursorIndexOfCompType = CursorUtil.getColumnIndexOrThrow(_cursor, "compType");
            final int _cursorIndexOfCompData = CursorUtil.getColumnIndexOrThrow(_cursor, "compData");
            final List<ComponentInfo> _result = new ArrayList<ComponentInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ComponentInfo _item;
                _item = new ComponentInfo();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.id = _tmpId;
                final String _tmpPageId;
                _tmpPageId = _cursor.getString(_cursorIndexOfPageId);
                _item.setPageId(_tmpPageId);
                final int _tmpPosition;
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                _item.setPosition(_tmpPosition);
                final String _tmpCompId;
                _tmpCompId = _cursor.getString(_cursorIndexOfCompId);
                _item.setCompId(_tmpCompId);
                final String _tmpCompType;
                _tmpCompType = _cursor.getString(_cursorIndexOfCompType);
                _item.setCompType(_tmpCompType);
                final String _tmpCompData;
                _tmpCompData = _cursor.getString(_cursorIndexOfCompData);
                _item.setCompData(_tmpCompData);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // This statement serves only this one call, so it is released together with the
            // cursor.
            _statement.release();
        }
    }

    // Every column maps to an int or a String, so no type converters are needed.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
