package cn.evvidor.tv.components.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.tv.R;
import cn.evvidor.tv.ui.detail.DetailActivity;
import cn.evvidor.tv.ui.user.LoginActivity;
import cn.evvidor.tv.utils.SpUtils;
import cn.evvidor.tv.widgets.CibnTaoPlayerView;
import cn.evvidor.tv.widgets.DetailSeriesView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.host.Remote;
import stubs.natives.VideoKaibo;
import stubs.server.StubServer;

/** 推送（1004 见 DetailPageTest）：1005 剧集更新、1006 商品更新、1007 本账号付费更新，运营端 /api/live/notify 的 1003 商品浮层 */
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

    /** 1003：直播间里，运营端经 /api/live/notify 推商城的商品，全屏播放器上出现商品浮层：名字、价格与倒计时 */
    @Test
    public void goodsFloatingFromNotifyShowsThePopUp() throws Exception {
        DetailTestSupport.startApp();
        DetailActivity a = Robolectric.buildActivity(DetailActivity.class,
                DetailTestSupport.detailIntent(DetailActivity.class, "1002450")).setup().get();
        DetailTestSupport.waitFor(() -> a.findViewById(R.id.contentTitleText) != null, 20000);
        View header = a.findViewById(R.id.root_header);
        CibnTaoPlayerView player = header.findViewById(R.id.cibnTaoPlayerView);
        DetailTestSupport.waitFor(player::hasFocus, 20000);
        Remote.press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        DetailTestSupport.waitFor(player::isFullScreen, 10000);
        notify("{\"type\":\"goods_floating\",\"mediaid\":\"1002450\",\"seriesid\":\"100245001\",\"goodsid\":\"50004\",\"time\":30}");
        View pop = header.findViewById(R.id.goodsPopView);
        TextView time = pop.findViewById(R.id.popTime);
        DetailTestSupport.waitFor(() -> pop.isShown() && seconds(time) > 0 && seconds(time) < 30, 10000);
        assertEquals("破壁料理机", ((TextView) pop.findViewById(R.id.goodsName)).getText().toString());
        assertEquals("599.00", ((TextView) pop.findViewById(R.id.goodsGoodsPrice)).getText().toString());
        assertEquals("799.00", ((TextView) pop.findViewById(R.id.goodsMarketPrice)).getText().toString());
        int left = seconds(time);
        DetailTestSupport.waitFor(() -> seconds(time) < left, 5000);
    }

    private static int seconds(TextView time) {
        return time.getText().length() == 0 ? 0 : Integer.parseInt(time.getText().toString());
    }

    private static void notify(String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/api/live/notify").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.getBytes(StandardCharsets.UTF_8));
        }
        c.getResponseCode();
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
