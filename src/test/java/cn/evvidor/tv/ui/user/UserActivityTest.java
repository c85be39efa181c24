package cn.evvidor.tv.ui.user;

import static cn.evvidor.tv.ui.user.UserTestSupport.boot;
import static cn.evvidor.tv.ui.user.UserTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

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
public class UserActivityTest {

    /** Started by its intent, UserActivity shows the TV_USER_TYPE component's menu. */
    @Test
    public void startsWithUserComponentMenu() {
        boot();
        UserActivity activity = Robolectric.buildActivity(UserActivity.class).setup().get();
        RecyclerView[] menu = new RecyclerView[1];
        waitFor(() -> (menu[0] = activity.findViewById(R.id.user_menu)) != null
                && menu[0].findViewHolderForAdapterPosition(0) != null);
        assertEquals(6, menu[0].getAdapter().getItemCount());
        assertEquals("账号登录", ((TextView) menu[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvMenuName)).getText().toString());
    }
}
