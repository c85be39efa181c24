package cn.evvidor.tv.components.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static stubs.host.Remote.press;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.tv.R;
import cn.evvidor.tv.db.DatabaseManager;
import cn.evvidor.tv.entity.VideoRecord;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WatchRecordActivityTest {

    private static VideoRecord record(String vid, String name) {
        VideoRecord r = new VideoRecord();
        r.vid = vid;
        r.displayName = name;
        return r;
    }

    /** The watch history from the Room table is listed; RIGHT from the tabs into the grid, MENU,
     *  "单个删除" and OK on the record delete exactly that record from the table. */
    @Test
    public void historyListedAndClickedRecordDeleted() {
        StubServer.ensureStarted();
        offMain(() -> {
            DatabaseManager.getInstance().savePlayRecord(record("v1", "第一场"));
            DatabaseManager.getInstance().savePlayRecord(record("v2", "第二场"));
        });
        WatchRecordActivity activity = Robolectric.buildActivity(WatchRecordActivity.class).setup().get();
        RecyclerView[] grid = new RecyclerView[1];
        waitFor(() -> (grid[0] = activity.findViewById(R.id.user_watch_rv)) != null && grid[0].getAdapter() != null
                && grid[0].findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, grid[0].getAdapter().getItemCount());

        String[] clicked = new String[1];
        offMain(() -> clicked[0] = DatabaseManager.getInstance().getPlayRecords().get(0).vid);
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_CENTER);

        List<?>[] left = new List<?>[1];
        waitFor(() -> {
            offMain(() -> left[0] = DatabaseManager.getInstance().getPlayRecords());
            return left[0] != null && left[0].size() == 1;
        });
        assertEquals(clicked[0].equals("v1") ? "v2" : "v1", ((VideoRecord) left[0].get(0)).vid);
    }

    /** DOWN on the tabs to the collects titles the page "我的收藏"; MENU, "全部删除" and OK there
     *  empty the favorites table, and the tab then says it has no favorites, not the history. */
    @Test
    public void collectTabTitleAndClear() {
        StubServer.ensureStarted();
        offMain(() -> {
            DatabaseManager.getInstance().savePlayRecord(record("v1", "第一场"));
            DatabaseManager.getInstance().saveFavorite(record("f1", "收藏的一场"));
        });
        WatchRecordActivity activity = Robolectric.buildActivity(WatchRecordActivity.class).setup().get();
        RecyclerView[] tabs = new RecyclerView[1];
        waitFor(() -> (tabs[0] = activity.findViewById(R.id.user_watch_tab_rv)) != null && tabs[0].hasFocus()
                && ((RecyclerView) activity.findViewById(R.id.user_watch_rv)).getAdapter() != null);
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("我的收藏", ((TextView) activity.findViewById(R.id.user_watch_title)).getText().toString());

        press(activity, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_CENTER);
        List<?>[] left = new List<?>[1];
        waitFor(() -> {
            offMain(() -> left[0] = DatabaseManager.getInstance().getFavorites());
            return left[0] == null;
        });
        TextView noData = activity.findViewById(R.id.user_watch_no_data_name);
        waitFor(() -> noData.isShown());
        assertEquals("暂无收藏记录", noData.getText().toString());
    }

    /** Room refuses the main thread, as the app's own record screen does its queries on a worker. */
    private static void offMain(Runnable r) {
        Thread t = new Thread(r);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
