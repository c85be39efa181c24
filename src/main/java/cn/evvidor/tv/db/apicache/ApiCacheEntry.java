package cn.evvidor.tv.db.apicache;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "api_data_cache")
public class ApiCacheEntry {
    /**
     * Both constructors leave id at 0, which the insert SQL turns into NULL so SQLite assigns a
     * new id.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public int id;

    @ColumnInfo
    public String dataKey;

    @ColumnInfo
    public String dataValue;

    @ColumnInfo
    public String apiName;

    @ColumnInfo
    public String apiVersion;

    public ApiCacheEntry() {
    }

    public ApiCacheEntry(String dataKey, String dataValue, String apiName, String apiVersion) {
        this.dataKey = dataKey;
        this.dataValue = dataValue;
        this.apiName = apiName;
        this.apiVersion = apiVersion;
    }
}
