/*
 * Implements the abstract database for Room: it creates and validates five tables at schema
 * version 1, registers them with the invalidation tracker, wipes them on request and builds each
 * DAO on first use. Room calls createOpenHelper when the database is first opened. The delegate it
 * returns creates the tables for a new file, checks an existing file's tables against the expected
 * layout, and runs registered callbacks on create, open and destructive migration. The DAO getters
 * share this instance as their lock, and each DAO is made at most once per database object.
 */
package cn.evvidor.tv.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import cn.evvidor.tv.db.apicache.ApiCacheDao;
import cn.evvidor.tv.db.apicache.ApiCacheDaoImpl;
import cn.evvidor.tv.db.comp.ComponentDao;
import cn.evvidor.tv.db.comp.ComponentDaoImpl;
import cn.evvidor.tv.db.page.PageDataDao;
import cn.evvidor.tv.db.page.PageDataDaoImpl;
import cn.evvidor.tv.db.b.VideoCollectionDao;
import cn.evvidor.tv.db.b.VideoCollectionDaoImpl;
import cn.evvidor.tv.db.b.VideoCollectionItemDao;
import cn.evvidor.tv.db.b.VideoPlayRecordDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BraleTorDatabases_Impl extends BraleTorDatabases {
    /**
     * volatile so that the unlocked first read in each getter sees a fully constructed DAO once
     * another thread has published it.
     */
    private volatile VideoCollectionItemDao playRecordDao;
    private volatile VideoCollectionDao collectionsRecordDao;
    private volatile ApiCacheDao dataCacheDao;
    private volatile ComponentDao componentDao;
    private volatile PageDataDao pageDao;


    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The delegate's argument 1 is the schema version. The two strings at its end are the
        // identity hash, which must match the one stored in room_master_table, and a legacy hash
        // that Room also accepts.
        RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Play records and collection records share the same 22 columns: primitives are
                // NOT NULL, strings are nullable, and id is the autoincrement key.
                db.execSQL("CREATE TABLE IF NOT EXISTS `video_play_record` (`vid` TEXT, `vname` TEXT, `displayName` TEXT, `posterImage` TEXT, `posterImageOther` TEXT, `duration` INTEGER NOT NULL, `currentPos` INTEGER NOT NULL, `totalNums` INTEGER NOT NULL, `currentPlayNum` INTEGER NOT NULL, `epgId` INTEGER NOT NULL, `videoType` TEXT, `sid` INTEGER NOT NULL, `sname` TEXT, `videopoint` TEXT, `storyPlot` TEXT, `action` TEXT, `childType` INTEGER NOT NULL, `period` TEXT, `no` TEXT, `stt` INTEGER NOT NULL, `isSome` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                // The unique index on vid keeps one play record per video; SQLite treats NULLs as
                // distinct, so rows with a null vid are not limited.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_video_play_record_vid` ON `video_play_record` (`vid`)");
                // Unlike play records, collection records get no index on vid, so the same video
                // can appear in several rows; the validation below expects no index here either.
                db.execSQL("CREATE TABLE IF NOT EXISTS `video_collections_record` (`vid` TEXT, `vname` TEXT, `displayName` TEXT, `posterImage` TEXT, `posterImageOther` TEXT, `duration` INTEGER NOT NULL, `currentPos` INTEGER NOT NULL, `totalNums` INTEGER NOT NULL, `currentPlayNum` INTEGER NOT NULL, `epgId` INTEGER NOT NULL, `videoType` TEXT, `sid` INTEGER NOT NULL, `sname` TEXT, `videopoint` TEXT, `storyPlot` TEXT, `action` TEXT, `childType` INTEGER NOT NULL, `period` TEXT, `no` TEXT, `stt` INTEGER NOT NULL, `isSome` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                // dataKey is nullable TEXT; its uniqueness comes only from the index created next.
                db.execSQL("CREATE TABLE IF NOT EXISTS `api_data_cache` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dataKey` TEXT, `dataValue` TEXT, `apiName` TEXT, `apiVersion` TEXT)");
                // One cache row per dataKey; inserts that reuse a key hit this unique constraint.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_api_data_cache_dataKey` ON `api_data_cache` (`dataKey`)");
                // position is NOT NULL, so every component row needs one, while pageId may be
                // null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `comp_info_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pageId` TEXT, `position` INTEGER NOT NULL, `compId` TEXT, `compType` TEXT, `compData` TEXT)");
                // At most one component per (pageId, position) pair; rows with a null pageId never
                // conflict, since NULLs differ in a unique index.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_comp_info_table_pageId_position` ON `comp_info_table` (`pageId`, `position`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `page_info_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pageId` TEXT, `pagedata` TEXT)");
                // One stored page per pageId.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_page_info_table_pageId` ON `page_info_table` (`pageId`)");
                // Room's own table records the schema identity and is created here alongside the
                // app tables.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the identity hash that Room checks on each open. It is the same
                // string the helper is given as its identity hash, so changing one without the
                // other makes opening fail.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ee6892ff00cd79713313c7d1492a9714')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Called by Room on destructive migration. It drops the five app tables but leaves
                // room_master_table, which createAllTables rewrites when it runs again.
                db.execSQL("DROP TABLE IF EXISTS `video_play_record`");
                db.execSQL("DROP TABLE IF EXISTS `video_collections_record`");
                db.execSQL("DROP TABLE IF EXISTS `api_data_cache`");
                db.execSQL("DROP TABLE IF EXISTS `comp_info_table`");
                db.execSQL("DROP TABLE IF EXISTS `page_info_table`");
                // Callbacks are told after the drop, so they see an empty schema.
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) mCallbacks.get(_i)).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                // Runs the registered callbacks once, after the tables of a new file are created.
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) mCallbacks.get(_i)).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is stored first, so later queries through this object use the opened
                // connection. The tracker is then set up on the same connection before the
                // callbacks run.
                mDatabase = db;
                BraleTorDatabases_Impl.this.internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) mCallbacks.get(_i)).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes FTS sync triggers before a migration; this schema declares no FTS
                // tables.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Each table's expected columns, keys and indices are built and compared with what
                // TableInfo.read finds in the file. The first mismatch stops the check and reports
                // only that table, with its expected and found layouts.
                final HashMap<String, TableInfo.Column> _columnsVideoPlayRecord = new HashMap<String, TableInfo.Column>(22);
                // Column arguments are name, SQL type, not-null flag, position in the primary key
                // (0 when not part of it), default value and origin. For example, vid is TEXT with
                // false, matching `vid` TEXT in the create statement, while duration is INTEGER
                // with true, matching INTEGER NOT NULL.
                _columnsVideoPlayRecord.put("vid", new TableInfo.Column("vid", "TEXT", false, 0, null, 1));
                _columnsVideoPlayRecord.put("vname", new TableInfo.Column("vname", "TEXT", false, 0, null, 1));
                _columnsVideoPlayRecord.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, 1));
                _columnsVideoPlayRecord.put("posterImage", new TableInfo.Column("posterImage", "TEXT", false, 0, null, 1));
                _columnsVideoPlayRecord.put("posterImageOther", new TableInfo.Column("posterImageOther", "TEXT", false, 0, null, 1));
                _columnsVideoPlayRecord.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
                _columnsVideoPlayRecord.put("currentPos", new TableInfo.Column("currentPos", "INTEGER", true, 0, null, 1));
                _columnsVideoPlayRecord.put("totalNums", new TableInfo.Column("totalNums", "INTEGER", true, 0, null, 1));
                _columnsVideoPlayRecord.put("currentPlayNum", new TableInfo.Column("currentPlayNum", "INTEGER", true, 0, null, 1));
                _columnsVideoPlayRecord.put("epgId", new TableInfo.Column("epgId", "INTEGER", true, 0, null, 1));
                _columnsVideoPlayRecord.put("videoType", new TableInfo.Column("videoType", "TEXT", false, 0, null, 1));
                _columnsVideoPlayRecord.put("sid", new TableInfo.Column("sid", "INTEGER", true, 0, null, 1));
                _columnsVideoPlayRecord.put("sname", new TableInfo.Column("sname", "TEXT", false, 0, null, 1));
                _columnsVideoPlayRecord.put("videopoint", new TableInfo.Column("videopoint", "TEXT", false, 0, null, 1));
                _columnsVideoPlayRecord.put("storyPlot", new TableInfo.Column("storyPlot", "TEXT", false, 0, null, 1));
                _columnsVideoPlayRecord.put("action", new TableInfo.Column("action", "TEXT", false, 0, null, 1));
                _columnsVideoPlayRecord.put("childType", new TableInfo.Column("childType", "INTEGER", true, 0, null, 1));
                _columnsVideoPlayRecord.put("period", new TableInfo.Column("period", "TEXT", false, 0, null, 1));
                _columnsVideoPlayRecord.put("no", new TableInfo.Column("no", "TEXT", false, 0, null, 1));
                _columnsVideoPlayRecord.put("stt", new TableInfo.Column("stt", "INTEGER", true, 0, null, 1));
                _columnsVideoPlayRecord.put("isSome", new TableInfo.Column("isSome", "INTEGER", true, 0, null, 1));
                // id is the only key column, at primary-key position 1.
                _columnsVideoPlayRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                // No foreign keys are declared, so the file's table must have none for the
                // comparison to pass.
                final HashSet<TableInfo.ForeignKey> _foreignKeysVideoPlayRecord = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesVideoPlayRecord = new HashSet<TableInfo.Index>(1);
                // This must match the unique index created on vid by name, uniqueness and column
                // list.
                _indicesVideoPlayRecord.add(new TableInfo.Index("index_video_play_record_vid", true, Arrays.asList("vid")));
                final TableInfo _infoVideoPlayRecord = new TableInfo("video_play_record", _columnsVideoPlayRecord, _foreignKeysVideoPlayRecord, _indicesVideoPlayRecord);
                // TableInfo.read inspects the table as it exists in the file; a missing table
                // reads with no columns and so fails the equality check.
                final TableInfo _existingVideoPlayRecord = TableInfo.read(db, "video_play_record");
                if (!_infoVideoPlayRecord.equals(_existingVideoPlayRecord)) {
                    // Returning false makes Room reject the file with this message; the class name
                    // in parentheses only appears in the message text.
                    return new RoomOpenHelper.ValidationResult(false, "video_play_record(cn.evvidor.tv.db.record.PlayRecord).\n"
                            + " Expected:\n" + _infoVideoPlayRecord + "\n"
                            + " Found:\n" + _existingVideoPlayRecord);
                }
                // The collections table is checked against the same 22 columns as play records and
                // differs only in having no indices.
                final HashMap<String, TableInfo.Column> _columnsVideoCollectionsRecord = new HashMap<String, TableInfo.Column>(22);
                _columnsVideoCollectionsRecord.put("vid", new TableInfo.Column("vid", "TEXT", false, 0, null, 1));
                _columnsVideoCollectionsRecord.put("vname", new TableInfo.Column("vname", "TEXT", false, 0, null, 1));
                _columnsVideoCollectionsRecord.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, 1));
                _columnsVideoCollectionsRecord.put("posterImage", new TableInfo.Column("posterImage", "TEXT", false, 0, null, 1));
                _columnsVideoCollectionsRecord.put("posterImageOther", new TableInfo.Column("posterImageOther", "TEXT", false, 0, null, 1));
                _columnsVideoCollectionsRecord.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
                _columnsVideoCollectionsRecord.put("currentPos", new TableInfo.Column("currentPos", "INTEGER", true, 0, null, 1));
                _columnsVideoCollectionsRecord.put("totalNums", new TableInfo.Column("totalNums", "INTEGER", true, 0, null, 1));
                _columnsVideoCollectionsRecord.put("currentPlayNum", new TableInfo.Column("currentPlayNum", "INTEGER", true, 0, null, 1));
                _columnsVideoCollectionsRecord.put("epgId", new TableInfo.Column("epgId", "INTEGER", true, 0, null, 1));
                _columnsVideoCollectionsRecord.put("videoType", new TableInfo.Column("videoType", "TEXT", false, 0, null, 1));
                _columnsVideoCollectionsRecord.put("sid", new TableInfo.Column("sid", "INTEGER", true, 0, null, 1));
                _columnsVideoCollectionsRecord.put("sname", new TableInfo.Column("sname", "TEXT", false, 0, null, 1));
                _columnsVideoCollectionsRecord.put("videopoint", new TableInfo.Column("videopoint", "TEXT", false, 0, null, 1));
                _columnsVideoCollectionsRecord.put("storyPlot", new TableInfo.Column("storyPlot", "TEXT", false, 0, null, 1));
                _columnsVideoCollectionsRecord.put("action", new TableInfo.Column("action", "TEXT", false, 0, null, 1));
                _columnsVideoCollectionsRecord.put("childType", new TableInfo.Column("childType", "INTEGER", true, 0, null, 1));
                _columnsVideoCollectionsRecord.put("period", new TableInfo.Column("period", "TEXT", false, 0, null, 1));
                _columnsVideoCollectionsRecord.put("no", new TableInfo.Column("no", "TEXT", false, 0, null, 1));
                _columnsVideoCollectionsRecord.put("stt", new TableInfo.Column("stt", "INTEGER", true, 0, null, 1));
                _columnsVideoCollectionsRecord.put("isSome", new TableInfo.Column("isSome", "INTEGER", true, 0, null, 1));
                _columnsVideoCollectionsRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysVideoCollectionsRecord = new HashSet<TableInfo.ForeignKey>(0);
                // An empty index set means the collections table must have no index at all,
                // matching its create statement.
                final HashSet<TableInfo.Index> _indicesVideoCollectionsRecord = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoVideoCollectionsRecord = new TableInfo("video_collections_record", _columnsVideoCollectionsRecord, _foreignKeysVideoCollectionsRecord, _indicesVideoCollectionsRecord);
                final TableInfo _existingVideoCollectionsRecord = TableInfo.read(db, "video_collections_record");
                if (!_infoVideoCollectionsRecord.equals(_existingVideoCollectionsRecord)) {
                    return new RoomOpenHelper.ValidationResult(false, "video_collections_record(cn.evvidor.tv.db.record.CollectionsRecord).\n"
                            + " Expected:\n" + _infoVideoCollectionsRecord + "\n"
                            + " Found:\n" + _existingVideoCollectionsRecord);
                }
                // Five columns, all nullable except the key.
                final HashMap<String, TableInfo.Column> _columnsApiDataCache = new HashMap<String, TableInfo.Column>(5);
                _columnsApiDataCache.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsApiDataCache.put("dataKey", new TableInfo.Column("dataKey", "TEXT", false, 0, null, 1));
                _columnsApiDataCache.put("dataValue", new TableInfo.Column("dataValue", "TEXT", false, 0, null, 1));
                _columnsApiDataCache.put("apiName", new TableInfo.Column("apiName", "TEXT", false, 0, null, 1));
                _columnsApiDataCache.put("apiVersion", new TableInfo.Column("apiVersion", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysApiDataCache = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesApiDataCache = new HashSet<TableInfo.Index>(1);
                _indicesApiDataCache.add(new TableInfo.Index("index_api_data_cache_dataKey", true, Arrays.asList("dataKey")));
                final TableInfo _infoApiDataCache = new TableInfo("api_data_cache", _columnsApiDataCache, _foreignKeysApiDataCache, _indicesApiDataCache);
                final TableInfo _existingApiDataCache = TableInfo.read(db, "api_data_cache");
                if (!_infoApiDataCache.equals(_existingApiDataCache)) {
                    return new RoomOpenHelper.ValidationResult(false, "api_data_cache(cn.evvidor.tv.db.cache.DataCache).\n"
                            + " Expected:\n" + _infoApiDataCache + "\n"
                            + " Found:\n" + _existingApiDataCache);
                }
                final HashMap<String, TableInfo.Column> _columnsCompInfoTable = new HashMap<String, TableInfo.Column>(6);
                _columnsCompInfoTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsCompInfoTable.put("pageId", new TableInfo.Column("pageId", "TEXT", false, 0, null, 1));
                _columnsCompInfoTable.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                _columnsCompInfoTable.put("compId", new TableInfo.Column("compId", "TEXT", false, 0, null, 1));
                _columnsCompInfoTable.put("compType", new TableInfo.Column("compType", "TEXT", false, 0, null, 1));
                _columnsCompInfoTable.put("compData", new TableInfo.Column("compData", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCompInfoTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCompInfoTable = new HashSet<TableInfo.Index>(1);
                // Index column order matters: (pageId, position) here must match the order in the
                // create statement.
                _indicesCompInfoTable.add(new TableInfo.Index("index_comp_info_table_pageId_position", true, Arrays.asList("pageId", "position")));
                final TableInfo _infoCompInfoTable = new TableInfo("comp_info_table", _columnsCompInfoTable, _foreignKeysCompInfoTable, _indicesCompInfoTable);
                final TableInfo _existingCompInfoTable = TableInfo.read(db, "comp_info_table");
                if (!_infoCompInfoTable.equals(_existingCompInfoTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "comp_info_table(cn.evvidor.tv.db.comp.ComponentInfo).\n"
                            + " Expected:\n" + _infoCompInfoTable + "\n"
                            + " Found:\n" + _existingCompInfoTable);
                }
                // Three columns; pageId and pagedata are both nullable TEXT.
                final HashMap<String, TableInfo.Column> _columnsPageInfoTable = new HashMap<String, TableInfo.Column>(3);
                _columnsPageInfoTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsPageInfoTable.put("pageId", new TableInfo.Column("pageId", "TEXT", false, 0, null, 1));
                _columnsPageInfoTable.put("pagedata", new TableInfo.Column("pagedata", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPageInfoTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPageInfoTable = new HashSet<TableInfo.Index>(1);
                _indicesPageInfoTable.add(new TableInfo.Index("index_page_info_table_pageId", true, Arrays.asList("pageId")));
                final TableInfo _infoPageInfoTable = new TableInfo("page_info_table", _columnsPageInfoTable, _foreignKeysPageInfoTable, _indicesPageInfoTable);
                final TableInfo _existingPageInfoTable = TableInfo.read(db, "page_info_table");
                if (!_infoPageInfoTable.equals(_existingPageInfoTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "page_info_table(cn.evvidor.tv.db.page.PageDataInfo).\n"
                            + " Expected:\n" + _infoPageInfoTable + "\n"
                            + " Found:\n" + _existingPageInfoTable);
                }
                // Reached only when all five tables match.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            // There is nothing to restore after a migration, as onPreMigrate drops only FTS
            // triggers.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {

            }
        }, "ee6892ff00cd79713313c7d1492a9714", "691c494ebff09c147d1c561f57af3c88");
        // Wraps the delegate in a SQLite open helper built with the configured factory and file
        // name; Room calls back into the delegate when the file is created, opened or upgraded.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(openHelper)
                .build();
        // The factory comes from the builder's configuration; when none is given, Room uses the
        // framework SQLite helper.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables or views, so both maps are empty; the five table names
        // are the ones observers can watch for changes.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "video_play_record","video_collections_record","api_data_cache","comp_info_table","page_info_table");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the builder allowed main-thread queries,
        // which BraleTorDatabases does not do.
        super.assertNotMainThread();
        // Opening the writable database here may create or migrate the file before anything is
        // deleted.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All five deletes run in one transaction, so either every table is emptied or, on
            // failure, none is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `video_play_record`");
            _db.execSQL("DELETE FROM `video_collections_record`");
            _db.execSQL("DELETE FROM `api_data_cache`");
            _db.execSQL("DELETE FROM `comp_info_table`");
            _db.execSQL("DELETE FROM `page_info_table`");
            super.setTransactionSuccessful();
        } finally {
            // The transaction is ended even if a delete throws, and the checkpoint and VACUUM then
            // run in the same finally block.
            super.endTransaction();
            // A full WAL checkpoint moves the deletions into the main file before it is compacted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction. If the caller had already opened one,
            // beginTransaction above only nested inside it, so the database is still in a
            // transaction here and compaction is skipped.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Lists, for each DAO interface, the type-converter classes its implementation needs, so Room
     * can check that each one was supplied to the builder.
     */
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // The play-record DAO uses VideoPlayRecordDaoImpl, which exposes requiredConverters()
        // rather than getRequiredConverters().
        _typeConvertersMap.put(VideoCollectionItemDao.class, VideoPlayRecordDaoImpl.requiredConverters());
        _typeConvertersMap.put(VideoCollectionDao.class, VideoCollectionDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(ApiCacheDao.class, ApiCacheDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(ComponentDao.class, ComponentDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(PageDataDao.class, PageDataDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public VideoCollectionItemDao getPlayRecordDao() {
        // This fast path skips the lock once the DAO is set. On a miss, the null check is repeated
        // under the lock, so two threads racing here build only one instance.
        if (playRecordDao != null) {
            return playRecordDao;
        } else {
            synchronized(this) {
                if(playRecordDao == null) {
                    playRecordDao = new VideoPlayRecordDaoImpl(this);
                }
                return playRecordDao;
            }
        }
    }

    @Override
    public VideoCollectionDao getCollectionsRecordDao() {
        // Same double-checked pattern as getPlayRecordDao, locking on the database instance that
        // all five getters share.
        if (collectionsRecordDao != null) {
            return collectionsRecordDao;
        } else {
            synchronized(this) {
                if(collectionsRecordDao == null) {
                    collectionsRecordDao = new VideoCollectionDaoImpl(this);
                }
                return collectionsRecordDao;
            }
        }
    }

    @Override
    public ApiCacheDao getDataCacheDao() {
        // Each DAO receives this database, so its queries run through the open helper created
        // above.
        if (dataCacheDao != null) {
            return dataCacheDao;
        } else {
            synchronized(this) {
                if(dataCacheDao == null) {
                    dataCacheDao = new ApiCacheDaoImpl(this);
                }
                return dataCacheDao;
            }
        }
    }

    @Override
    public ComponentDao getComponentDao() {
        // Locks on this instance, so creating one DAO briefly blocks the first creation of any
        // other.
        if (componentDao != null) {
            return componentDao;
        } else {
            synchronized(this) {
                if(componentDao == null) {
                    componentDao = new ComponentDaoImpl(this);
                }
                return componentDao;
            }
        }
    }

    @Override
    public PageDataDao getPageDao() {
        // The same pattern again; a DAO built here lives as long as this database object.
        if (pageDao != null) {
            return pageDao;
        } else {
            synchronized(this) {
                if(pageDao == null) {
                    pageDao = new PageDataDaoImpl(this);
                }
                return pageDao;
            }
        }
    }
}
