/*
 * Opens the app's Room database file once per process and hands out its DAOs, which the
 * implementing subclass creates lazily.
 */
package cn.evvidor.tv.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import cn.evvidor.tv.db.apicache.ApiCacheDao;
import cn.evvidor.tv.db.comp.ComponentDao;
import cn.evvidor.tv.db.page.PageDataDao;
import cn.evvidor.tv.db.b.VideoCollectionDao;
import cn.evvidor.tv.db.b.VideoCollectionItemDao;

public abstract class BraleTorDatabases extends RoomDatabase {
    private static volatile BraleTorDatabases INSTANCE;
    private static final String DATABASE_NAME = "CibnTvdatabase.db";

    public abstract VideoCollectionItemDao getPlayRecordDao();

    public abstract VideoCollectionDao getCollectionsRecordDao();

    public abstract ApiCacheDao getDataCacheDao();

    public abstract ComponentDao getComponentDao();

    public abstract PageDataDao getPageDao();

    /**
     * Only the first caller's context is used; later calls return the same instance whatever
     * context they pass.
     */
    public static synchronized BraleTorDatabases getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (BraleTorDatabases.class) {
                if (INSTANCE == null) {
                    INSTANCE = buildDatabase(context);
                }
            }
        }
        return INSTANCE;
    }

    private static BraleTorDatabases buildDatabase(Context context) {
        // No migrations or destructive fallback are configured, so Room refuses to open a file
        // whose stored schema version differs from the code's.
        return Room
                .databaseBuilder(context, BraleTorDatabases.class, DATABASE_NAME)
                .build()
                ;
    }
}
