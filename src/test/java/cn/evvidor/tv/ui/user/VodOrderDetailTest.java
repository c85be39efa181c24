package cn.evvidor.tv.ui.user;

import static cn.evvidor.tv.ui.user.UserTestSupport.boot;
import static cn.evvidor.tv.ui.user.UserTestSupport.login;
import static cn.evvidor.tv.ui.user.UserTestSupport.nextStarted;
import static cn.evvidor.tv.ui.user.UserTestSupport.phone;
import static cn.evvidor.tv.ui.user.UserTestSupport.qrText;
import static cn.evvidor.tv.ui.user.UserTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubs.host.Remote.press;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.tv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class VodOrderDetailTest {

    /** DOWN to "付费内容订单", RIGHT into its order list, OK on an unpaid order opens its detail, which shows
     *  the pay QR and the 30-minute countdown; opening the QR on the phone pays nothing, so the order stays unpaid. */
    @Test
    public void unpaidContentOrderShowsPayQrAndCountdownAndStaysUnpaid() {
        boot();
        login();
        UserTVActivity user = Robolectric.buildActivity(UserTVActivity.class).setup().get();
        RecyclerView menu = user.findViewById(R.id.user_menu);
        waitFor(() -> menu.findViewHolderForAdapterPosition(1) != null && menu.findViewHolderForAdapterPosition(1).itemView.isFocusable());
        press(user, KeyEvent.KEYCODE_DPAD_DOWN);
        Fragment[] list = new Fragment[1];
        waitFor(() -> (list[0] = user.getSupportFragmentManager().findFragmentByTag("1")) != null
                && list[0].getChildFragmentManager().findFragmentByTag("全部订单") != null);
        RecyclerView orders = list[0].getChildFragmentManager().findFragmentByTag("全部订单").getView().findViewById(R.id.recyclerview);
        waitFor(() -> orders.getAdapter().getItemCount() >= 2 && orders.findViewHolderForAdapterPosition(1) != null);
        int unpaid = -1;
        for (int i = 0; i < orders.getAdapter().getItemCount(); i++) {
            View row = orders.findViewHolderForAdapterPosition(i).itemView;
            if ("C1002".contentEquals(((TextView) row.findViewById(R.id.tv_order_number)).getText())) {
                unpaid = i;
            }
        }
        press(user, KeyEvent.KEYCODE_DPAD_RIGHT);
        for (int i = 0; i < unpaid; i++) {
            press(user, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        press(user, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent open = nextStarted(user);
        assertEquals(VodOrderDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("C1002", open.getStringExtra("intent_param_order"));

        VodOrderDetailActivity detail = Robolectric.buildActivity(VodOrderDetailActivity.class, open).setup().get();
        TextView status = detail.findViewById(R.id.order_status);
        waitFor(() -> "待支付".contentEquals(status.getText()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pay_layout).getVisibility());
        ImageView qr = detail.findViewById(R.id.iv_qrcode_pay);
        waitFor(() -> qrText(qr) != null);
        assertTrue(qrText(qr), qrText(qr).contains("/api/wx/contentno/authorize?orderNo=C1002"));
        String countdown = ((TextView) detail.findViewById(R.id.pay_count_down)).getText().toString();
        assertTrue(countdown, countdown.matches("([12]?[0-9]):[0-5][0-9]"));

        assertTrue(phone(qrText(qr)).contains("待支付"));
        VodOrderDetailActivity again = Robolectric.buildActivity(VodOrderDetailActivity.class, open).setup().get();
        TextView statusAgain = again.findViewById(R.id.order_status);
        waitFor(() -> statusAgain.getText().length() > 0);
        assertEquals("待支付", statusAgain.getText().toString());
    }
}
