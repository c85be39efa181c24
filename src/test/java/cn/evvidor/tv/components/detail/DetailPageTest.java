package cn.evvidor.tv.components.detail;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.DetailInfoItemBean;
import cn.evvidor.tv.ui.detail.DetailActivity;
import cn.evvidor.tv.ui.player.CIBNPlayerPage;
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

import stubs.natives.VideoKaibo;

/** 详情页：由媒资 id 打开，内容（VIP 背景图）、剧集、播放、推荐与直播间商品；推送 1004（全屏操作见 DetailFullScreenTest，1003 的浮层见 LiveRoomChatTest） */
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

    @Test
    public void detailPageShowsContentSeriesPlayerRecommendationsAndGoods() throws Exception {
        DetailTestSupport.startApp();
        DetailActivity a = open("2001001");
        TextView title = header(a).findViewById(R.id.contentTitleText);
        RecyclerView series = header(a).findViewById(R.id.detailSeriesView).findViewById(R.id.recyclerView);
        CIBNPlayerPage player = header(a).findViewById(R.id.video_player);
        ImageView vipBackground = header(a).findViewById(R.id.vipBg);
        DetailTestSupport.waitFor(() -> "厨房小家电选购指南".contentEquals(title.getText()) && vipBackground.getDrawable() != null
                && series.getAdapter() != null && series.getAdapter().getItemCount() == 3
                && player.getUrl() != null
                && titles(a).contains("100:猜你喜欢") && titles(a).contains("101:直播间商品"), 20000);
        assertTrue(player.getUrl(), player.getUrl().contains("/stream/"));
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
