/*
 * Column names and zero-based column positions for the upload-history table, plus a matching
 * create statement. The name constants key ContentValues and selections. The position constants
 * must follow the column order of the create statement, because UploadHistoryBean reads cursor
 * columns by position.
 */
package cn.evvidor.tv.entity.im.database.table;

public class UploadHistoryTable {
    public static final String TABLENAME = "UploadHistoryTableIM";
    public static final String ID = "id";
    public static final String FID = "fid";
    public static final String FILENAME = "fileName";
    public static final String FILEPATH = "filePath";
    public static final String FILESIZE = "fileSize";
    public static final String TIME = "time";
    public static final String STATE = "state";
    public static final String CURRENTPROGRESS = "currentProgress";
    public static final String COMPLETETIME = "completeTime";
    public static final String UPLOADPATH = "uploadPath";

    /**
     * Each position is the column's place in the create statement; fid is the second column, so
     * ID_FID is 1.
     */
    public static final int ID_ID = 0;
    public static final int ID_FID = 1;
    public static final int ID_FILENAME = 2;
    public static final int ID_FILEPATH = 3;
    public static final int ID_FILESIZE = 4;
    public static final int ID_TIME = 5;
    public static final int ID_STATE = 6;
    public static final int ID_CURRENTPROGRESS = 7;
    public static final int ID_COMPLETETIME = 8;
    public static final int ID_UPLOADPATH = 9;

    /**
     * Builds the same statement as the literal in DatabaseHelper.onCreate, which does not use this
     * constant, so a schema change must be made in both places.
     */
    public static final String CREATE_TABLE = "create table if not exists " +
            TABLENAME + "(" + ID + " text auto_increment, "
            + FID + " text primary key, " + FILENAME + " text," +
            FILEPATH + " text," + FILESIZE + " integer," + TIME + " integer,"
            + STATE + " text," + CURRENTPROGRESS + " integer," + COMPLETETIME + " integer,"
            +UPLOADPATH+" text) ";
}
