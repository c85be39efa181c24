/*
 * Builds a TV soft keyboard as a GridLayout of focusable KeyboardFullItem keys. There are 36
 * letter and digit keys in six rows of six, then a bottom row of space, clear and delete keys,
 * each spanning two columns. Construction inflates the layout holding the grid before buildKeys
 * fills it. Each click is forwarded to the KeyboardListener given to setOnKeyBoardClickListener,
 * which is read at click time, so it can be set after construction. requestFocus sends incoming
 * focus to a fixed key.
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

/**
 * 自定义软键盘——A-Z0-9全键盘
 */
public class CustomKeyboardFull extends CRelativeLayout {

    /**
     * Every click handler checks this for null, so clicks made before a listener is set are
     * dropped.
     */
    private KeyboardListener keyListener;

    public CustomKeyboardFull(Context context) {
        super(context);
        init();
    }

    public CustomKeyboardFull(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomKeyboardFull(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Captions in grid order, indexed row * 6 + column, so "A" is at row 0 column 0 and "9" (index
     * 35) at row 5 column 5.
     */
    private static final String[] KEYS = {
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z", "0", "1", "2", "3", "4", "5", "6",
            "7", "8", "9"
    };

    /**
     * Field initialisers run right after the superclass constructor, so these scaled sizes are
     * ready when init() builds the keys.
     */
    private int keyGap = ScreenAdapter.toPx(10);
    private int keySize = ScreenAdapter.toPx((58));//常规按键分辨率
    private int spaceWidth = ScreenAdapter.toPx(126);//空格按键分辨率
    private int spaceHeight =ScreenAdapter.toPx(90);
    private void init() {
        // In the layout preview nothing is built and gridLayout stays null, a case requestFocus
        // checks for.
        if (isInEditMode()) return;
        inflateLayout();
        buildKeys();
        initListeners();
    }

    private void inflateLayout() {
        try {
            // A failure here is only printed, so buildKeys still runs and needs gl_keys to exist.
            LayoutInflater.from(getContext()).inflate(R.layout.custom_view_keyboard_full, this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private GridLayout gridLayout;
    private void buildKeys() {
        gridLayout = findViewById(R.id.gl_keys);
        int row=0;
        // Letter rows advance row, and row 6 builds the action keys and breaks, so rows 0 to 6 are
        // each visited once.
        while(row<7) {
            if (row != 6) {

                for (int column = 0; column < 6; column++) {
                    // Example: row 2, column 3 gives position 15, the "P" key; the bound check
                    // ends a row early if KEYS is shorter than 36.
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
                    // Half a gap above and below each key adds up to one full keyGap between rows.
                    params.setMargins(0, keyGap /2, keyGap, keyGap /2);
                    KeyboardFullItem itemLayout = new KeyboardFullItem(getContext());
                    // Only letter keys get generated ids, which count up from 1 within each
                    // instance.
                    itemLayout.setId(nextId());
                    itemLayout.setTextSize2(TypedValue.COMPLEX_UNIT_PX,
                            ScreenAdapter.toPx(62));
                    itemLayout.setText(KEYS[position]);
                    itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (keyListener != null) {
                                // The value sent is the key's own label text, so what is shown is
                                // what the listener receives.
                                keyListener.onInput(((KeyboardFullItem) v).getText());
                            }
                        }
                    });
                    gridLayout.addView(itemLayout, params);
                }
                row++;
            } else {
                // Three action keys starting at columns 0, 2 and 4, each two columns wide, cover
                // all six columns.
                for (int j = 0; j < 3; j++) {
                    GridLayout.Spec rowSpec = GridLayout.spec(row);
                    GridLayout.Spec columnSpec = GridLayout.spec(j*2,2);
                    GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
                    params.height = spaceHeight;
                    params.width = spaceWidth;
                    params.setMargins(0, keyGap /2, keyGap, 0);
                    KeyboardFullItem itemLayout = new KeyboardFullItem(getContext());

                    if (j == 0) {
                        itemLayout.setText(ResourceUtils.getString(R.string.spaces));
                        itemLayout.setTextSize2(TypedValue.COMPLEX_UNIT_PX,
                                ScreenAdapter.toPx(60));
                        params.setMargins(0, ScreenAdapter.toPx(40), keyGap, 0);
                        itemLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (keyListener != null) {
                                    keyListener.onSpace();
                                }
                            }
                        });
                    } else if (j == 1) {
                        itemLayout.setText(ResourceUtils.getString(R.string.clear));
                        itemLayout.setTextSize2(TypedValue.COMPLEX_UNIT_PX,
                                ScreenAdapter.toPx(60));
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
                        // KeyboardFullItem matches this caption and shows the delete icon instead
                        // of text, as it does for the clear caption.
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
     * Compare-and-set loop: it reads the counter, computes the next value, and retries if another
     * thread changed it in between. It returns the old value, so ids run 1, 2, 3. When the next
     * value would pass 0x00FFFFFF it wraps to 1, which keeps the high byte zero; packaged resource
     * ids never have a zero high byte.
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
    public boolean requestFocus(int direction, Rect previouslyFocusedRect)
    {
        // With more than 16 children, focus goes to index 15, the "P" key, because letter keys are
        // added first. True is returned without checking whether that key took focus.
        if(gridLayout != null && gridLayout.getChildCount() > 16)
        {
            gridLayout.getChildAt(15).requestFocus();
            return true;
        }

        return super.requestFocus(direction, previouslyFocusedRect);
    }

}
