package cn.evvidor.tv.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteConstraintException;

import cn.evvidor.tv.db.apicache.ApiCacheEntry;
import cn.evvidor.tv.db.comp.ComponentInfo;
import cn.evvidor.tv.db.page.PageDataInfo;
import cn.evvidor.tv.entity.VideoRecord;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Room database (CibnTvdatabase.db) through DatabaseManager: each table's insert and query paths. Room refuses the main thread, so the work runs on a worker as in the app. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @After
    public void tearDown() {
        worker.shutdownNow();
    }

    private <T> T onWorker(Callable<T> job) throws Exception {
        return worker.submit(job).get();
    }

    private static VideoRecord record(String vid, long position) {
        VideoRecord r = new VideoRecord();
        r.vid = vid;
        r.vname = "节目" + vid;
        r.currentPos = position;
        r.duration = 60_000L;
        r.isSome = true;
        return r;
    }

    @Test
    public void tablesStoreAndReturnRows() throws Exception {
        DatabaseManager db = onWorker(DatabaseManager::getInstance);

        List<VideoRecord> played = onWorker(() -> {
            db.savePlayRecord(record("v1", 1_000L));
            db.savePlayRecord(record("v1", 2_000L));
            db.savePlayRecord(record("v2", 3_000L));
            return db.getPlayRecords();
        });
        assertEquals(2, played.size());
        VideoRecord v1 = played.get(0).vid.equals("v1") ? played.get(0) : played.get(1);
        assertEquals(2_000L, v1.currentPos);
        assertEquals("节目v1", v1.vname);
        assertTrue(v1.isSome);
        assertTrue(v1.stt > 0);

        assertNull(onWorker(() -> {
            db.deletePlayRecord("v1");
            db.deletePlayRecord("v2");
            return db.getPlayRecords();
        }));

        List<VideoRecord> favorites = onWorker(() -> {
            db.saveFavorite(record("f1", 0L));
            return db.getFavorites();
        });
        assertEquals("f1", favorites.get(0).vid);

        ApiCacheEntry cached = onWorker(() -> {
            db.getApiCacheDao().insert(new ApiCacheEntry("k1", "{\"a\":1}", "page", "1"));
            return db.getApiCacheDao().findByDataKey("k1");
        });
        assertEquals("{\"a\":1}", cached.dataValue);

        List<ComponentInfo> comps = onWorker(() -> {
            ComponentInfo c = new ComponentInfo();
            c.setPageId("p1");
            c.setPosition(0);
            c.setCompType("tvcom-pageNavTab");
            db.getDataComponent().insertAll(Collections.singletonList(c));
            return db.getDataComponent().getAll();
        });
        assertEquals("tvcom-pageNavTab", comps.get(0).getCompType());

        List<PageDataInfo> pages = onWorker(() -> {
            PageDataInfo page = new PageDataInfo();
            page.setPageId("p1");
            page.setPagedata("{}");
            db.getPageCache().insert(page);
            return db.getPageCache().getAll();
        });
        assertEquals("p1", pages.get(0).getPageId());

        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("CibnTvdatabase.db").exists());
    }

    @Test
    public void aSecondCacheEntryWithTheSameKeyIsRefused() throws Exception {
        DatabaseManager db = onWorker(DatabaseManager::getInstance);
        try {
            onWorker(() -> {
                db.getApiCacheDao().insert(new ApiCacheEntry("dup", "1", "page", "1"));
                db.getApiCacheDao().insert(new ApiCacheEntry("dup", "2", "page", "1"));
                return null;
            });
            fail("unique dataKey");
        } catch (java.util.concurrent.ExecutionException e) {
            assertTrue(e.getCause() instanceof SQLiteConstraintException);
        }
        assertEquals("1", onWorker(() -> db.getApiCacheDao().findByDataKey("dup")).dataValue);
    }
}
