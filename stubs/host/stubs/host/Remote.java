package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import org.robolectric.shadows.ShadowDialog;

/**
 * The remote's key as the device's input pipeline delivers it (stands in for the window manager's key routing):
 * down and up into the top window (a showing dialog, else the activity); a direction key nobody handled moves the
 * focus by the focus search (the first focusable view when none has it). The host runner and the tests press keys
 * through it.
 */
public final class Remote {

    /** Presses the key code (KeyEvent.KEYCODE_*) into the activity, or the showing dialog above it. */
    public static void press(Activity activity, int code) {
        Dialog d = ShadowDialog.getLatestDialog();
        boolean dialog = d != null && d.isShowing();
        if (!dialog && activity == null) {
            return;
        }
        View root = dialog ? d.getWindow().getDecorView() : activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0);
        boolean handled = dialog ? d.dispatchKeyEvent(down) : activity.dispatchKeyEvent(down);
        int direction = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        if (!handled && direction != 0) {
            View focused = root.findFocus();
            if (focused == null) {
                root.restoreDefaultFocus();
            } else {
                View next = focused.focusSearch(direction);
                if (next != null) {
                    next.requestFocus(direction);
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        KeyEvent up = new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, code, 0);
        if (dialog && d.isShowing()) {
            d.dispatchKeyEvent(up);
        } else if (activity != null) {
            activity.dispatchKeyEvent(up);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses each key in turn. */
    public static void press(Activity activity, int... codes) {
        for (int code : codes) {
            press(activity, code);
        }
    }

    private Remote() {
    }
}
