/*
 * Implements VideoCollectionDao with Room adapters and SQL. The constructor builds one insert
 * adapter, one delete adapter, one update adapter and one shared delete-all statement, all tied to
 * the same RoomDatabase. insert, delete, update and deleteAll each drive one of these, while
 * getAll and findByVid each borrow a pooled RoomSQLiteQuery and release it when done. Write
 * methods bind columns by position inside one transaction per call, so a batch commits as a whole
 * or not at all. Read methods look up columns by name and copy each row into a new
 * VideoCollectionRecord.
 */
package cn.evvidor.tv.db.b;

import android.database.Cursor;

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

/**
 * Maps VideoCollectionRecord to the video_collections_record table. Each write method wraps its
 * adapter call in try/finally, so __db.endTransaction() runs even when the adapter throws, and __db.setTransactionSuccessful() is
 * reached only when nothing threw.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoCollectionDaoImpl implements VideoCollectionDao {
  // Database that every adapter and query below is bound to; it also supplies the transactions
  // that the write methods open and close.
  private final RoomDatabase __db;

  // INSERT adapter reused for each record passed to insert; its bind fills 22 positional
  // parameters per record.
  private final EntityInsertionAdapter<VideoCollectionRecord> __insertionAdapterOfVideoCollectionRecord;

  // DELETE adapter that finds a row only by recordId; no other field of the passed record reaches
  // the SQL.
  private final EntityDeletionOrUpdateAdapter<VideoCollectionRecord> __deletionAdapterOfVideoCollectionRecord;

  // UPDATE adapter that rewrites every column of the row whose id equals recordId.
  private final EntityDeletionOrUpdateAdapter<VideoCollectionRecord> __updateAdapterOfVideoCollectionRecord;

  // Reusable statement for deleteAll, handed out by acquire and returned by release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public VideoCollectionDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideoCollectionRecord = new EntityInsertionAdapter<VideoCollectionRecord>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation, such as an id that already exists, abort the
        // statement with an exception. nullif(?, 0) turns a recordId of 0 into NULL, so a record
        // with recordId 0 is written with a NULL id, while recordId 7 is written as 7.
        return "INSERT OR ABORT INTO `video_collections_record` (`vid`,`vname`,`displayName`,`posterImage`,`posterImageOther`,`duration`,`currentPos`,`totalNums`,`currentPlayNum`,`epgId`,`videoType`,`sid`,`sname`,`videopoint`,`storyPlot`,`action`,`childType`,`period`,`no`,`stt`,`isSome`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      // Binds in the same order as the column list above: position n fills the nth column, so
      // reordering either side without the other stores values in the wrong columns. Null strings
      // are stored as SQL NULL through bindNull.
      @Override
      public void bind(SupportSQLiteStatement stmt, VideoCollectionRecord value) {
        if (value.vid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.vid);
        }
        if (value.vname == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.vname);
        }
        if (value.displayName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.displayName);
        }
        if (value.posterImage == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.posterImage);
        }
        if (value.posterImageOther == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.posterImageOther);
        }
        // Numeric fields are bound with no null check; int values widen to long for bindLong.
        stmt.bindLong(6, value.duration);
        stmt.bindLong(7, value.currentPos);
        stmt.bindLong(8, value.totalNums);
        stmt.bindLong(9, value.currentPlayNum);
        stmt.bindLong(10, value.epgId);
        if (value.videoType == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.videoType);
        }
        stmt.bindLong(12, value.sid);
        if (value.sname == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.sname);
        }
        if (value.videopoint == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.videopoint);
        }
        if (value.storyPlot == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.storyPlot);
        }
        if (value.action == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.action);
        }
        stmt.bindLong(17, value.childType);
        if (value.period == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.period);
        }
        if (value.no == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.no);
        }
        stmt.bindLong(20, value.stt);
        // SQLite has no boolean storage class, so isSome is stored as 1 for true and 0 for false;
        // getAll and findByVid turn it back with != 0.
        final int _tmp;
        _tmp = value.isSome ? 1 : 0;
        stmt.bindLong(21, _tmp);
        // This last parameter feeds nullif(?, 0) in the query, not the id column directly.
        stmt.bindLong(22, value.recordId);
      }
    };
    this.__deletionAdapterOfVideoCollectionRecord = new EntityDeletionOrUpdateAdapter<VideoCollectionRecord>(__db) {
      @Override
      public String createQuery() {
        // Matches on id only; a record whose recordId has no row deletes nothing and raises no
        // error.
        return "DELETE FROM `video_collections_record` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoCollectionRecord value) {
        stmt.bindLong(1, value.recordId);
      }
    };
    this.__updateAdapterOfVideoCollectionRecord = new EntityDeletionOrUpdateAdapter<VideoCollectionRecord>(__db) {
      @Override
      public String createQuery() {
        // Sets all 22 columns, including id to its own value, then uses the 23rd parameter to pick
        // the row by id. With no matching row, nothing changes and no error is raised.
        return "UPDATE OR ABORT `video_collections_record` SET `vid` = ?,`vname` = ?,`displayName` = ?,`posterImage` = ?,`posterImageOther` = ?,`duration` = ?,`currentPos` = ?,`totalNums` = ?,`currentPlayNum` = ?,`epgId` = ?,`videoType` = ?,`sid` = ?,`sname` = ?,`videopoint` = ?,`storyPlot` = ?,`action` = ?,`childType` = ?,`period` = ?,`no` = ?,`stt` = ?,`isSome` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoCollectionRecord value) {
        if (value.vid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.vid);
        }
        if (value.vname == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.vname);
        }
        if (value.displayName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.displayName);
        }
        if (value.posterImage == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.posterImage);
        }
        if (value.posterImageOther == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.posterImageOther);
        }
        stmt.bindLong(6, value.duration);
        stmt.bindLong(7, value.currentPos);
        stmt.bindLong(8, value.totalNums);
        stmt.bindLong(9, value.currentPlayNum);
        stmt.bindLong(10, value.epgId);
        if (value.videoType == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.videoType);
        }
        stmt.bindLong(12, value.sid);
        if (value.sname == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.sname);
        }
        if (value.videopoint == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.videopoint);
        }
        if (value.storyPlot == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.storyPlot);
        }
        if (value.action == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.action);
        }
        stmt.bindLong(17, value.childType);
        if (value.period == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.period);
        }
        if (value.no == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.no);
        }
        stmt.bindLong(20, value.stt);
        final int _tmp;
        _tmp = value.isSome ? 1 : 0;
        stmt.bindLong(21, _tmp);
        // Position 22 writes id back and position 23 is the WHERE id; both come from recordId, so
        // the row keeps its id.
        stmt.bindLong(22, value.recordId);
        stmt.bindLong(23, value.recordId);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row in one statement with no parameters.
        return "delete from video_collections_record";
      }
    };
  }

  @Override
  public void insert(VideoCollectionRecord... playRecord) {
    // Room's check that the caller is not inside a suspending transaction runs before anything is
    // written.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts the records one after another inside the one transaction. If the third of five
      // hits an ABORT conflict, the exception skips setTransactionSuccessful and endTransaction
      // rolls back the first two as well.
      __insertionAdapterOfVideoCollectionRecord.insert(playRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(VideoCollectionRecord... playRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the DELETE once per record; the affected-row count that handleMultiple returns is
      // dropped, so callers cannot tell how many rows went.
      __deletionAdapterOfVideoCollectionRecord.handleMultiple(playRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(VideoCollectionRecord... playRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same all-or-nothing behaviour as insert: any failing record rolls back the updates made
      // earlier in the same call.
      __updateAdapterOfVideoCollectionRecord.handleMultiple(playRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction opens and released only after endTransaction
    // in the finally block, so it goes back for reuse whether the delete succeeds or throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<VideoCollectionRecord> getAll() {
    // Largest stt comes first: rows with stt 300, 100 and 200 come back as 300, 200, 100. Rows
    // with equal stt have no defined relative order.
    final String _sql = "select * from video_collections_record order by stt desc";
    // Pooled query with zero bind arguments; the release in the finally block returns it to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // No cancellation signal is passed, so the query cannot be cancelled from outside once
    // started.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws here
      // instead of producing wrong data row by row.
      final int _cursorIndexOfVid = CursorUtil.getColumnIndexOrThrow(_cursor, "vid");
      final int _cursorIndexOfVname = CursorUtil.getColumnIndexOrThrow(_cursor, "vname");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfPosterImage = CursorUtil.getColumnIndexOrThrow(_cursor, "posterImage");
      final int _cursorIndexOfPosterImageOther = CursorUtil.getColumnIndexOrThrow(_cursor, "posterImageOther");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfCurrentPos = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPos");
      final int _cursorIndexOfTotalNums = CursorUtil.getColumnIndexOrThrow(_cursor, "totalNums");
      final int _cursorIndexOfCurrentPlayNum = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPlayNum");
      final int _cursorIndexOfEpgId = CursorUtil.getColumnIndexOrThrow(_cursor, "epgId");
      final int _cursorIndexOfVideoType = CursorUtil.getColumnIndexOrThrow(_cursor, "videoType");
      final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
      final int _cursorIndexOfSname = CursorUtil.getColumnIndexOrThrow(_cursor, "sname");
      final int _cursorIndexOfVideopoint = CursorUtil.getColumnIndexOrThrow(_cursor, "videopoint");
      final int _cursorIndexOfStoryPlot = CursorUtil.getColumnIndexOrThrow(_cursor, "storyPlot");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfChildType = CursorUtil.getColumnIndexOrThrow(_cursor, "childType");
      final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "period");
      final int _cursorIndexOfNo = CursorUtil.getColumnIndexOrThrow(_cursor, "no");
      final int _cursorIndexOfStt = CursorUtil.getColumnIndexOrThrow(_cursor, "stt");
      final int _cursorIndexOfSome = CursorUtil.getColumnIndexOrThrow(_cursor, "isSome");
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Capacity is the row count, so filling the list does not resize it. An empty table gives an
      // empty list, never null.
      final List<VideoCollectionRecord> _result = new ArrayList<VideoCollectionRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VideoCollectionRecord _item;
        _item = new VideoCollectionRecord();
        _item.vid = _cursor.getString(_cursorIndexOfVid);
        _item.vname = _cursor.getString(_cursorIndexOfVname);
        _item.displayName = _cursor.getString(_cursorIndexOfDisplayName);
        _item.posterImage = _cursor.getString(_cursorIndexOfPosterImage);
        _item.posterImageOther = _cursor.getString(_cursorIndexOfPosterImageOther);
        _item.duration = _cursor.getLong(_cursorIndexOfDuration);
        _item.currentPos = _cursor.getLong(_cursorIndexOfCurrentPos);
        _item.totalNums = _cursor.getInt(_cursorIndexOfTotalNums);
        _item.currentPlayNum = _cursor.getInt(_cursorIndexOfCurrentPlayNum);
        _item.epgId = _cursor.getInt(_cursorIndexOfEpgId);
        _item.videoType = _cursor.getString(_cursorIndexOfVideoType);
        _item.sid = _cursor.getLong(_cursorIndexOfSid);
        _item.sname = _cursor.getString(_cursorIndexOfSname);
        _item.videopoint = _cursor.getString(_cursorIndexOfVideopoint);
        _item.storyPlot = _cursor.getString(_cursorIndexOfStoryPlot);
        _item.action = _cursor.getString(_cursorIndexOfAction);
        _item.childType = _cursor.getInt(_cursorIndexOfChildType);
        _item.period = _cursor.getString(_cursorIndexOfPeriod);
        _item.no = _cursor.getString(_cursorIndexOfNo);
        _item.stt = _cursor.getLong(_cursorIndexOfStt);
        // Any nonzero stored value reads as true, so 1 and 2 both give isSome true.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSome);
        _item.isSome = _tmp != 0;
        _item.recordId = _cursor.getInt(_cursorIndexOfRecordId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released whether mapping succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public VideoCollectionRecord findByVid(String vid) {
    // There is no ORDER BY and no LIMIT: when several rows share the vid, which one comes first is
    // up to SQLite.
    final String _sql = "select * from video_collections_record where vid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null vid binds NULL, and vid=NULL is never true in SQL, so a null argument yields null
    // even if rows with a NULL vid exist.
    if (vid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, vid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfVid = CursorUtil.getColumnIndexOrThrow(_cursor, "vid");
      final int _cursorIndexOfVname = CursorUtil.getColumnIndexOrThrow(_cursor, "vname");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfPosterImage = CursorUtil.getColumnIndexOrThrow(_cursor, "posterImage");
      final int _cursorIndexOfPosterImageOther = CursorUtil.getColumnIndexOrThrow(_cursor, "posterImageOther");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfCurrentPos = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPos");
      final int _cursorIndexOfTotalNums = CursorUtil.getColumnIndexOrThrow(_cursor, "totalNums");
      final int _cursorIndexOfCurrentPlayNum = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPlayNum");
      final int _cursorIndexOfEpgId = CursorUtil.getColumnIndexOrThrow(_cursor, "epgId");
      final int _cursorIndexOfVideoType = CursorUtil.getColumnIndexOrThrow(_cursor, "videoType");
      final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
      final int _cursorIndexOfSname = CursorUtil.getColumnIndexOrThrow(_cursor, "sname");
      final int _cursorIndexOfVideopoint = CursorUtil.getColumnIndexOrThrow(_cursor, "videopoint");
      final int _cursorIndexOfStoryPlot = CursorUtil.getColumnIndexOrThrow(_cursor, "storyPlot");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfChildType = CursorUtil.getColumnIndexOrThrow(_cursor, "childType");
      final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "period");
      final int _cursorIndexOfNo = CursorUtil.getColumnIndexOrThrow(_cursor, "no");
      final int _cursorIndexOfStt = CursorUtil.getColumnIndexOrThrow(_cursor, "stt");
      final int _cursorIndexOfSome = CursorUtil.getColumnIndexOrThrow(_cursor, "isSome");
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final VideoCollectionRecord _result;
      // Only the first row is mapped; further matches are ignored.
      if(_cursor.moveToFirst()) {
        _result = new VideoCollectionRecord();
        _result.vid = _cursor.getString(_cursorIndexOfVid);
        _result.vname = _cursor.getString(_cursorIndexOfVname);
        _result.displayName = _cursor.getString(_cursorIndexOfDisplayName);
        _result.posterImage = _cursor.getString(_cursorIndexOfPosterImage);
        _result.posterImageOther = _cursor.getString(_cursorIndexOfPosterImageOther);
        _result.duration = _cursor.getLong(_cursorIndexOfDuration);
        _result.currentPos = _cursor.getLong(_cursorIndexOfCurrentPos);
        _result.totalNums = _cursor.getInt(_cursorIndexOfTotalNums);
        _result.currentPlayNum = _cursor.getInt(_cursorIndexOfCurrentPlayNum);
        _result.epgId = _cursor.getInt(_cursorIndexOfEpgId);
        _result.videoType = _cursor.getString(_cursorIndexOfVideoType);
        _result.sid = _cursor.getLong(_cursorIndexOfSid);
        _result.sname = _cursor.getString(_cursorIndexOfSname);
        _result.videopoint = _cursor.getString(_cursorIndexOfVideopoint);
        _result.storyPlot = _cursor.getString(_cursorIndexOfStoryPlot);
        _result.action = _cursor.getString(_cursorIndexOfAction);
        _result.childType = _cursor.getInt(_cursorIndexOfChildType);
        _result.period = _cursor.getString(_cursorIndexOfPeriod);
        _result.no = _cursor.getString(_cursorIndexOfNo);
        _result.stt = _cursor.getLong(_cursorIndexOfStt);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSome);
        _result.isSome = _tmp != 0;
        _result.recordId = _cursor.getInt(_cursorIndexOfRecordId);
      } else {
        // No matching row gives null rather than an exception, so callers must check the result
        // before use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The list is empty because every column is a string, number or boolean mapped inline, so no
  // type converter class is needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
