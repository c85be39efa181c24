package cn.evvidor.tv.ui.user;

import static cn.evvidor.tv.ui.user.UserTestSupport.boot;
import static cn.evvidor.tv.ui.user.UserTestSupport.login;
import static cn.evvidor.tv.ui.user.UserTestSupport.nextStarted;
import static cn.evvidor.tv.ui.user.UserTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubs.host.Remote.press;

import android.content.Intent;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.data.IntentParamData;
import cn.evvidor.kaibo.jni.HttpRequest;
import cn.evvidor.kaibo.jni.HttpResponseListener;
import cn.evvidor.tv.R;
import cn.evvidor.tv.api.appointment.OrderManager;
import cn.evvidor.tv.entity.ReserveBean;
import cn.evvidor.tv.ui.detail.DetailActivity;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The user centre's lists (goods orders, bought live rooms, addresses, collects, reservations), reached
 *  with the remote: DOWN down the menu, RIGHT into the channel's list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class UserCentreListsTest {

    private static UserTVActivity openTab(int tab) {
        boot();
        login();
        UserTVActivity user = Robolectric.buildActivity(UserTVActivity.class).setup().get();
        RecyclerView menu = user.findViewById(R.id.user_menu);
        waitFor(() -> menu.findViewHolderForAdapterPosition(tab) != null && menu.findViewHolderForAdapterPosition(tab).itemView.isFocusable());
        for (int i = 0; i < tab; i++) {
            press(user, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        waitFor(() -> user.getSupportFragmentManager().findFragmentByTag(String.valueOf(tab)) != null);
        return user;
    }

    private static RecyclerView list(FragmentManager fm, String tag, int atLeast) {
        RecyclerView[] rv = new RecyclerView[1];
        waitFor(() -> {
            Fragment f = fm.findFragmentByTag(tag);
            rv[0] = f == null || f.getView() == null ? null : f.getView().findViewById(R.id.recyclerview);
            return rv[0] != null && rv[0].getAdapter() != null && rv[0].getAdapter().getItemCount() >= atLeast
                    && (atLeast == 0 || rv[0].findViewHolderForAdapterPosition(atLeast - 1) != null);
        });
        return rv[0];
    }

    private static String text(RecyclerView rv, int pos, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id)).getText().toString();
    }

    private static String nativeCall(String method, Object... args) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<String> answer = new AtomicReference<>();
        Object[] all = new Object[args.length + 1];
        System.arraycopy(args, 0, all, 0, args.length);
        all[args.length] = new HttpResponseListener() {
            @Override
            public void onSuccess(String data) {
                answer.set(data);
                done.countDown();
            }

            @Override
            public void onError(String msg) {
                done.countDown();
            }
        };
        HttpRequest.getInstance().excute(method, all);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return answer.get();
    }

    private static List<String> states(RecyclerView rv) {
        List<String> states = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            states.add(text(rv, i, R.id.tv_status));
        }
        return states;
    }

    /** Goods orders by tab: the tip dot on "待确认" leaves the last tab on screen; RIGHT reaches the state tabs,
     *  "退款/售后" lists the refund and return orders, "已完成" the received and completed ones, "待付款" only unpaid
     *  orders; OK on an order opens OrderDetailActivity. */
    @Test
    public void goodsOrdersByTabOpenOrderDetail() {
        UserTVActivity user = openTab(3);
        FragmentManager tabs = user.getSupportFragmentManager().findFragmentByTag("3").getChildFragmentManager();
        RecyclerView all = list(tabs, "全部订单", 3);
        View order = user.getSupportFragmentManager().findFragmentByTag("3").getView();
        waitFor(() -> order.findViewById(R.id.hint_a).getVisibility() == View.VISIBLE);
        assertTrue(order.findViewById(R.id.navigation_g).getGlobalVisibleRect(new Rect()));
        press(user, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(Arrays.asList("申请退款", "已退款"), states(list(tabs, "退款/售后订单", 2)));
        press(user, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(Arrays.asList("确认收货", "已完成"), states(list(tabs, "已完成订单", 2)));
        press(user, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT);
        RecyclerView unpaid = list(tabs, "待付款订单", 1);
        for (String state : states(unpaid)) {
            assertEquals("待支付", state);
        }
        assertTrue(all.getAdapter().getItemCount() > unpaid.getAdapter().getItemCount());

        press(user, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent open = nextStarted(user);
        assertEquals(OrderDetailActivity.class.getName(), open.getComponent().getClassName());
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, open).setup().get();
        TextView status = detail.findViewById(R.id.order_status);
        waitFor(() -> status.getText().length() > 0);
        assertEquals("待支付", status.getText().toString());
        assertEquals(text(unpaid, 0, R.id.tv_order_content), ((TextView) detail.findViewById(R.id.goods_name)).getText().toString());
    }

    /** Bought live rooms: a room opens its detail page. */
    @Test
    public void boughtLiveRoomOpensDetail() {
        UserTVActivity user = openTab(2);
        RecyclerView rooms = list(user.getSupportFragmentManager(), "2", 1);
        assertEquals("会员专享直播", text(rooms, 0, R.id.tv_name));
        press(user, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent open = nextStarted(user);
        assertEquals(DetailActivity.class.getName(), open.getComponent().getClassName());
        IntentParamData param = (IntentParamData) open.getBundleExtra("cloud_epg_page_bundle_param")
                .getSerializable("cloud_epg_bundle_intent_param_key");
        assertEquals("1002303", param.getMediaid());
    }

    /** Addresses: picking another address confirms it as the default. */
    @Test
    public void addressConfirmMovesDefault() {
        UserTVActivity user = openTab(4);
        RecyclerView addresses = list(user.getSupportFragmentManager(), "4", 2);
        assertEquals(View.VISIBLE, addresses.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_item_right).getVisibility());
        press(user, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(() -> addresses.findViewHolderForAdapterPosition(1) != null
                && addresses.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_item_right).getVisibility() == View.VISIBLE
                && addresses.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_item_right).getVisibility() == View.GONE);
    }

    /** Live-room collects (native local table): MENU enters edit mode and a click deletes the row from the table. */
    @Test
    public void collectsEditModeDeletesFromLocalTable() throws Exception {
        nativeCall("addLocalData", "detailCollect", "mediaid", "{\"mediaid\":\"1002303\",\"name\":\"会员专享直播\"}");
        UserTVActivity user = openTab(5);
        RecyclerView collects = list(user.getSupportFragmentManager(), "5", 1);
        press(user, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(() -> {
            try {
                String rows = nativeCall("getLocalDataList", "detailCollect", "mediaid", 0, 35);
                return rows != null && JSON.parseObject(rows).getJSONArray("videoCollectList").isEmpty();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(0, collects.getAdapter().getItemCount());
    }

    /** Reservations (native appointment list): the remind button toggles the reservation off and on again. */
    @Test
    public void reservationRemindToggles() throws Exception {
        boot();
        login();
        ReserveBean bean = new ReserveBean();
        bean.setLid("777");
        bean.setSid(1L);
        bean.setName("新品发布直播");
        bean.setLiveFlag(101);
        OrderManager.addReservation(bean, false);
        waitFor(() -> count() == 1);
        UserTVActivity user = openTab(6);
        RecyclerView reservations = list(user.getSupportFragmentManager(), "6", 1);
        View row = reservations.findViewHolderForAdapterPosition(0).itemView;
        press(user, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("可预约", ((TextView) row.findViewById(R.id.tv_sub_str)).getText().toString());
        waitFor(() -> count() == 0);
        press(user, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("已预约", ((TextView) row.findViewById(R.id.tv_sub_str)).getText().toString());
        waitFor(() -> count() == 1);
    }

    private static int count() {
        try {
            String rows = nativeCall("getRequestComcaLiveAppointmentList", 0, 35);
            return rows == null ? -1 : JSON.parseObject(rows).getJSONArray("liveAppointment").size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
