package cn.evvidor.tv.widgets.keyboard;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.KeyEvent;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.evvidor.tv.widgets.keyboard.listener.KeyboardTextListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.host.Remote;

/** Customer-chat keyboard: the last row's 空格 and 删除 reach the text listener (typing and send: CustomerActivityTest). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class CustomKeyboardTest {

    /** The remote's keys, for the keyboard tests. */
    static final int UP = KeyEvent.KEYCODE_DPAD_UP, DOWN = KeyEvent.KEYCODE_DPAD_DOWN, LEFT = KeyEvent.KEYCODE_DPAD_LEFT,
            RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT, OK = KeyEvent.KEYCODE_DPAD_CENTER;

    @Test
    public void spaceAndDeleteKeysReachListener() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a TV has no touch: views take focus
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomKeyboardView keyboard = new CustomKeyboardView(activity);
        activity.setContentView(keyboard);
        List<String> changed = new ArrayList<>();
        keyboard.setTextChangeListener(new KeyboardTextListener() {
            @Override
            public void onTextChanged(String text) {
                changed.add(text);
            }

            @Override
            public void onTextSubmitted(String text) {
            }
        });

        // the first key down reaches send, the next the keys: F
        Remote.press(activity, DOWN, DOWN, OK);
        // down to the last row: 空格, 清空, 删除 (the last two show icons only)
        Remote.press(activity, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, LEFT, LEFT, OK);
        assertEquals("F ", changed.get(changed.size() - 1));
        Remote.press(activity, RIGHT, RIGHT, OK);
        assertEquals("F", changed.get(changed.size() - 1));
    }
}
