package cn.evvidor.tv.widgets.keyboard;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import cn.evvidor.tv.R;
import cn.evvidor.tv.widgets.keyboard.listener.KeyboardTextListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Customer-chat keyboard: keys of the full keyboard reach the text listener, send hands the text over and clears it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class CustomKeyboardTest {

    @Test
    public void typedKeysAndSendReachListener() {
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

        key(keyboard, "H").performClick();
        key(keyboard, "I").performClick();
        key(keyboard, activity.getString(R.string.spaces)).performClick();
        key(keyboard, "2").performClick();
        // 删除、清空键只显示图标：末行依次为 空格、清空、删除
        ViewGroup grid = keyboard.findViewById(R.id.gl_keys);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        assertEquals("HI ", changed.get(changed.size() - 1));

        keyboard.findViewById(R.id.iv_send).performClick();
        assertEquals(1, sent.size());
        assertEquals("HI ", sent.get(0));
        assertEquals("", changed.get(changed.size() - 1));
    }

    static KeyboardFullItem key(ViewGroup root, String label) {
        ViewGroup grid = root.findViewById(R.id.gl_keys);
        for (int i = 0; i < grid.getChildCount(); i++) {
            KeyboardFullItem item = (KeyboardFullItem) grid.getChildAt(i);
            if (label.equals(String.valueOf(item.getText()))) {
                return item;
            }
        }
        throw new AssertionError("no key " + label);
    }
}
