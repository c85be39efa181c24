/*
 * Builds a variant of the full keyboard grid with the same 36 letter and digit keys in six rows of
 * six. Its bottom row holds only clear and delete keys, each spanning three columns and sized 194
 * by 100 scaled units. Top-row keys keep focus when the remote moves up. Clicks reach the
 * KeyboardListener given to setOnKeyBoardClickListener, checked at click time, and requestFocus
 * sends incoming focus to a fixed key. Inflation must supply the gl_keys grid before buildKeys
 * fills it.
 */
package cn.evvidor.tv.widgets.keyboard;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;

import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.focus.ResourceUtils;
import cn.evvidor.core.common.widgets.CRelativeLayout;
import cn.evvidor.tv.R;
import cn.evvidor.tv.widgets.keyboard.listener.KeyboardListener;

import java.util.concurrent.atomic.AtomicInteger;

public class KeyboardFull extends CRelativeLayout {

    /**
     * Null until set, and clicks made before then are ignored.
     */
    private KeyboardListener keyListener;

    public KeyboardFull(Context context) {
        super(context);
        init();
    }

    public KeyboardFull(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KeyboardFull(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Indexed row * 6 + column; the 36 entries fill rows 0 to 5 exactly.
     */
    private static final String[] KEYS = {
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z", "0", "1", "2", "3", "4", "5", "6",
            "7", "8", "9"
    };

    /**
     * These are set before init() runs, because field initialisers run right after the superclass
     * constructor.
     */
    private int keyGap = ScreenAdapter.toPx(10);
    private int keySize = ScreenAdapter.toPx((58));//常规按键分辨率
    private int spaceWidth = ScreenAdapter.toPx(194);//清空、删除按键分辨率
    private int spaceHeight =ScreenAdapter.toPx(100);

    private void init() {
        // In the layout preview nothing is built and gridLayout stays null.
        if (isInEditMode()) return;
        inflateLayout();
        buildKeys();
        initListeners();
    }

    private void inflateLayout() {
        try {
            // Errors are only printed, and buildKeys then needs gl_keys to exist.
            LayoutInflater.from(getContext()).inflate(R.layout.view_keyboard_full, this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private GridLayout gridLayout;
    private void buildKeys() {
        gridLayout = findViewById(R.id.gl_keys);
        int row=0;
        // Letter rows advance row; row 6 builds the two action keys and leaves through break.
        while(row<7) {
            if (row != 6) {

                for (int column = 0; column < 6; column++) {
                    // E.g. row 5, column 5 gives 35, the "9" key and the last entry.
                    int position = row * 6 + column;
                    if (position >= KEYS.length) {
                        break;
                    }
                    //添加全键盘内容
                    GridLayout.Spec rowSpec = GridLayout.spec(row);
                    GridLayout.Spec columnSpec = GridLayout.spec(column);
                    GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
                    params.height = keySize;
                    params.width = keySize;
                    params.setMargins(0, keyGap /2, keyGap, keyGap /2);
                    KeyboardFullItem itemLayout = new KeyboardFullItem(getContext());
                    itemLayout.setId(nextId());
                    // Letter keys keep the item's default 36-unit text size, since no size is set
                    // here.
                    itemLayout.setText(KEYS[position]);
                    // Up-focus that points at the key itself stops the remote's up key from moving
                    // focus out of the top row.
                    if (row == 0)
                        itemLayout.setNextFocusUpId(itemLayout.getId());
                    itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (keyListener != null) {
                                // The key's label text is sent as the typed value.
                                keyListener.onInput(((KeyboardFullItem) v).getText());
                            }
                        }
                    });
                    gridLayout.addView(itemLayout, params);
                }
                row++;
            } else {
                // j = 0 starts at column 0 and j = 1 at column 3, each three columns wide,
                // covering all six.
                for (int j = 0; j < 2; j++) {
                    GridLayout.Spec rowSpec = GridLayout.spec(row);
                    GridLayout.Spec columnSpec = GridLayout.spec(j*3,3);
                    GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
                    params.height = spaceHeight;
                    params.width = spaceWidth;
                    params.setMargins( 0, keyGap /2, keyGap, 0);
                    KeyboardFullItem itemLayout = new KeyboardFullItem(getContext());

                    if (j == 0) {
                        itemLayout.setText(ResourceUtils.getString(R.string.clear));
                        itemLayout.setTextSize2(TypedValue.COMPLEX_UNIT_PX,
                                ScreenAdapter.toPx(32));
                        // The 40-unit top margin sets the action row apart from the letters.
                        params.setMargins(0, ScreenAdapter.toPx(40), keyGap, 0);
                        itemLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (keyListener != null) {
                                    keyListener.onClear();
                                }
                            }
                        });
                    } else {
                        // KeyboardFullItem matches this caption and shows the delete icon.
                        itemLayout.setText(ResourceUtils.getString(R.string.delete));
                        params.setMargins(0, ScreenAdapter.toPx(40), keyGap, 0);
                        itemLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (keyListener != null) {
                                    keyListener.onDelete();
                                }
                            }
                        });
                    }
                    gridLayout.addView(itemLayout, params);
                }
                break;
            }
        }
    }

    private void initListeners() {
    }

    private final AtomicInteger idGenerator = new AtomicInteger(1);

    /**
     * Lock-free loop returning the value before the increment, so ids run 1, 2, 3. Past 0x00FFFFFF
     * it wraps to 1, keeping the high byte zero. The counter belongs to each instance.
     */
    public int nextId() {
        for (; ; ) {
            final int result = idGenerator.get();
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1;
            if (idGenerator.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    public void setOnKeyBoardClickListener(KeyboardListener listener) {
        this.keyListener = listener;
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // With more than 16 children, index 15 (the "P" key) gets focus and true is returned
        // whatever that call gives; otherwise default handling applies.
        if(gridLayout != null && gridLayout.getChildCount() > 16)
        {
            gridLayout.getChildAt(15).requestFocus();
            return true;
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }
}
