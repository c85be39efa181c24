package cn.evvidor.tv.ui.user;

import static cn.evvidor.tv.ui.user.UserTestSupport.boot;
import static cn.evvidor.tv.ui.user.UserTestSupport.login;
import static cn.evvidor.tv.ui.user.UserTestSupport.nextStarted;
import static cn.evvidor.tv.ui.user.UserTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static stubs.host.Remote.press;

import android.content.Intent;
import android.view.KeyEvent;

import cn.evvidor.core.common.data.IntentParamData;
import cn.evvidor.tv.components.user.dialog.OrderHintDialog;
import cn.evvidor.tv.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class HomeOrderPaidTest {

    /** An order paid on the phone pushes 1001; Home shows the payment dialog, whose confirm (OK) opens the orders. */
    @Test
    public void paidOrderPushShowsPaymentDialogThatOpensTheOrders() {
        boot();
        login();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("cloud_epg_page_id_param", "16405717318028923")).setup().get();
        StubServer.payOrder("G1001");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OrderHintDialog && ShadowDialog.getLatestDialog().isShowing());
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent orders = nextStarted(home);
        assertEquals(UserTVActivity.class.getName(), orders.getComponent().getClassName());
        IntentParamData data = (IntentParamData) orders.getBundleExtra("cloud_epg_page_bundle_param")
                .getSerializable("cloud_epg_bundle_intent_param_key");
        assertEquals("3", data.getChannelid());
    }
}
