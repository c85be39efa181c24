package cn.evvidor.tv.ui.home;

import static cn.evvidor.tv.ui.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.data.IntentParamData;
import cn.evvidor.tv.R;
import cn.evvidor.tv.config.AppConfig;
import cn.evvidor.tv.components.tab.film.BannerHolder;
import cn.evvidor.tv.components.tab.film.TitleCardHolder;
import cn.evvidor.tv.db.DatabaseManager;
import cn.evvidor.tv.db.comp.ComponentInfo;
import cn.evvidor.tv.ui.detail.DetailActivity;
import cn.evvidor.tv.widgets.homeTab.HomeTabPageIndicatorArch;
import cn.evvidor.tv.widgets.viewpager.TvViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.host.Remote;

/** The home page built from the server's page (and its order entry), its tab pages, a card click. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w1920dp-h1080dp-mdpi")
public class HomePageTest {

    private static final String HOME = "16405717318028923";
    private static final String TERM = "http://termapi.demopartner.example";

    @Before
    public void setUp() {
        HomeTestSupport.init();
    }

    @After
    public void signOut() {
        AppConfig.appKey = null;
        AppConfig.userId = 0;
        AppConfig.token = null;
    }

    private HomeActivity launch() {
        return Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("cloud_epg_page_id_param", HOME)).setup().get();
    }

    @Test
    public void homePageFromServerThenCache() throws Exception {
        HomeActivity a = launch();
        waitFor(() -> a.findViewById(R.id.tabPageIndicator) != null);
        HomeTabPageIndicatorArch tabs = a.findViewById(R.id.tabPageIndicator);
        waitFor(() -> tabs.getAdapter() != null && tabs.getAdapter().getItemCount() == 3);
        assertEquals(0, tabs.getSelectPosition());
        // background and top bar
        assertNotNull(a.findViewById(R.id.backgroundImage));
        assertFalse(((TextView) a.findViewById(R.id.tv_top_time)).getText().toString().isEmpty());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_top_search_lay).getVisibility());
        // a logged-out device gets no order tips, so the order entry stays hidden
        assertEquals(View.GONE, a.findViewById(R.id.tv_top_order_lay).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_loading).getVisibility());
        // the default tab's grid: its cards and the trailing back cell
        RecyclerView grid = a.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 4);
        // the grid came through comp_info_table
        List<ComponentInfo> rows = Executors.newSingleThreadExecutor()
                .submit(() -> DatabaseManager.getInstance().getDataComponent().getAll()).get();
        assertTrue(rows.stream().anyMatch(r -> "p_rec".equals(r.getPageId())));
    }

    @Test
    public void orderEntryShownWhenTipsHavePendingOrders() throws Exception {
        // a registered device, signed in by the phone as user 10001, who has an order to confirm
        String tid = JSON.parseObject(HomeTestSupport.http("POST", TERM + "/api/terminal/app/register",
                "{\"projectId\":1001,\"appId\":100,\"channelId\":10001,\"versionNo\":\"1.0.0.0\"}"))
                .getJSONObject("data").getString("tid");
        String qr = JSON.parseObject(HomeTestSupport.http("POST", TERM + "/api/terminal/login/token",
                "{\"tid\":\"" + tid + "\"}")).getString("data");
        HomeTestSupport.http("GET", TERM + "/api/wx/authorize?type=LOGIN&uid=10001&accessToken=" + qr, null);
        JSONObject login = JSON.parseObject(JSON.parseObject(HomeTestSupport.http("GET",
                TERM + "/api/msg/poll?tid=" + tid + "&uid=0&since=0", null)).getJSONArray("messages")
                .getJSONObject(0).getString("data"));
        AppConfig.appKey = tid;
        AppConfig.userId = login.getLongValue("uid");
        AppConfig.token = login.getString("token");

        HomeActivity a = launch();
        waitFor(() -> a.findViewById(R.id.tv_top_order_lay) != null
                && a.findViewById(R.id.tv_top_order_lay).getVisibility() == View.VISIBLE);
    }

    @Test
    public void tabSwitchAndCardClick() throws Exception {
        HomeActivity a = launch();
        waitFor(() -> a.getWindow().getDecorView().findFocus() != null);
        TvViewPager<?> pager = a.findViewById(R.id.viewPager);
        // right twice to the 好物 tab, whose page loads; down into its grid: the banner, then the first video card
        Remote.press(a, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
        waitFor(() -> {
            View page = pagerPage(pager, 2);
            return page instanceof RecyclerView && ((RecyclerView) page).getAdapter() != null
                    && ((RecyclerView) page).getAdapter().getItemCount() > 4;
        });
        RecyclerView grid = (RecyclerView) pagerPage(pager, 2);
        Remote.press(a, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(HomeTestSupport.focused(a, grid) instanceof BannerHolder);
        Remote.press(a, KeyEvent.KEYCODE_DPAD_DOWN);
        RecyclerView.ViewHolder first = HomeTestSupport.focused(a, grid);
        assertTrue(first instanceof TitleCardHolder);
        // right to the next card, whose OK opens the detail page of its media
        Remote.press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        RecyclerView.ViewHolder next = HomeTestSupport.focused(a, grid);
        assertTrue(next instanceof TitleCardHolder);
        assertEquals(first.getAdapterPosition() + 1, next.getAdapterPosition());
        Remote.press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        IntentParamData param = (IntentParamData) detail.getBundleExtra("cloud_epg_page_bundle_param")
                .getSerializable("cloud_epg_bundle_intent_param_key");
        assertFalse(param.getMediaid().isEmpty());
        // the page log names the card's component and its place in it (the fifth card of vp_goods_2, the one opened)
        String[] log = new String(Files.readAllBytes(new File(a.getFilesDir(), "video_kaibo/pagejump.log").toPath()),
                StandardCharsets.UTF_8).split("\n");
        JSONObject click = JSON.parseObject(log[log.length - 1].split("\t")[2]);
        assertEquals("vp_goods_2", click.getString("componentid"));
        assertEquals(4, click.getIntValue("componentseq"));
    }

    @Test
    public void downWalksToTheRowsBelowTheScreenAndUpBackToTheTabs() throws Exception {
        HomeActivity a = launch();
        waitFor(() -> a.getWindow().getDecorView().findFocus() != null);
        RecyclerView grid = a.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 4 && grid.getChildCount() > 0);
        int lastOnScreen = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).getTop() < grid.getHeight()) {
                lastOnScreen = Math.max(lastOnScreen, grid.getChildAdapterPosition(grid.getChildAt(i)));
            }
        }
        // 推荐's first block has no title: the first DOWN enters its first card
        Remote.press(a, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(0, HomeTestSupport.focused(a, grid).getAdapterPosition());
        for (int i = 0; i < 6 && HomeTestSupport.focused(a, grid).getAdapterPosition() <= lastOnScreen; i++) {
            Remote.press(a, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertTrue(HomeTestSupport.focused(a, grid).getAdapterPosition() > lastOnScreen);
        HomeTabPageIndicatorArch tabs = a.findViewById(R.id.tabPageIndicator);
        for (int i = 0; i < 8 && !tabs.hasFocus(); i++) {
            Remote.press(a, KeyEvent.KEYCODE_DPAD_UP);
        }
        assertTrue(tabs.hasFocus());
    }

    /** The grid of the pager's page at the given position (the pages are delegates' containers). */
    private static View pagerPage(TvViewPager<?> pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == position * pager.getWidth() || (pager.getWidth() == 0 && i == position)) {
                return child;
            }
        }
        return null;
    }
}
