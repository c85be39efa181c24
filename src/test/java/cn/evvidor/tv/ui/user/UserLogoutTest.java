package cn.evvidor.tv.ui.user;

import static cn.evvidor.tv.ui.user.UserTestSupport.boot;
import static cn.evvidor.tv.ui.user.UserTestSupport.login;
import static cn.evvidor.tv.ui.user.UserTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubs.host.Remote.press;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.evvidor.tv.AppInitializer;
import cn.evvidor.tv.R;
import cn.evvidor.tv.event.LoginStateEvent;
import cn.evvidor.tv.utils.SpUtils;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class UserLogoutTest {

    private Boolean told;

    public void onEvent(LoginStateEvent event) {
        told = event.getLoginStatus();
    }

    /** RIGHT from the menu, "退出登录" and the confirm clear the login and post LoginStateEvent(false) to the other screens. */
    @Test
    public void logoutClearsLoginAndTellsOtherScreens() {
        boot();
        login();
        UserTVActivity user = Robolectric.buildActivity(UserTVActivity.class).setup().get();
        TextView name = user.findViewById(R.id.tv_user_name);
        waitFor(() -> "小开".contentEquals(name.getText()));
        EventBus.getDefault().register(this);
        try {
            press(user, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
            assertTrue(user.findViewById(R.id.btn_exit).isFocused());
            press(user, KeyEvent.KEYCODE_DPAD_CENTER);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            press(user, KeyEvent.KEYCODE_DPAD_CENTER);
            waitFor(() -> told != null);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertFalse(told);
        assertFalse(SpUtils.getBoolean("isLogin", true));
        assertFalse(AppInitializer.jniReady);
        assertEquals(user.getString(R.string.unlogin_str), name.getText().toString());
        assertEquals(android.view.View.VISIBLE, user.findViewById(R.id.unlogin_layout).getVisibility());
    }
}
