/*
 * Mutable record of one upload-history row. createValues turns it into ContentValues keyed by
 * UploadHistoryTable column names for insert and update. createBean fills the fields from the
 * current cursor row by fixed column positions.
 */
package cn.evvidor.tv.entity.im.database;

import android.content.ContentValues;
import android.database.Cursor;

import cn.evvidor.tv.entity.im.database.table.UploadHistoryTable;

public class UploadHistoryBean {

    /**
     * Primary key of the row. UploadHistoryDao matches lookups, updates and deletes on it.
     */
    public String fid;

    public String fileName;

    public String filePath;

    public long fileSize;

    public long time;

    public int state;

    public long currentProgress;

    public long completeTime;

    public String uploadPath;

    public ContentValues createValues() {
        // The id column is not written here, so inserts leave it to the database.
        ContentValues values = new ContentValues();
        values.put(UploadHistoryTable.FID, fid);
        values.put(UploadHistoryTable.FILENAME, fileName);
        values.put(UploadHistoryTable.FILEPATH, filePath);
        values.put(UploadHistoryTable.FILESIZE, fileSize);
        values.put(UploadHistoryTable.TIME, time);
        values.put(UploadHistoryTable.STATE, state);
        values.put(UploadHistoryTable.CURRENTPROGRESS, currentProgress);
        values.put(UploadHistoryTable.COMPLETETIME, completeTime);
        values.put(UploadHistoryTable.UPLOADPATH, uploadPath);
        return values;
    }

    public void createBean(Cursor cursor){
        // These positions hold only when the cursor selected every column in table order, as the
        // null projection in UploadHistoryDao does. Position 0 (id) is never read.
        fid = cursor.getString(UploadHistoryTable.ID_FID);
        fileName = cursor.getString(UploadHistoryTable.ID_FILENAME);
        filePath = cursor.getString(UploadHistoryTable.ID_FILEPATH);
        fileSize = cursor.getLong(UploadHistoryTable.ID_FILESIZE);
        time = cursor.getLong(UploadHistoryTable.ID_TIME);
        state = cursor.getInt(UploadHistoryTable.ID_STATE);
        currentProgress = cursor.getLong(UploadHistoryTable.ID_CURRENTPROGRESS);
        completeTime = cursor.getLong(UploadHistoryTable.ID_COMPLETETIME);
        uploadPath = cursor.getString(UploadHistoryTable.ID_UPLOADPATH);
    }
}
