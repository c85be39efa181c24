package cn.evvidor.tv.components.detail.prices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import cn.evvidor.tv.R;
import cn.evvidor.tv.components.detail.DetailTestSupport;
import cn.evvidor.tv.config.AppConfig;
import cn.evvidor.tv.ui.detail.DetailActivity;
import cn.evvidor.tv.utils.SpUtils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.host.Remote;

/** 付费内容：VIP 按钮打开价格对话框，价格来自服务端，二维码用商品 token；不付款则仍是未付费 */
@RunWith(RobolectricTestRunner.class)

@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class PricesDialogTest {

    @Test
    public void vipButtonOpensPriceListWithPayQrAndContentStaysUnpaid() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // 电视没有触屏：视图可取得焦点
        DetailTestSupport.startApp();
        // 登录后的状态（与 LoginFragment 收到 1000 后保存的一样）
        SpUtils.putBoolean("isLogin", true);
        SpUtils.putLong("uid", 10001L);
        AppConfig.userId = 10001L;

        DetailActivity a = Robolectric.buildActivity(DetailActivity.class,
                DetailTestSupport.detailIntent(DetailActivity.class, "2001005")).setup().get();
        View header = a.findViewById(R.id.root_header);
        TextView title = header.findViewById(R.id.contentTitleText);
        View vip = header.findViewById(R.id.contentBtnVip);
        DetailTestSupport.waitFor(() -> "智能家居入门".contentEquals(title.getText()) && vip.getVisibility() == View.VISIBLE, 20000);
        // 遥控器：右到点赞，下到 VIP 按钮，确定打开价格对话框；商品 token 由 JNI 拿到后才能出二维码
        Remote.press(a, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(vip.isFocused());
        int[] at = new int[2];
        vip.getLocationOnScreen(at);
        assertTrue("VIP 按钮在屏幕内", at[0] + vip.getWidth() <= 1920);
        Remote.press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        DetailTestSupport.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && qr(d).length() > 0;
        }, 20000);

        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView prices = dialog.findViewById(R.id.pricesRecycler);
        DetailTestSupport.waitFor(() -> prices.getChildCount() == 1, 10000);
        assertEquals("整套课程", ((TextView) prices.getChildAt(0).findViewById(R.id.name1)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.noEvmText).getVisibility());
        String url = qr(dialog);
        assertTrue(url, url.contains("/api/wx/content/authorize?accessToken=") && url.endsWith("priceId=p2001005"));

        // 没有付款：返回键关闭对话框后仍显示 VIP（未付费）
        Remote.press(a, KeyEvent.KEYCODE_BACK);
        assertTrue(!dialog.isShowing());
        DetailTestSupport.waitFor(() -> true, 1000);
        assertEquals(View.VISIBLE, vip.getVisibility());
    }

    private static String qr(Dialog dialog) {
        try {
            ImageView view = dialog.findViewById(R.id.evmImage);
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
