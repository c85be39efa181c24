package cn.evvidor.tv.widgets.keyboard;

import static cn.evvidor.tv.widgets.keyboard.CustomKeyboardTest.DOWN;
import static cn.evvidor.tv.widgets.keyboard.CustomKeyboardTest.LEFT;
import static cn.evvidor.tv.widgets.keyboard.CustomKeyboardTest.OK;
import static cn.evvidor.tv.widgets.keyboard.CustomKeyboardTest.UP;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.evvidor.tv.widgets.keyboard.listener.KeyboardTextListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.host.Remote;

/** Typing on the search keyboard (T9 and full), and the live-chat keyboard's 空格, reach the text listener. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class KeyboardInputTest {

    private Activity activity;
    private final List<String> changed = new ArrayList<>();
    private final KeyboardTextListener listener = new KeyboardTextListener() {
        @Override
        public void onTextChanged(String text) {
            changed.add(text);
        }

        @Override
        public void onTextSubmitted(String text) {
        }
    };

    @Before
    public void setUp() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a TV has no touch: views take focus
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void searchKeyboardT9AndFullKeysReachListener() {
        KeyboardView keyboard = new KeyboardView(activity);
        activity.setContentView(keyboard);
        keyboard.setTextChangeListener(listener);
        keyboard.switchKeyboard(1);
        shadowOf(Looper.getMainLooper()).idle();

        // T9, focus on "5": up to "2", OK opens its letter layer (中 2, 左 A, 上 B, 右 C); left and OK type A
        Remote.press(activity, UP, OK);
        assertEquals(true, keyboard.isT9Showing());
        Remote.press(activity, LEFT, OK);
        assertEquals(false, keyboard.isT9Showing());
        // left to "1", which has no letters: the number itself is typed
        Remote.press(activity, LEFT, OK);
        assertEquals("A1", changed.get(changed.size() - 1));

        // the full keyboard without its tabs, as search shows it (rows of six, focus on P): down twice to 1, left twice to Z
        keyboard.setTabsVisible(false);
        keyboard.switchKeyboard(0);
        shadowOf(Looper.getMainLooper()).idle();
        Remote.press(activity, DOWN, DOWN, LEFT, LEFT, OK);
        assertEquals("A1Z", changed.get(changed.size() - 1));
    }

    @Test
    public void liveChatKeyboardSpaceKeyTypesBlank() {
        UserKeyboardView keyboard = new UserKeyboardView(activity);
        activity.setContentView(keyboard);
        keyboard.setTextChangeListener(listener);
        shadowOf(Looper.getMainLooper()).idle();

        // rows of ten keys: digits, A-J, K-T, U-Z and signs, then 清空, 空格, 删除; down enters on "8", down to 删除,
        // left to 空格, which types a blank, not its label (typing and send: LiveRoomChatTest)
        Remote.press(activity, DOWN, DOWN, DOWN, DOWN, DOWN, LEFT, OK);
        assertEquals(" ", changed.get(changed.size() - 1));
    }
}
