package cn.braletor.terminalsdk.amsauth;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.braletor.terminalsdk.a.popup.FloatDialogManager;
import cn.braletor.terminalsdk.base.TerminalSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.natives.TerminalSdkLib;

/** The terminal SDK's init registers the device and asks the AMS licence check, which refuses: the blocking dialog shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AmsAuthGateTest {

    @Test
    public void initEndsAtRefusedAmsCheckDialog() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TerminalSdk.getInstance().init(RuntimeEnvironment.getApplication(), "", "cibnkey", 1);
        for (int i = 0; i < 20 && !FloatDialogManager.getInstance().isShowing(); i++) {
            TerminalSdkLib.awaitIdle();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(FloatDialogManager.getInstance().isShowing());
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(root).contains("按返回键退出应用"));
    }

    private static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) {
            b.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }
}
