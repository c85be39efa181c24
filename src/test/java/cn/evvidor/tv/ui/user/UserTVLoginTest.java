package cn.evvidor.tv.ui.user;

import static cn.evvidor.tv.ui.user.UserTestSupport.boot;
import static cn.evvidor.tv.ui.user.UserTestSupport.phone;
import static cn.evvidor.tv.ui.user.UserTestSupport.qrText;
import static cn.evvidor.tv.ui.user.UserTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubs.host.Remote.press;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.tv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class UserTVLoginTest {

    /** The login QR carries the token URL; once the phone confirms it, message 1000 signs in, the header
     *  shows the nickname and the menu rows behind the login unlock. after BACK, 我的 opened again
     *  signed in; 切换账号's QR confirmed by another user on the phone signs that user in. */
    @Test
    public void confirmedLoginQrSignsInShowsNicknameAndUnlocksMenuThenSwitchesAccount() {
        boot();
        ActivityController<UserTVActivity> controller = Robolectric.buildActivity(UserTVActivity.class).setup();
        UserTVActivity activity = controller.get();
        ImageView qr = activity.findViewById(R.id.iv_qrcode);
        waitFor(() -> qrText(qr) != null);
        String url = qrText(qr);
        assertTrue(url, url.contains("/api/wx/authorize?type=LOGIN&accessToken="));
        RecyclerView menu = activity.findViewById(R.id.user_menu);
        waitFor(() -> menu.findViewHolderForAdapterPosition(1) != null);
        assertFalse(menu.findViewHolderForAdapterPosition(1).itemView.isFocusable());

        phone(url);

        TextView name = activity.findViewById(R.id.tv_user_name);
        waitFor(() -> "小开".contentEquals(name.getText()));
        waitFor(() -> menu.findViewHolderForAdapterPosition(1).itemView.isFocusable());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.logined_layout).getVisibility());

        press(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        UserTVActivity again = Robolectric.buildActivity(UserTVActivity.class).setup().get();
        TextView againName = again.findViewById(R.id.tv_user_name);
        assertEquals("小开", againName.getText().toString());
        press(again, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(again.findViewById(R.id.btn_other_account).isFocused());
        press(again, KeyEvent.KEYCODE_DPAD_CENTER);
        ImageView otherQr = ShadowDialog.getLatestDialog().findViewById(R.id.iv_qrcode_re);
        waitFor(() -> qrText(otherQr) != null);

        phone(qrText(otherQr) + "&uid=10002");

        waitFor(() -> "阿播".contentEquals(againName.getText()));
    }
}
