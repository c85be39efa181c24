package cn.evvidor.tv.components.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import cc.evvidor.tv.kaibo.LaunchActivity;
import cn.evvidor.core.common.data.IntentParamData;
import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.DetailInfoItemBean;
import cn.evvidor.tv.ui.detail.DetailActivity;
import cn.evvidor.tv.ui.player.CIBNPlayerPage;
import cn.evvidor.tv.widgets.DetailHVRecyclerView;
import cn.evvidor.tv.widgets.DetailTopLoading;
import cn.evvidor.tv.widgets.LoadingView;

import com.alibaba.fastjson.JSONObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.host.Remote;
import stubs.natives.VideoKaibo;
import stubs.server.StubServer;

/** 详情页：由首页的卡片与搜索结果打开；由媒资 id 打开，内容、剧集、播放、推荐与直播间商品；推送 1004（全屏操作见 DetailFullScreenTest，1003 的浮层见 LiveRoomChatTest） */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class DetailPageTest {

    private static DetailActivity open(String mediaid) {
        ActivityController<DetailActivity> c = Robolectric.buildActivity(DetailActivity.class,
                DetailTestSupport.detailIntent(DetailActivity.class, mediaid));
        return c.setup().get();
    }

    private static View header(DetailActivity a) {
        DetailTestSupport.waitFor(() -> a.findViewById(R.id.contentTitleText) != null, 20000);
        return a.findViewById(R.id.root_header);
    }

    /** 推荐列表里各行的名字（标题行 100/101） */
    private static List<String> titles(DetailActivity a) {
        ViewGroup content = a.findViewById(R.id.root_content);
        RecyclerView list = content.findViewById(R.id.recyclerView);
        List<String> names = new ArrayList<>();
        if (list == null || !(list.getAdapter() instanceof DetailRecAdapter)) {
            return names;
        }
        DetailRecAdapter adapter = (DetailRecAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            DetailInfoItemBean bean = adapter.getItemAt(i).getInfoItemBean();
            names.add(bean.getViewtype() + ":" + bean.getName());
        }
        return names;
    }

    /** 首页与搜索页的防抖、延时：等待时主线程的时钟也往前走 */
    private static void waitFor(BooleanSupplier condition) {
        DetailTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        }, 20000);
    }

    /** 详情页显示名为 name 的内容，VIP 背景有图 */
    private static void showsContent(Activity detail, String name) {
        TextView title = header((DetailActivity) detail).findViewById(R.id.contentTitleText);
        ImageView vipBackground = detail.findViewById(R.id.vipBg);
        waitFor(() -> name.contentEquals(title.getText()) && vipBackground.getDrawable() != null);
    }

    /**
     * 开机到首页：上到顶栏的“搜索”，全键盘打 “W”，右到第一个结果，OK 打开它的详情页；首页从“搜索”下到页签、再下到推荐的第一张卡片，
     * OK 打开它的详情页。
     */
    @Test
    public void homeSearchResultAndCardOpenTheDetailPage() throws Exception {
        StubServer.ensureStarted();
        Activity home = DetailTestSupport.next(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        waitFor(() -> {
            RecyclerView grid = home.findViewById(R.id.recyclerView);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() > 4;
        });
        Remote.press(home, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);
        Activity search = DetailTestSupport.next(home);
        waitFor(() -> search.getWindow().getDecorView().findFocus() != null);
        Remote.press(search, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        RecyclerView results = search.findViewById(R.id.search_content_list);
        waitFor(() -> results.getAdapter().getItemCount() > 0);
        Remote.press(search, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        showsContent(DetailTestSupport.next(search), "开播好物直播间");

        Remote.press(home, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        Activity card = DetailTestSupport.next(home);
        IntentParamData opened = (IntentParamData) card.getIntent().getBundleExtra("cloud_epg_page_bundle_param")
                .getSerializable("cloud_epg_bundle_intent_param_key");
        assertEquals("1002296", opened.getMediaid());
        showsContent(card, "示例家电旗舰店");
    }

    @Test
    public void detailPageShowsContentSeriesPlayerRecommendationsAndGoods() throws Exception {
        DetailTestSupport.startApp();
        DetailActivity a = open("2001001");
        TextView title = header(a).findViewById(R.id.contentTitleText);
        RecyclerView series = header(a).findViewById(R.id.detailSeriesView).findViewById(R.id.recyclerView);
        CIBNPlayerPage player = header(a).findViewById(R.id.video_player);
        TextView viewTotal = header(a).findViewById(R.id.contentText11_Sp);
        DetailTestSupport.waitFor(() -> "厨房小家电选购指南".contentEquals(title.getText())
                && series.getAdapter() != null && series.getAdapter().getItemCount() == 3
                && player.getUrl() != null && "300".contentEquals(viewTotal.getText())
                && titles(a).contains("100:猜你喜欢") && titles(a).contains("101:直播间商品"), 20000);
        // 播放的是选中那一集：play-auth 以该集的 videoid 请求，得到该集的流；按键换一集，换成那一集的流
        DetailSeriesAdapter episodes = (DetailSeriesAdapter) series.getAdapter();
        int playing = ((DetailHVRecyclerView) series).getActivePosition();
        assertTrue(player.getUrl(), player.getUrl().endsWith("/stream/" + episodes.getItem(playing).getVideos().get(0).getVideoid() + ".m3u8"));
        int other = playing == 0 ? 1 : playing - 1;
        Remote.press(a, KeyEvent.KEYCODE_DPAD_DOWN, playing == 0 ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);
        String next = "/stream/" + episodes.getItem(other).getVideos().get(0).getVideoid() + ".m3u8";
        DetailTestSupport.waitFor(() -> player.getUrl() != null && player.getUrl().endsWith(next), 20000);
    }


    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i))).append(' ');
        }
        return b.toString();
    }

    /** 焦点落在含 text 的视图上、整个在屏幕内（画帧让滚动走完，如同屏幕每帧所画） */
    private static void focusOnScreen(DetailActivity a, String text) {
        Canvas frame = new Canvas(Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888));
        DetailTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            a.getWindow().getDecorView().draw(frame);
            View focused = a.getWindow().getDecorView().findFocus();
            int[] at = new int[2];
            focused.getLocationOnScreen(at);
            return at[1] >= 0 && at[1] + focused.getHeight() <= 1080 && texts(focused).contains(text);
        }, 5000);
    }

    /**
     * 直播间（没有剧集）与有剧集的视频：下键收起头部，焦点所在的商品卡片整张在屏幕内；再下，猜你喜欢的卡片；行首的左键不让焦点离开屏幕；上到顶，头部回来
     */
    @Test
    public void downShowsTheFocusedGoodsAndRecommendedCards() throws Exception {
        DetailTestSupport.startApp();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a TV has no touch: views take focus
        String[][] pages = {{"1002296", "示例家电旗舰店", "智能冰箱"}, {"2001001", "厨房小家电选购指南", "破壁料理机"}};
        for (String[] page : pages) {
            DetailActivity a = open(page[0]);
            TextView title = header(a).findViewById(R.id.contentTitleText);
            LoadingView loading = header(a).findViewById(R.id.loadingViewDetail);
            RecyclerView series = header(a).findViewById(R.id.detailSeriesView).findViewById(R.id.recyclerView);
            waitFor(() -> page[1].contentEquals(title.getText()) && titles(a).contains("101:直播间商品")
                    && loading.getLoadingEnum() == LoadingEnum.DATA_SUCCESS
                    && (page[0].startsWith("1") || series.getAdapter() != null && series.getAdapter().getItemCount() == 3));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // 成功消息（晚 500 ms）把焦点放回播放器
            Remote.press(a, KeyEvent.KEYCODE_DPAD_DOWN);
            if (page[0].startsWith("2")) {
                focusOnScreen(a, "厨房小家电选购指南 第");
                Remote.press(a, KeyEvent.KEYCODE_DPAD_DOWN);
            }
            focusOnScreen(a, page[2]);
            Remote.press(a, KeyEvent.KEYCODE_DPAD_LEFT); // 行首再左：焦点留在屏幕上的卡片（不进隐藏的聊天列表）
            focusOnScreen(a, page[2]);
            Remote.press(a, KeyEvent.KEYCODE_DPAD_DOWN);
            focusOnScreen(a, "旗舰店");
            Remote.press(a, KeyEvent.KEYCODE_DPAD_LEFT);
            focusOnScreen(a, "旗舰店");
            Remote.press(a, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP);
            focusOnScreen(a, page[1]);
            a.finish();
        }
    }

    @Test
    public void liveDisabledPushReachesThePage() throws Exception {
        DetailTestSupport.startApp();
        DetailActivity a = open("1002296");
        TextView title = header(a).findViewById(R.id.contentTitleText);
        CIBNPlayerPage player = header(a).findViewById(R.id.video_player);
        DetailTestSupport.waitFor(() -> "示例家电旗舰店".contentEquals(title.getText()) && player.getUrl() != null, 20000);

        // 1004：直播被禁用，顶层显示禁用状态
        JSONObject disabled = new JSONObject();
        disabled.put("mediaid", "1002296");
        VideoKaibo.message(1004, disabled.toJSONString());
        DetailTopLoading top = a.findViewById(R.id.detailTopLoading);
        DetailTestSupport.waitFor(top::isDisabled, 10000);
    }
}
