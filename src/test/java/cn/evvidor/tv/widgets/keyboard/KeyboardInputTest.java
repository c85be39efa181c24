package cn.evvidor.tv.widgets.keyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.tv.R;
import cn.evvidor.tv.widgets.keyboard.listener.KeyboardTextListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Typing on the search keyboard (T9 and full) and on the live-chat keyboard reaches the text listener. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class KeyboardInputTest {

    private Activity activity;
    private final List<String> changed = new ArrayList<>();
    private final List<String> sent = new ArrayList<>();
    private final KeyboardTextListener listener = new KeyboardTextListener() {
        @Override
        public void onTextChanged(String text) {
            changed.add(text);
        }

        @Override
        public void onTextSubmitted(String text) {
            sent.add(text);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void searchKeyboardT9AndFullKeysReachListener() {
        KeyboardView keyboard = new KeyboardView(activity);
        activity.setContentView(keyboard);
        keyboard.setTextChangeListener(listener);
        keyboard.switchKeyboard(1);
        shadowOf(Looper.getMainLooper()).idle();

        // T9: "2" opens the letter layer (中 2, 左 A, 上 B, 右 C); picking B types it and closes the layer
        keyboard.findViewById(R.id.item2).performClick();
        assertEquals(true, keyboard.isT9Showing());
        keyboard.findViewById(R.id.rl_layer_top).performClick();
        assertEquals(false, keyboard.isT9Showing());
        // "1" has no letters: the number itself is typed
        keyboard.findViewById(R.id.item1).performClick();
        assertEquals("B1", changed.get(changed.size() - 1));

        keyboard.switchKeyboard(0);
        View fullKeys = keyboard.findViewById(R.id.search_view_keyboard_full);
        CustomKeyboardTest.key((android.view.ViewGroup) fullKeys, "Z").performClick();
        assertEquals("B1Z", changed.get(changed.size() - 1));
    }

    @Test
    public void liveChatKeyboardTypesAndSends() {
        UserKeyboardView keyboard = new UserKeyboardView(activity);
        activity.setContentView(keyboard);
        keyboard.setTextChangeListener(listener);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView keys = keyboard.findViewById(R.id.user_view_keyboard_recycle);
        keys.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        keys.layout(0, 0, 1000, 1000);

        click(keys, 12); // "C"
        click(keys, 24); // "O"
        click(keys, 41); // 空格
        click(keys, 2);  // "2"
        assertEquals("CO 2", changed.get(changed.size() - 1));

        keyboard.findViewById(R.id.iv_send).performClick();
        assertEquals("CO 2", sent.get(0));
        assertEquals("", changed.get(changed.size() - 1));
    }

    private static void click(RecyclerView keys, int position) {
        RecyclerView.ViewHolder holder = keys.findViewHolderForAdapterPosition(position);
        holder.itemView.performClick();
    }
}
