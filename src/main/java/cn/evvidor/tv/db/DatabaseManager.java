/*
 * A lazily created singleton opens BraleTorDatabases with the app context once and keeps five DAOs
 * from it. Three of these DAOs are handed out unchanged, while play records and favorites go
 * through matching get, clear, delete and save methods. A save fills in a missing stt, looks up
 * the row by vid, and then either inserts a new entity or updates the found one after copying the
 * record's fields across. Reads return null rather than an empty list when nothing is stored.
 */
package cn.evvidor.tv.db;

import android.text.TextUtils;

import cn.evvidor.core.common.CoreManager;
import cn.evvidor.tv.db.apicache.ApiCacheDao;
import cn.evvidor.tv.db.b.VideoCollectionDao;
import cn.evvidor.tv.db.b.VideoCollectionItem;
import cn.evvidor.tv.db.b.VideoCollectionItemDao;
import cn.evvidor.tv.db.b.VideoCollectionRecord;
import cn.evvidor.tv.db.b.PlayRecordWithId;
import cn.evvidor.tv.db.comp.ComponentDao;
import cn.evvidor.tv.db.page.PageDataDao;
import cn.evvidor.tv.entity.VideoRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the DAOs of BraleTorDatabases and maps VideoRecord onto stored play-record and favorite
 * rows. Play records and favorites each keep at most one row per vid, because every save looks the
 * row up first.
 */
public final class DatabaseManager {

    private BraleTorDatabases databases;
    private VideoCollectionItemDao playRecordDao;
    private VideoCollectionDao favoriteDao;
    private ApiCacheDao apiCacheDao;
    private ComponentDao dataComponent;
    private PageDataDao pageCache;

    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed manager, not a partly written one.
     */
    private static volatile DatabaseManager instance;

    public static DatabaseManager getInstance() {
        // The first check skips the lock once the instance exists, so later calls cost only a
        // volatile read.
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                // Rechecked under the lock because two threads can both see null above; without
                // this the second would build a second manager.
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    private DatabaseManager() {
        // The DAOs are fetched once here and reused for as long as the singleton lives.
        this.databases = BraleTorDatabases.getInstance(CoreManager.getAppContext());
        this.playRecordDao = databases.getPlayRecordDao();
        this.favoriteDao = databases.getCollectionsRecordDao();
        this.apiCacheDao = databases.getDataCacheDao();
        this.dataComponent = databases.getComponentDao();
        this.pageCache = databases.getPageDao();
    }

    public final ApiCacheDao getApiCacheDao() {
        return apiCacheDao;
    }

    public final ComponentDao getDataComponent() {
        return dataComponent;
    }

    public final PageDataDao getPageCache() {
        return pageCache;
    }


    /**
     * Returns null, not an empty list, when the DAO yields null or no rows, so callers must
     * null-check. The copy into an ArrayList of VideoRecord compiles only because
     * VideoCollectionItem is a VideoRecord subtype.
     */
    public List<VideoRecord> getPlayRecords() {
        List<VideoCollectionItem> temp = playRecordDao.getAll();
        if (temp != null && !temp.isEmpty()) {
            return new ArrayList<VideoRecord>(temp);
        }

        return null;
    }

    public void clearPlayRecords() {
        playRecordDao.deleteAll();
    }


    public void deletePlayRecord(String vid) {
        // A null or empty vid is ignored. A vid with no stored row also changes nothing.
        if (TextUtils.isEmpty(vid)) {
            return;
        }

        VideoCollectionItem temp = playRecordDao.findByVid(vid);
        if (temp != null) {
            playRecordDao.delete(temp);
        }
    }

    public void savePlayRecord(VideoRecord record) {
        if (record == null || TextUtils.isEmpty(record.vid)) {
            return;
        }

        // An stt of zero or less is replaced with the current time in milliseconds, and the write
        // lands on the caller's own record object too.
        if (record.stt <= 0) {
            record.stt = System.currentTimeMillis();
        }

        // Looking up by vid before writing is what keeps one row per vid: a miss inserts a new
        // entity keyed by the vid, and a hit overwrites the found one.
        VideoCollectionItem temp = playRecordDao.findByVid(record.vid);
        if (temp == null) {
            temp = new VideoCollectionItem(record.vid);
            copyToEntity(record, temp);
            playRecordDao.insert(temp);
        } else {
            copyToEntity(record, temp);
            playRecordDao.update(temp);
        }
    }

    /**
     * Same null-on-empty rule as getPlayRecords, applied to the favorites DAO.
     */
    public List<VideoRecord> getFavorites() {
        List<VideoCollectionRecord> temp = favoriteDao.getAll();
        if (temp != null && !temp.isEmpty()) {
            return new ArrayList<VideoRecord>(temp);
        }

        return null;
    }

    public void clearFavorites() {
        favoriteDao.deleteAll();
    }

    public void deleteFavorite(String vid) {
        if (TextUtils.isEmpty(vid)) {
            return;
        }

        VideoCollectionRecord temp = favoriteDao.findByVid(vid);
        if (temp != null) {
            favoriteDao.delete(temp);
        }
    }

    /**
     * Same rules as savePlayRecord: null record or empty vid is skipped, stt is filled in when not
     * positive, and an existing row is updated instead of duplicated.
     */
    public void saveFavorite(VideoRecord record) {
        if (record == null || TextUtils.isEmpty(record.vid)) {
            return;
        }

        if (record.stt <= 0) {
            record.stt = System.currentTimeMillis();
        }

        VideoCollectionRecord temp = favoriteDao.findByVid(record.vid);
        if (temp == null) {
            temp = new VideoCollectionRecord(record.vid);
            copyToEntity(record, temp);
            favoriteDao.insert(temp);
        } else {
            copyToEntity(record, temp);
            favoriteDao.update(temp);
        }
    }

    /**
     * Accepts both stored types, so each must be a PlayRecordWithId. It copies twenty fields by
     * plain assignment, which means strings and objects are shared, not cloned. The vid is not
     * copied, because the entity got it from its constructor. A field added to VideoRecord is not
     * stored unless it is also assigned here.
     */
    private void copyToEntity(VideoRecord model, PlayRecordWithId entity) {
        entity.vname = model.vname;
        entity.action = model.action;
        entity.childType = model.childType;
        entity.currentPlayNum = model.currentPlayNum;
        entity.currentPos = model.currentPos;
        entity.displayName = model.displayName;
        entity.duration = model.duration;
        entity.epgId = model.epgId;
        entity.isSome = model.isSome;
        entity.no = model.no;
        entity.period = model.period;
        entity.posterImage = model.posterImage;
        entity.posterImageOther = model.posterImageOther;
        entity.sid = model.sid;
        entity.sname = model.sname;
        entity.storyPlot = model.storyPlot;
        entity.stt = model.stt;
        entity.totalNums = model.totalNums;
        entity.videopoint = model.videopoint;
        entity.videoType = model.videoType;
    }
}
