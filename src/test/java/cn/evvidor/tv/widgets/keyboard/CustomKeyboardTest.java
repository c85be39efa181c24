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

/** Customer-chat keyboard: keys of the full keyboard reach the text listener, send hands the text over and clears it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class CustomKeyboardTest {

    /** The remote's keys, for the keyboard tests. */
    static final int UP = KeyEvent.KEYCODE_DPAD_UP, DOWN = KeyEvent.KEYCODE_DPAD_DOWN, LEFT = KeyEvent.KEYCODE_DPAD_LEFT,
            RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT, OK = KeyEvent.KEYCODE_DPAD_CENTER;

    @Test
    public void typedKeysAndSendReachListener() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a TV has no touch: views take focus
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomKeyboardView keyboard = new CustomKeyboardView(activity);
        activity.setContentView(keyboard);
        List<String> changed = new ArrayList<>();
        List<String> sent = new ArrayList<>();
        keyboard.setTextChangeListener(new KeyboardTextListener() {
            @Override
            public void onTextChanged(String text) {
                changed.add(text);
            }

            @Override
            public void onTextSubmitted(String text) {
                sent.add(text);
            }
        });

        // the first key down reaches send, the next the keys: F; down to L, left to H
        Remote.press(activity, DOWN, DOWN, DOWN, LEFT, LEFT, LEFT, LEFT, OK);
        Remote.press(activity, RIGHT, OK); // I
        Remote.press(activity, DOWN, DOWN, DOWN, DOWN, OK); // 6
        // the last row: 空格, 清空, 删除 (the last two show icons only)
        Remote.press(activity, DOWN, LEFT, OK);
        assertEquals("HI6 ", changed.get(changed.size() - 1));
        Remote.press(activity, RIGHT, RIGHT, OK);
        assertEquals("HI6", changed.get(changed.size() - 1));

        // right of the keys: send
        Remote.press(activity, RIGHT, OK);
        assertEquals(1, sent.size());
        assertEquals("HI6", sent.get(0));
        assertEquals("", changed.get(changed.size() - 1));
    }
}
