package cn.evvidor.tv.components.detail;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.tv.R;
import cn.evvidor.tv.ui.detail.DetailActivity;
import cn.evvidor.tv.ui.user.LoginActivity;
import cn.evvidor.tv.utils.SpUtils;
import cn.evvidor.tv.widgets.DetailSeriesView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.natives.VideoKaibo;
import stubs.server.StubServer;

/** 推送（1003 见 LiveRoomChatTest，1004 见 DetailPageTest）：1005 剧集更新、1006 商品更新、1007 本账号付费更新 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class DetailPushTest {

    @Test
    public void seriesGoodsAndPayUpdatesReachThePage() throws Exception {
        DetailTestSupport.startApp();
        // 扫码登录（用户 10001，手机端确认）
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ImageView qr = login.findViewById(R.id.iv_qrcode);
        DetailTestSupport.waitFor(() -> qrText(qr) != null, 20000);
        HttpURLConnection phone = (HttpURLConnection) new URL(qrText(qr)).openConnection();
        phone.getResponseCode();
        DetailTestSupport.waitFor(() -> SpUtils.getBoolean("isLogin", false), 20000);

        DetailActivity a = Robolectric.buildActivity(DetailActivity.class,
                DetailTestSupport.detailIntent(DetailActivity.class, "2001005")).setup().get();
        DetailTestSupport.waitFor(() -> a.findViewById(R.id.contentTitleText) != null, 20000);
        View header = a.findViewById(R.id.root_header);
        RecyclerView series = ((DetailSeriesView) header.findViewById(R.id.detailSeriesView)).findViewById(R.id.recyclerView);
        View vip = header.findViewById(R.id.contentBtnVip);
        DetailTestSupport.waitFor(() -> series.getAdapter() != null && series.getAdapter().getItemCount() == 4
                && vip.getVisibility() == View.VISIBLE && goodsItem(a) != null, 20000);

        JSONObject message = new JSONObject();
        message.put("mediaid", "2001005");
        message.put("uid", "10001");
        // 1005：剧集重新拉取（1 s 后）
        Object oldSeries = ((DetailSeriesAdapter) series.getAdapter()).getItem(0);
        VideoKaibo.message(1005, message.toJSONString());
        DetailTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return ((DetailSeriesAdapter) series.getAdapter()).getItem(0) != oldSeries;
        }, 10000);
        // 1006：直播间商品重新拉取
        Object oldGoods = goodsItem(a);
        VideoKaibo.message(1006, message.toJSONString());
        DetailTestSupport.waitFor(() -> goodsItem(a) != null && goodsItem(a) != oldGoods, 10000);
        // 1007：手机端付款后，本账号的付费更新：重新鉴权，VIP 按钮收起
        StubServer.payOrder("C1002");
        VideoKaibo.message(1007, message.toJSONString());
        DetailTestSupport.waitFor(() -> vip.getVisibility() != View.VISIBLE, 10000);
    }

    /** 推荐列表里第一个直播间商品 */
    private static Object goodsItem(DetailActivity a) {
        ViewGroup content = a.findViewById(R.id.root_content);
        RecyclerView list = content.findViewById(R.id.recyclerView);
        if (list == null || !(list.getAdapter() instanceof DetailRecAdapter)) {
            return null;
        }
        DetailRecAdapter adapter = (DetailRecAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) == 102) {
                return adapter.getItemAt(i);
            }
        }
        return null;
    }

    private static String qrText(ImageView view) {
        try {
            Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
            int[] pixels = new int[b.getWidth() * b.getHeight()];
            b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
