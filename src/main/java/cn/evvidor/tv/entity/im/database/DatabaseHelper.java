/*
 * Keeps one shared SQLiteOpenHelper and one writable database handle in static fields, both
 * created lazily under class-level synchronization. getDatabase opens the handle on first use.
 * closeDatabase closes it and clears the field, so a later getDatabase opens a fresh handle. On
 * first open, onCreate builds the upload-history table.
 */
package cn.evvidor.tv.entity.im.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.evvidor.tv.AppInitializer;

/**
 * 封装数据库连接信息
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    static private final String DB_NAME = "cibnim.db";
    // 数据库版本号
    static private final int DB_VERSION = 1;
    static private DatabaseHelper instance;
    static private SQLiteDatabase db;
    static private final String CLEAR_TABLE_DATA = "delete from ";
    static private final String DROP_TABLE = "drop table if exists ";

    public DatabaseHelper(Context context, String name,
                          SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * getInstance线程安全
     */
    static private synchronized DatabaseHelper getInstance() {
        if (instance == null)
            instance = new DatabaseHelper(AppInitializer.getInstance().requireContext(), DB_NAME, null, DB_VERSION);
        return instance;
    }

    /**
     * getDatabase线程安全
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (DatabaseHelper.db == null) {
            // On a new database file, getWritableDatabase calls onCreate before returning.
            db = DatabaseHelper.getInstance().getWritableDatabase();
        }
        return db;
    }

    /**
     * close线程安全
     */
    public static synchronized void closeDatabase() {
        if (DatabaseHelper.db != null) {
            DatabaseHelper.db.close();
            // Clearing the field makes the next getDatabase reopen. Objects that stored the
            // earlier handle, such as UploadHistoryDao, still hold the closed one.
            DatabaseHelper.db = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This literal has the same columns in the same order as UploadHistoryTable.CREATE_TABLE.
        // UploadHistoryBean reads columns by position, so both must stay in step.
        db.execSQL("create table if not exists UploadHistoryTableIM(id text auto_increment, fid text primary key, fileName text,filePath text,fileSize integer,time integer,state text,currentProgress integer,completeTime integer,uploadPath text) ");

    }

    /**
     * Nothing runs on a version change, so raising DB_VERSION alone leaves the existing table as
     * it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
