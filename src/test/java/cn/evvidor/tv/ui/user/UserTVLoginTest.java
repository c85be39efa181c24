package cn.evvidor.tv.ui.user;

import static cn.evvidor.tv.ui.user.UserTestSupport.boot;
import static cn.evvidor.tv.ui.user.UserTestSupport.phone;
import static cn.evvidor.tv.ui.user.UserTestSupport.qrText;
import static cn.evvidor.tv.ui.user.UserTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.tv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class UserTVLoginTest {

    /** Job 1: the login QR carries the token URL; once the phone confirms it, message 1000 signs in, the header
     *  shows the nickname and the menu rows behind the login unlock. */
    @Test
    public void confirmedLoginQrSignsInShowsNicknameAndUnlocksMenu() {
        boot();
        UserTVActivity activity = Robolectric.buildActivity(UserTVActivity.class).setup().get();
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
    }
}
