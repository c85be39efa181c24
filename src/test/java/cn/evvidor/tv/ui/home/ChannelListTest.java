package cn.evvidor.tv.ui.home;

import static cn.evvidor.tv.ui.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;

import cc.evvidor.tv.kaibo.LaunchActivity;
import cn.evvidor.core.common.data.IntentParamData;
import cn.evvidor.tv.R;
import cn.evvidor.tv.components.detail.DetailTestSupport;
import cn.evvidor.tv.components.list.ListDataAdapter;
import cn.evvidor.tv.components.list.ListDataItem;
import cn.evvidor.tv.ui.detail.DetailActivity;
import cn.evvidor.tv.widgets.viewpager.TvViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.host.Remote;
import stubs.server.StubServer;

/**
 * The channel list from the start: the 频道 row of Home's 直播 tab holds a card naming no channel, which opens the list
 * on the first channel, and a card naming a channel and a column (视频 / 生活课堂), which opens the list on them.
 * Channel menu → column menu → the paged grid → an item opens the detail page, by keys.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class ChannelListTest {

    @Test
    public void homeCardsOpenTheListOnTheirChannelAndAnItemOpensTheDetailPage() throws Exception {
        StubServer.ensureStarted();
        Activity home = DetailTestSupport.next(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        waitFor(() -> home.getWindow().getDecorView().findFocus() != null);
        // right to the 直播 tab; down over its top row to the 频道 row's card naming 视频 and 生活课堂: the list opens on
        // them, right into its grid, OK on the first item
        Remote.press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        TvViewPager<?> pager = home.findViewById(R.id.viewPager);
        waitFor(() -> loaded(pager, 1));
        Remote.press(home, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        Activity named = DetailTestSupport.next(home);
        waitFor(() -> "2001004".equals(firstItem(named)));
        Remote.press(named, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("2001004", detailMediaid(named));

        // left to the card naming no channel: the list opens on the first channel (直播); left to the channel menu,
        // down to 视频: its first column's items; right to the column, right into the grid, OK on its first item
        Remote.press(home, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);
        Activity list = DetailTestSupport.next(home);
        waitFor(() -> "1002296".equals(firstItem(list)));
        Remote.press(list, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN);
        waitFor(() -> "2001001".equals(firstItem(list)));
        Remote.press(list, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("2001001", detailMediaid(list));
    }

    /** Whether the pager's page at the position holds its rows. */
    private static boolean loaded(TvViewPager<?> pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == position * pager.getWidth() && page instanceof RecyclerView) {
                return ((RecyclerView) page).getAdapter() != null && ((RecyclerView) page).getAdapter().getItemCount() > 4;
            }
        }
        return false;
    }

    /** The media id of the list's first item in its grid, or null. */
    private static String firstItem(Activity list) {
        RecyclerView grid = list.findViewById(R.id.contentList);
        PagedList<ListDataItem> items = grid == null ? null : ((ListDataAdapter) grid.getAdapter()).getCurrentList();
        return items == null || items.isEmpty() || items.get(0) == null ? null : items.get(0).getMediaid();
    }

    /** The media id of the detail page the activity started. */
    private static String detailMediaid(Activity a) throws Exception {
        Intent[] next = new Intent[1];
        DetailTestSupport.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, 10000);
        assertEquals(DetailActivity.class.getName(), next[0].getComponent().getClassName());
        return ((IntentParamData) next[0].getBundleExtra("cloud_epg_page_bundle_param")
                .getSerializable("cloud_epg_bundle_intent_param_key")).getMediaid();
    }
}
