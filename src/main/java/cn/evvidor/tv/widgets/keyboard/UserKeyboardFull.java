/*
 * Builds a full on-screen keyboard in code inside the gl_keys grid: forty character keys in four
 * rows of ten, then a bottom row with wide clear, space and delete keys. Each key's click goes to
 * the KeyboardListener set through setOnKeyBoardClickListener, either as onInput with the key's
 * text or as onClear, onSpace or onDelete. Construction inflates the layout before building the
 * keys, because the keys are added to a grid found in that layout. Focus requests on the keyboard
 * itself land on a fixed character key.
 */
package cn.evvidor.tv.widgets.keyboard;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;

import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.focus.ResourceUtils;
import cn.evvidor.core.common.widgets.CRelativeLayout;
import cn.evvidor.core.common.widgets.GridlayoutKjy;
import cn.evvidor.core.common.widgets.tabs.InBorderKeyListener;
import cn.evvidor.tv.R;
import cn.evvidor.tv.widgets.keyboard.listener.KeyboardListener;

import java.util.concurrent.atomic.AtomicInteger;

public class UserKeyboardFull extends CRelativeLayout {
    /**
     * Forty labels make exactly four rows of ten. buildKeys maps index row * 10 + col onto this
     * array and stops at its end.
     */
    private static final String[] keyChars = {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z", ".", ",", "?", "!"
    };
    private KeyboardListener keyClickListener;
    private GridlayoutKjy keyGrid;
    /**
     * Sizes are design values converted by ScreenAdapter.toPx; the wide key widths are derived
     * from keySize and keySpacing.
     */
    private int keySpacing = ScreenAdapter.toPx(10);
    private int keySize = ScreenAdapter.toPx(58);
    /**
     * 194 is 3 keys of 58 plus the 2 gaps of 10 between them, so the clear and delete keys line up
     * with the three character columns they span.
     */
    private int wideKeyWidth = ScreenAdapter.toPx(194);
    private int bottomRowHeight = ScreenAdapter.toPx(90);
    /**
     * Starts at 1, so the first id handed out is positive; only character keys take ids from it.
     */
    private final AtomicInteger idGenerator = new AtomicInteger(1);

    public UserKeyboardFull(Context context) {
        super(context);
        init();
    }

    public UserKeyboardFull(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserKeyboardFull(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Skips building in the layout editor preview, which also leaves keyGrid null there.
        if (isInEditMode()) return;
        inflateLayout();
        buildKeys();
        initListeners();
    }

    private void inflateLayout() {
        try {
            LayoutInflater.from(getContext()).inflate(R.layout.user_view_keyboard_full, this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildKeys() {
        keyGrid = (GridlayoutKjy) findViewById(R.id.gl_keys);
        int index = 0;

        // Build number and letter keys (4 rows x 10 columns)
        for (int row = 0; row < 5; row++) {
            if (row == 4) {
                // Special handling for last row
                for (int col = 0; col < 3; col++) {
                    GridLayout.Spec rowSpec = GridLayout.spec(row);
                    GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                    params.rowSpec = rowSpec;
                    params.height = bottomRowHeight;
                    // The top margin of 30 sets the bottom row apart from the character rows, and
                    // the right margin keeps the same gap as between character keys.
                    params.setMargins(0, ScreenAdapter.toPx(30), keySpacing, 0);
                    KeyboardFullItem keyItem = new KeyboardFullItem(getContext());

                    if (col == 0) {
                        params.width = wideKeyWidth;
                        // The column specs split the ten columns as 0 to 2 for clear, 3 to 6 for
                        // space and 7 to 9 for delete.
                        params.columnSpec = GridLayout.spec(0, 3);
                        keyItem.setText(ResourceUtils.getString(R.string.clear));
                        keyItem.setTextSize2(0, ScreenAdapter.toPx(60));
                        keyItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (keyClickListener != null) {
                                    keyClickListener.onClear();
                                }
                            }
                        });
                    } else if (col == 1) {
                        // 262 is 4 keys of 58 plus 3 gaps of 10, matching the four columns the
                        // space key spans.
                        params.width = ScreenAdapter.toPx(262);
                        params.columnSpec = GridLayout.spec(3, 4);
                        keyItem.setText(ResourceUtils.getString(R.string.spaces));
                        keyItem.setTextSize2(0, ScreenAdapter.toPx(60));
                        keyItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (keyClickListener != null) {
                                    keyClickListener.onSpace();
                                }
                            }
                        });
                    } else {
                        params.width = wideKeyWidth;
                        params.columnSpec = GridLayout.spec(7, 3);
                        keyItem.setText(ResourceUtils.getString(R.string.delete));
                        keyItem.setTextSize2(0, ScreenAdapter.toPx(60));
                        keyItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (keyClickListener != null) {
                                    keyClickListener.onDelete();
                                }
                            }
                        });
                    }
                    keyGrid.addView(keyItem, params);
                }
                break;
            }

            for (int col = 0; col < 10; col++) {
                // Example: row 2, column 3 gives index 23, which is the letter N.
                int charIndex = row * 10 + col;
                if (charIndex >= keyChars.length) {
                    break;
                }

                GridLayout.Spec rowSpec = GridLayout.spec(row);
                GridLayout.Spec colSpec = GridLayout.spec(col);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, colSpec);
                params.height = keySize;
                params.width = keySize;
                // Half the spacing above and half below gives a full keySpacing gap between two
                // stacked rows.
                params.setMargins(0, keySpacing / 2, keySpacing, keySpacing / 2);

                KeyboardFullItem keyItem = new KeyboardFullItem(getContext());
                keyItem.setId(generateId());
                keyItem.setTextSize2(0, ScreenAdapter.toPx(62));
                keyItem.setText(keyChars[charIndex]);
                keyItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (keyClickListener != null) {
                            // Sends the clicked key's own text, read from the view at click time.
                            keyClickListener.onInput(((KeyboardFullItem) v).getText());
                        }
                    }
                });
                keyGrid.addView(keyItem, params);
            }
        }
    }

    /**
     * Hands out the current value and advances the counter with a compare-and-set loop, retrying
     * if another thread moved it first. Past 0x00FFFFFF it wraps to 1. This is the same range
     * View.generateViewId uses, which keeps these ids apart from resource ids whose top byte is
     * non-zero.
     */
    public int generateId() {
        int currentValue, newValue;
        do {
            currentValue = idGenerator.get();
            newValue = currentValue + 1;
            if (newValue > 0x00FFFFFF) {
                newValue = 1;
            }
        } while (!idGenerator.compareAndSet(currentValue, newValue));
        return currentValue;
    }


    private void initListeners() {
    }

    public void setOnKeyBoardClickListener(KeyboardListener listener) {
        this.keyClickListener = listener;
    }

    /**
     * keyGrid is only set when init runs outside edit mode, so this must be called after
     * construction in a normal runtime context.
     */
    public void setOnInBorderKeyEventListener(InBorderKeyListener listener) {
        keyGrid.setOnInBorderKeyEventListener(listener);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Index 15 is the F key (row 1, column 5), because children are added in array order
        // before the bottom row.
        if (focusKey(15)) {
            return true;
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    public boolean focusKey(int position) {
        // Needs more than position + 1 children, so with 43 keys any index up to 41 passes.
        // Otherwise it returns false, and requestFocus falls back to the default search.
        if (keyGrid != null && keyGrid.getChildCount() > (position + 1)) {
            View child = keyGrid.getChildAt(position);
            child.requestFocus();
            return true;
        }
        return false;
    }


}
