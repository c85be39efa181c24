package cn.evvidor.tv.components.detail;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.evvidor.tv.R;
import cn.evvidor.tv.ui.detail.DetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.host.Remote;

/** 预约：待开播的直播经 OrderManager 预约；重新打开页面时，剧集的预约状态经 OrderManager.queryOrderState 从 native 预约表查回 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class DetailReserveTest {

    private static DetailActivity open(String mediaid) {
        DetailActivity a = Robolectric.buildActivity(DetailActivity.class,
                DetailTestSupport.detailIntent(DetailActivity.class, mediaid)).setup().get();
        DetailTestSupport.waitFor(() -> a.findViewById(R.id.contentTitleText) != null, 20000);
        return a;
    }

    @Test
    public void reserveIsKeptAndComesBackOnReopening() throws Exception {
        DetailTestSupport.startApp();
        DetailActivity a = open("1002304");
        View button = a.findViewById(R.id.contentBtn1);
        TextView text = button.findViewById(R.id.btnText);
        DetailTestSupport.waitFor(() -> text.getVisibility() == View.VISIBLE && "可预约".contentEquals(text.getText()), 20000);
        for (int i = 0; i < 3 && !button.hasFocus(); i++) {
            Remote.press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        Remote.press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        DetailTestSupport.waitFor(() -> "已预约".contentEquals(text.getText()), 10000);

        TextView reopened = open("1002304").findViewById(R.id.contentBtn1).findViewById(R.id.btnText);
        DetailTestSupport.waitFor(() -> "已预约".contentEquals(reopened.getText()), 20000);
    }
}
