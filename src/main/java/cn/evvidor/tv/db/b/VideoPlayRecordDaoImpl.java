/*
 * Room data-access implementation that stores, updates, deletes and reads VideoCollectionItem rows
 * in the video_play_record table. The constructor builds one reusable statement object per write
 * (insert, delete by id, update by id, delete all), each tied to the same RoomDatabase. The public
 * write methods run these statements inside a transaction that commits only if the write finishes
 * without throwing. The two read methods run a fresh query, map each result column onto the item's
 * public fields by column name, and always close the cursor and release the pooled query. The
 * table's id column is carried in the item's recordId field on every path.
 */
package cn.evvidor.tv.db.b;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoPlayRecordDaoImpl implements VideoCollectionItemDao {
  // Database that every statement, query and transaction in this class goes through; the adapters
  // below are bound to it in the constructor.
  private final RoomDatabase __db;

  // Reusable INSERT statement; the constructor builds it once and each insert call runs it once
  // per item.
  private final EntityInsertionAdapter<VideoCollectionItem> __insertionAdapterOfVideoCollectionItem;

  // Reusable DELETE statement that matches rows only by id.
  private final EntityDeletionOrUpdateAdapter<VideoCollectionItem> __deletionAdapterOfVideoCollectionItem;

  // Reusable UPDATE statement that rewrites every column of the row whose id equals the item's
  // recordId.
  private final EntityDeletionOrUpdateAdapter<VideoCollectionItem> __updateAdapterOfVideoCollectionItem;

  // Reusable statement that empties the whole table; it must be acquired and released around each
  // use, as deleteAll does.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Only builds the statement objects; no SQL runs until a public method is called.
  public VideoPlayRecordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideoCollectionItem = new EntityInsertionAdapter<VideoCollectionItem>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw, which rolls back the caller's transaction.
        // nullif(?, 0) turns a recordId of 0 into NULL, so a new item left at the default id 0 is
        // never stored with id 0; any other recordId, e.g. 42, is written as given.
        return "INSERT OR ABORT INTO `video_play_record` (`vid`,`vname`,`displayName`,`posterImage`,`posterImageOther`,`duration`,`currentPos`,`totalNums`,`currentPlayNum`,`epgId`,`videoType`,`sid`,`sname`,`videopoint`,`storyPlot`,`action`,`childType`,`period`,`no`,`stt`,`isSome`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoCollectionItem value) {
        // Nullable string fields are bound as SQL NULL rather than an empty string, so a null
        // field reads back as whatever the cursor returns for NULL.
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
        // Numeric fields are bound with bindLong, so int fields are widened and long fields such
        // as duration and currentPos keep their full range.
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
        // SQLite has no boolean type, so isSome is stored as 1 for true and 0 for false.
        _tmp = value.isSome ? 1 : 0;
        stmt.bindLong(21, _tmp);
        // Fills the nullif(?, 0) placeholder, which is why recordId 0 ends up as NULL.
        stmt.bindLong(22, value.recordId);
      }
    };
    this.__deletionAdapterOfVideoCollectionItem = new EntityDeletionOrUpdateAdapter<VideoCollectionItem>(__db) {
      @Override
      public String createQuery() {
        // Only the id identifies the row to delete; the item's other fields play no part.
        return "DELETE FROM `video_play_record` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoCollectionItem value) {
        // An item whose recordId matches no row deletes nothing and raises no error.
        stmt.bindLong(1, value.recordId);
      }
    };
    this.__updateAdapterOfVideoCollectionItem = new EntityDeletionOrUpdateAdapter<VideoCollectionItem>(__db) {
      @Override
      public String createQuery() {
        // The SET list mirrors the insert column list, plus a final WHERE placeholder for the id
        // to match.
        return "UPDATE OR ABORT `video_play_record` SET `vid` = ?,`vname` = ?,`displayName` = ?,`posterImage` = ?,`posterImageOther` = ?,`duration` = ?,`currentPos` = ?,`totalNums` = ?,`currentPlayNum` = ?,`epgId` = ?,`videoType` = ?,`sid` = ?,`sname` = ?,`videopoint` = ?,`storyPlot` = ?,`action` = ?,`childType` = ?,`period` = ?,`no` = ?,`stt` = ?,`isSome` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoCollectionItem value) {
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
        // Writes the id column back to its own value, so the row keeps its key.
        stmt.bindLong(22, value.recordId);
        // Selects the row to update; an item whose recordId matches no row changes nothing.
        stmt.bindLong(23, value.recordId);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in the table is removed.
        final String _query = "delete from video_play_record";
        return _query;
      }
    };
  }

  @Override
  public void insert(final VideoCollectionItem... list) {
    // Room check that throws if this blocking call is made from within a suspending transaction's
    // context.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfVideoCollectionItem.insert(list);
      // Reached only if every write succeeded; if an exception skips this line, endTransaction
      // rolls the whole batch back.
      __db.setTransactionSuccessful();
    } finally {
      // In finally so the transaction is always closed, committing or rolling back as marked
      // above.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final VideoCollectionItem... list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the shared DELETE once per item; the total row count it returns is discarded here.
      __deletionAdapterOfVideoCollectionItem.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final VideoCollectionItem... list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the shared UPDATE once per item inside the same transaction; the affected-row count
      // is discarded.
      __updateAdapterOfVideoCollectionItem.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction opens and given back only after it
    // ends, so no other caller can reuse it while it is in use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The number of deleted rows is discarded; an already empty table simply deletes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Must follow endTransaction in finally so the shared statement is returned even when the
      // delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<VideoCollectionItem> getAll() {
    // Highest stt comes first: rows with stt 300, 100 and 200 are returned as 300, 200, 100.
    final String _sql = "select * from video_play_record order by stt desc";
    // Takes a pooled query object with zero bind arguments; it has to be released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query directly on the database without copying the cursor and without a
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up once by name before the loop; a column missing from the
      // table makes this throw before any row is read.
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
      final int _cursorIndexOfIsSome = CursorUtil.getColumnIndexOrThrow(_cursor, "isSome");
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Sized to the row count in advance; an empty table yields an empty list, never null.
      final List<VideoCollectionItem> _result = new ArrayList<VideoCollectionItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VideoCollectionItem _item;
        _item = new VideoCollectionItem();
        final String _tmpVid;
        _tmpVid = _cursor.getString(_cursorIndexOfVid);
        _item.vid = _tmpVid;
        final String _tmpVname;
        _tmpVname = _cursor.getString(_cursorIndexOfVname);
        _item.vname = _tmpVname;
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _item.displayName = _tmpDisplayName;
        final String _tmpPosterImage;
        _tmpPosterImage = _cursor.getString(_cursorIndexOfPosterImage);
        _item.posterImage = _tmpPosterImage;
        final String _tmpPosterImageOther;
        _tmpPosterImageOther = _cursor.getString(_cursorIndexOfPosterImageOther);
        _item.posterImageOther = _tmpPosterImageOther;
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _item.duration = _tmpDuration;
        final long _tmpCurrentPos;
        _tmpCurrentPos = _cursor.getLong(_cursorIndexOfCurrentPos);
        _item.currentPos = _tmpCurrentPos;
        final int _tmpTotalNums;
        _tmpTotalNums = _cursor.getInt(_cursorIndexOfTotalNums);
        _item.totalNums = _tmpTotalNums;
        final int _tmpCurrentPlayNum;
        _tmpCurrentPlayNum = _cursor.getInt(_cursorIndexOfCurrentPlayNum);
        _item.currentPlayNum = _tmpCurrentPlayNum;
        final int _tmpEpgId;
        _tmpEpgId = _cursor.getInt(_cursorIndexOfEpgId);
        _item.epgId = _tmpEpgId;
        final String _tmpVideoType;
        _tmpVideoType = _cursor.getString(_cursorIndexOfVideoType);
        _item.videoType = _tmpVideoType;
        final long _tmpSid;
        _tmpSid = _cursor.getLong(_cursorIndexOfSid);
        _item.sid = _tmpSid;
        final String _tmpSname;
        _tmpSname = _cursor.getString(_cursorIndexOfSname);
        _item.sname = _tmpSname;
        final String _tmpVideopoint;
        _tmpVideopoint = _cursor.getString(_cursorIndexOfVideopoint);
        _item.videopoint = _tmpVideopoint;
        final String _tmpStoryPlot;
        _tmpStoryPlot = _cursor.getString(_cursorIndexOfStoryPlot);
        _item.storyPlot = _tmpStoryPlot;
        final String _tmpAction;
        _tmpAction = _cursor.getString(_cursorIndexOfAction);
        _item.action = _tmpAction;
        final int _tmpChildType;
        _tmpChildType = _cursor.getInt(_cursorIndexOfChildType);
        _item.childType = _tmpChildType;
        final String _tmpPeriod;
        _tmpPeriod = _cursor.getString(_cursorIndexOfPeriod);
        _item.period = _tmpPeriod;
        final String _tmpNo;
        _tmpNo = _cursor.getString(_cursorIndexOfNo);
        _item.no = _tmpNo;
        final long _tmpStt;
        _tmpStt = _cursor.getLong(_cursorIndexOfStt);
        _item.stt = _tmpStt;
        final boolean _tmpIsSome;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSome);
        // Any non-zero stored value reads as true, so a stored 2 would also give true.
        _tmpIsSome = _tmp != 0;
        _item.isSome = _tmpIsSome;
        final int _tmpRecordId;
        // The table's id column is read into recordId as an int.
        _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
        _item.recordId = _tmpRecordId;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the pooled query for reuse; it runs after the cursor is closed.
      _statement.release();
    }
  }

  @Override
  public VideoCollectionItem findByVid(final String vid) {
    // Exact string match on vid with no ORDER BY.
    final String _sql = "select * from video_play_record where vid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null vid binds NULL, and vid=NULL is never true in SQL, so that call always returns null.
    if (vid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vid);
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
      final int _cursorIndexOfIsSome = CursorUtil.getColumnIndexOrThrow(_cursor, "isSome");
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final VideoCollectionItem _result;
      // Only the first matching row is mapped; with several rows sharing a vid, which one comes
      // first is not fixed because the query has no ORDER BY.
      if(_cursor.moveToFirst()) {
        _result = new VideoCollectionItem();
        final String _tmpVid;
        _tmpVid = _cursor.getString(_cursorIndexOfVid);
        _result.vid = _tmpVid;
        final String _tmpVname;
        _tmpVname = _cursor.getString(_cursorIndexOfVname);
        _result.vname = _tmpVname;
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _result.displayName = _tmpDisplayName;
        final String _tmpPosterImage;
        _tmpPosterImage = _cursor.getString(_cursorIndexOfPosterImage);
        _result.posterImage = _tmpPosterImage;
        final String _tmpPosterImageOther;
        _tmpPosterImageOther = _cursor.getString(_cursorIndexOfPosterImageOther);
        _result.posterImageOther = _tmpPosterImageOther;
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _result.duration = _tmpDuration;
        final long _tmpCurrentPos;
        _tmpCurrentPos = _cursor.getLong(_cursorIndexOfCurrentPos);
        _result.currentPos = _tmpCurrentPos;
        final int _tmpTotalNums;
        _tmpTotalNums = _cursor.getInt(_cursorIndexOfTotalNums);
        _result.totalNums = _tmpTotalNums;
        final int _tmpCurrentPlayNum;
        _tmpCurrentPlayNum = _cursor.getInt(_cursorIndexOfCurrentPlayNum);
        _result.currentPlayNum = _tmpCurrentPlayNum;
        final int _tmpEpgId;
        _tmpEpgId = _cursor.getInt(_cursorIndexOfEpgId);
        _result.epgId = _tmpEpgId;
        final String _tmpVideoType;
        _tmpVideoType = _cursor.getString(_cursorIndexOfVideoType);
        _result.videoType = _tmpVideoType;
        final long _tmpSid;
        _tmpSid = _cursor.getLong(_cursorIndexOfSid);
        _result.sid = _tmpSid;
        final String _tmpSname;
        _tmpSname = _cursor.getString(_cursorIndexOfSname);
        _result.sname = _tmpSname;
        final String _tmpVideopoint;
        _tmpVideopoint = _cursor.getString(_cursorIndexOfVideopoint);
        _result.videopoint = _tmpVideopoint;
        final String _tmpStoryPlot;
        _tmpStoryPlot = _cursor.getString(_cursorIndexOfStoryPlot);
        _result.storyPlot = _tmpStoryPlot;
        final String _tmpAction;
        _tmpAction = _cursor.getString(_cursorIndexOfAction);
        _result.action = _tmpAction;
        final int _tmpChildType;
        _tmpChildType = _cursor.getInt(_cursorIndexOfChildType);
        _result.childType = _tmpChildType;
        final String _tmpPeriod;
        _tmpPeriod = _cursor.getString(_cursorIndexOfPeriod);
        _result.period = _tmpPeriod;
        final String _tmpNo;
        _tmpNo = _cursor.getString(_cursorIndexOfNo);
        _result.no = _tmpNo;
        final long _tmpStt;
        _tmpStt = _cursor.getLong(_cursorIndexOfStt);
        _result.stt = _tmpStt;
        final boolean _tmpIsSome;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSome);
        _tmpIsSome = _tmp != 0;
        _result.isSome = _tmpIsSome;
        final int _tmpRecordId;
        _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
        _result.recordId = _tmpRecordId;
      } else {
        // No matching row gives null rather than an empty item, so callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because this DAO's columns are bound and read without any type
  // converter.
  public static List<Class<?>> requiredConverters() {
    return Collections.emptyList();
  }
}
