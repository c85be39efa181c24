package cn.evvidor.tv.components.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.host.Remote.press;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.evvidor.core.common.data.IntentParamData;
import cn.evvidor.tv.R;
import cn.evvidor.tv.ui.detail.DetailActivity;
import cn.evvidor.tv.ui.goods.GoodsActivity;
import cn.evvidor.tv.ui.player.CIBNPlayerPage;
import cn.evvidor.tv.utils.SpUtils;
import cn.evvidor.tv.widgets.CibnTaoPlayerView;
import cn.evvidor.tv.widgets.DetailMenueView;
import cn.evvidor.tv.widgets.PlayerMaxView;
import cn.evvidor.tv.widgets.VideoSeekView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 全屏播放：OK 暂停并出进度条，左右键快退快进；菜单键出底部菜单，商品抽屉里选商品（已登录）打开商品页 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class DetailFullScreenTest {

    @Test
    public void fullScreenSeeksAndOpensGoodsFromTheDrawer() throws Exception {
        DetailTestSupport.startApp();
        SpUtils.putBoolean("isLogin", true);
        DetailActivity a = Robolectric.buildActivity(DetailActivity.class,
                DetailTestSupport.detailIntent(DetailActivity.class, "2001003")).setup().get();
        DetailTestSupport.waitFor(() -> a.findViewById(R.id.contentTitleText) != null, 20000);
        View header = a.findViewById(R.id.root_header);
        TextView title = header.findViewById(R.id.contentTitleText);
        CIBNPlayerPage player = header.findViewById(R.id.video_player);
        CibnTaoPlayerView playerView = header.findViewById(R.id.cibnTaoPlayerView);
        DetailTestSupport.waitFor(() -> "围巾的十种系法".contentEquals(title.getText()) && player.getUrl() != null
                && playerView.hasFocus(), 20000);

        // OK 在小窗播放器上：切到全屏；先出的操作提示与推荐层关掉
        press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        DetailTestSupport.waitFor(playerView::isFullScreen, 10000);
        View hint = header.findViewById(R.id.detailTishiView);
        if (hint.getVisibility() == View.VISIBLE) {
            press(a, KeyEvent.KEYCODE_MENU);
            DetailTestSupport.waitFor(() -> hint.getVisibility() != View.VISIBLE && playerView.hasFocus(), 10000);
        }
        View rec = header.findViewById(R.id.detailRecMaxViewM);
        if (rec.getVisibility() == View.VISIBLE) {
            press(a, KeyEvent.KEYCODE_BACK);
            DetailTestSupport.waitFor(() -> rec.getVisibility() != View.VISIBLE, 10000);
        }

        // 全屏 OK（300 ms 内没有第二次）：暂停并出进度条；右键快进、左键快退（替身播放器按时钟走，暂停时位置不动）
        PlayerMaxView max = header.findViewById(R.id.playerMaxView);
        VideoSeekView seek = max.getVideoSeekView();
        press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        DetailTestSupport.waitFor(() -> seek.isBottomShown() && !player.isPlaying(), 10000);
        long before = player.getCurrentPosition();
        press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        DetailTestSupport.waitFor(() -> player.getCurrentPosition() > before, 10000);
        long forward = player.getCurrentPosition();
        press(a, KeyEvent.KEYCODE_DPAD_LEFT);
        DetailTestSupport.waitFor(() -> player.getCurrentPosition() < forward, 10000);
        press(a, KeyEvent.KEYCODE_BACK);
        DetailTestSupport.waitFor(() -> !seek.isBottomShown() && player.isPlaying(), 10000);

        // 菜单键：底部菜单，焦点在“商品”；OK 打开商品抽屉，OK 选商品打开商品页
        DetailMenueView menu = header.findViewById(R.id.detailMenueView);
        press(a, KeyEvent.KEYCODE_MENU);
        DetailTestSupport.waitFor(menu::isMenuShown, 10000);
        press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        View drawer = max.getDetailGoodsListView();
        DetailTestSupport.waitFor(() -> drawer.isShown() && drawer.hasFocus(), 10000);
        press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent goods = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsActivity.class.getName(), goods.getComponent().getClassName());
        IntentParamData param = (IntentParamData) goods.getBundleExtra("cloud_epg_page_bundle_param")
                .getSerializable("cloud_epg_bundle_intent_param_key");
        assertTrue(param.getJson(), param.getJson().contains("\"goods_id\":\"50007\""));
    }
}
