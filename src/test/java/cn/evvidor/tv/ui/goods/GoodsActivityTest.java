package cn.evvidor.tv.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import cn.evvidor.core.common.data.IntentParamData;
import cn.evvidor.tv.R;
import cn.evvidor.tv.components.detail.DetailTestSupport;
import cn.evvidor.tv.entity.DetailGoodsListItem;

import com.alibaba.fastjson.JSON;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 商品页：商品信息、左右键改数量（1..99）、用商品 token 生成的下单二维码 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class GoodsActivityTest {

    @Test
    public void goodsPageShowsGoodsQuantityAndOrderQr() throws Exception {
        DetailTestSupport.startApp();
        Application app = RuntimeEnvironment.getApplication();
        DetailGoodsListItem clicked = new DetailGoodsListItem();
        clicked.setGoods_id("50001");
        // 与 DetailUtils.openGoods（商品抽屉/推荐区点击商品）所发的 Intent 相同
        IntentParamData param = new IntentParamData();
        param.setMediaid("1002296");
        param.setSeriesId("100229601");
        param.setMediatype("detail_click_goods");
        param.setJson(JSON.toJSONString(clicked));
        Bundle bundle = new Bundle();
        bundle.putSerializable("cloud_epg_bundle_intent_param_key", param);
        Intent intent = new Intent(app, GoodsActivity.class);
        intent.putExtra("cloud_epg_page_bundle_param", bundle);
        GoodsActivity activity = Robolectric.buildActivity(GoodsActivity.class, intent).setup().get();

        TextView name = activity.findViewById(R.id.goodsDetailName);
        ImageView qr = activity.findViewById(R.id.goodsDetailEwm);
        DetailTestSupport.waitFor(() -> name.getText().length() > 0 && qr.getDrawable() != null, 15000);
        assertEquals("智能冰箱 除菌净味", name.getText().toString());
        String first = decode(qr);
        assertTrue(first, first.contains("/api/wx/order/authorize?accessToken=") && !first.contains("accessToken=&")
                && first.contains("goodsId=50001")
                && first.endsWith("goodsCount=1"));

        TextView number = activity.findViewById(R.id.goodsGoodsNumber);
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        DetailTestSupport.waitFor(() -> decode(qr).endsWith("goodsCount=2"), 15000);
        assertEquals("2", number.getText().toString());

        // 下限 1：再按三次左键停在 1
        for (int i = 0; i < 3; i++) {
            press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        }
        DetailTestSupport.waitFor(() -> decode(qr).endsWith("goodsCount=1"), 15000);
        assertEquals("1", number.getText().toString());

        // 上限 99：从 1 连按 100 次右键停在 99
        for (int i = 0; i < 100; i++) {
            press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        DetailTestSupport.waitFor(() -> decode(qr).endsWith("goodsCount=99"), 30000);
        assertEquals("99", number.getText().toString());

        // With no series playing, the detail page sends an empty series id; the goods still show.
        param.setSeriesId("");
        bundle.putSerializable("cloud_epg_bundle_intent_param_key", param);
        intent.putExtra("cloud_epg_page_bundle_param", bundle);
        GoodsActivity noSeries = Robolectric.buildActivity(GoodsActivity.class, intent).setup().get();
        TextView noSeriesName = noSeries.findViewById(R.id.goodsDetailName);
        DetailTestSupport.waitFor(() -> noSeriesName.getText().length() > 0, 15000);
        assertEquals("智能冰箱 除菌净味", noSeriesName.getText().toString());
    }

    private static void press(GoodsActivity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    static String decode(ImageView view) {
        try {
            Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (Exception e) {
            return "";
        }
    }
}
