package cn.evvidor.tv.components.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.DetailInfoItemBean;
import cn.evvidor.tv.ui.detail.DetailActivity;
import cn.evvidor.tv.ui.player.CIBNPlayerPage;
import cn.evvidor.tv.widgets.CibnTaoPlayerView;
import cn.evvidor.tv.widgets.DetailMenueView;
import cn.evvidor.tv.widgets.DetailTopLoading;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.host.Remote;
import stubs.natives.VideoKaibo;

/** 点赞与收藏（本地表）：单独一个类，在自己的 JVM 里打开页面，不受前面测试留下的直播间消息影响 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class DetailLikeCollectTest {

    private static DetailActivity open(String mediaid) {
        ActivityController<DetailActivity> c = Robolectric.buildActivity(DetailActivity.class,
                DetailTestSupport.detailIntent(DetailActivity.class, mediaid));
        return c.setup().get();
    }

    private static View header(DetailActivity a) {
        DetailTestSupport.waitFor(() -> a.findViewById(R.id.contentTitleText) != null, 20000);
        return a.findViewById(R.id.root_header);
    }

    @Test
    public void likeAndCollectAreKeptInTheLocalTablesAndSurviveReopening() throws Exception {
        DetailTestSupport.startApp();
        DetailActivity a = open("2001002");
        View header = header(a);
        TextView title = header.findViewById(R.id.contentTitleText);
        DetailTestSupport.waitFor(() -> "空调清洗全攻略".contentEquals(title.getText()), 20000);

        View collect = header.findViewById(R.id.contentBtn3);
        TextView collectText = collect.findViewById(R.id.btnText);
        DetailTestSupport.waitFor(() -> "收藏".contentEquals(collectText.getText()), 10000);
        View like = header.findViewById(R.id.contentBtn2);
        for (int i = 0; i < 3 && !like.hasFocus(); i++) {
            Remote.press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        Remote.press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        DetailTestSupport.waitFor(() -> VideoKaibo.CountLocalDataById(0, "detailLocalLike", "mediaid", "2001002") == 1, 10000);
        Remote.press(a, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        DetailTestSupport.waitFor(() -> VideoKaibo.CountLocalDataById(0, "detailCollect", "mediaid", "2001002") == 1, 10000);

        // 重新打开：收藏状态从本地表查回
        DetailActivity again = open("2001002");
        TextView againText = header(again).findViewById(R.id.contentBtn3).findViewById(R.id.btnText);
        DetailTestSupport.waitFor(() -> "已收藏".contentEquals(againText.getText()), 20000);
    }
}
