/*
 * Message-entry keyboard: a KeyboardAdapter fills a RecyclerView with the 43 labels of keyChars,
 * and a text view above shows the typed keyword. Key clicks are mapped to onInput, onClear or
 * onDelete. Every change to the keyword passes through refreshKeyword, which redraws the text view
 * and reports the new text to the KeyboardTextListener. The send button submits the keyword and
 * then clears it. Focus moves between the two parts by hand: down from send goes to key 8, and an
 * up press on the grid's border returns to send.
 */
package cn.evvidor.tv.widgets.keyboard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.focus.ViewUtils;
import cn.evvidor.core.common.widgets.CButton;
import cn.evvidor.core.common.widgets.CRecycleViewKjy;
import cn.evvidor.core.common.widgets.CRelativeLayout;
import cn.evvidor.core.common.widgets.CTextView;
import cn.evvidor.core.common.widgets.tabs.InBorderKeyListener;
import cn.evvidor.core.common.widgets.tvrecyclerview.TwoWayLayoutManager;
import cn.evvidor.core.common.widgets.tvrecyclerview.widget.HomeSpannableGridLayoutManager;
import cn.evvidor.tv.R;
import cn.evvidor.tv.widgets.keyboard.listener.KeyboardListener;
import cn.evvidor.tv.widgets.keyboard.listener.KeyboardTextListener;

public class UserKeyboardView extends CRelativeLayout implements KeyboardListener {
    /**
     * The last three labels are command keys matched by text in onKeyClick. KeyboardAdapter gives
     * them wider cells only if they also equal the clear, spaces and delete string resources.
     */
    private static final String[] keyChars = {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z", ".", ",", "?", "!",
            "清空", "空格", "删除"
    };
    /**
     * Starts empty; an empty keyword shows the placeholder text instead.
     */
    private String keyword = "";
    private CTextView keywordView;
    private CButton sendButton;
    private CRecycleViewKjy keyRecycler;
    private KeyboardAdapter keyAdapter;
    private KeyboardTextListener textChangeListener;
    /**
     * Handed to KeyboardAdapter, which casts it to Activity to load icons, so this view must be
     * created with an Activity context.
     */
    private Context context;

    // 外部按键监听器
    private View.OnKeyListener externalKeyListener;

    public UserKeyboardView(Context context) {
        super(context);
        this.context = context;
        initialize();
    }

    public UserKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initialize();
    }

    public UserKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initialize();
    }

    private void initialize() {
        if (isInEditMode()) return;

        inflateLayout();
        setupViews();
        setupListeners();
    }

    private void inflateLayout() {
        try {
            LayoutInflater.from(getContext()).inflate(R.layout.user_view_keyboard, this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupViews() {
        // Lets child views draw outside this layout's bounds.
        setClipChildren(false);
        keywordView = (CTextView) findViewById(R.id.tv_keyword);
        sendButton = (CButton) findViewById(R.id.iv_send);
        // sendClickListener is a field initializer, which runs right after super(), so it is
        // already set when initialize reaches this line.
        sendButton.setOnClickListener(sendClickListener);
        sendButton.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Up, left and right are always consumed on the send button, so focus never leaves
                // it that way on its own. Only key-down events are forwarded to the external
                // listener, and only if one is set.
                if (ViewUtils.isUpKey(event) || ViewUtils.isLeftKey(event) || ViewUtils.isRightKey(event)) {
                    // 根据外部设置决定处理逻辑
                    if (event.getAction() == KeyEvent.ACTION_DOWN && externalKeyListener != null) {
                        externalKeyListener.onKey(v, keyCode, event);
                    }
                    return true;
                } else if (ViewUtils.isDownKey(event)) {
                    // Down moves to index 8, the key labelled 8 in the first row.
                    focusKey(8);
                    return true; // 阻止事件继续传递
                }
                return false; // 不处理其他按键事件
            }
        });
        keyRecycler = (CRecycleViewKjy) findViewById(R.id.user_view_keyboard_recycle);
        HomeSpannableGridLayoutManager manager = new HomeSpannableGridLayoutManager(TwoWayLayoutManager.Orientation.VERTICAL, 10, 10);
        keyRecycler.setLayoutManager(manager);
        keyAdapter = new KeyboardAdapter(context);
        keyAdapter.setClickListener(new KeyboardAdapter.OnKeyClickListener() {
            @Override
            public void onKeyClick(String text) {
                // Command labels are checked before falling back to plain input, so they are never
                // typed as text.
                if ("空格".equals(text)) {
                    onInput(" ");
                } else if ("清空".equals(text)) {
                    UserKeyboardView.this.onClear();
                } else if ("删除".equals(text)) {
                    UserKeyboardView.this.onDelete();
                } else {
                    onInput(text);
                }
            }
        });
        keyRecycler.setAdapter(keyAdapter);
        // Keys are set after the adapter is attached; setKeys triggers the refresh that lays them
        // out.
        keyAdapter.setKeys(keyChars);
        keyRecycler.setOnInBorderKeyEventListener(new InBorderKeyListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int position, KeyEvent event) {
                if (ViewUtils.isUpKeyDown(event)) {
                    sendButton.requestFocus();
                }
                // Always reports the event as handled, so border presses never move focus out of
                // the grid, apart from the up press that goes to send.
                return true;
            }
        });
    }

    private void setupListeners() {
    }

    /**
     * Styling follows emptiness: a non-empty keyword gets the enabled colour and selected
     * background, and an empty one gets the placeholder and the normal look. The listener is told
     * on every call, including when the text becomes empty.
     */
    private void refreshKeyword() {
        if (!TextUtils.isEmpty(keyword)) {
            keywordView.setText(keyword);
            keywordView.setTextColor(getResources().getColor(R.color.keyboard_keyword_enabled));
            keywordView.setBackgroundResource(R.drawable.keyboard_key_bg_sele_shape2);
        } else {
            keywordView.setText("请输入消息内容");
            keywordView.setTextColor(getResources().getColor(R.color.keyboard_keyword_normal));
            keywordView.setBackgroundResource(R.drawable.keyboard_key_bg_non_shape);
        }
        if (textChangeListener != null) {
            textChangeListener.onTextChanged(keyword);
        }
    }

    public void setTextChangeListener(KeyboardTextListener listener) {
        this.textChangeListener = listener;
    }

    @Override
    public void onInput(String key) {
        // Appends at the end; for example HE plus Y gives HEY.
        keyword += key;
        refreshKeyword();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        refreshKeyword();
    }

    @Override
    public void onClear() {
        // Does nothing when the keyword is already empty, so the listener is not told again.
        if (!TextUtils.isEmpty(keyword)) {
            keyword = "";
            refreshKeyword();
        }
    }

    @Override
    public void onDelete() {
        if (!TextUtils.isEmpty(keyword)) {
            // Drops the last character, so AB becomes A; an empty keyword is left alone.
            keyword = keyword.subSequence(0, keyword.length() - 1).toString();
            refreshKeyword();
        }
    }

    @Override
    public void onSpace() {
        // Same effect as onInput with a single space.
        keyword += " ";
        refreshKeyword();
    }

    private View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_send:
                    // Submitting and clearing both depend on a listener being set. With one set, a
                    // keyword HI is submitted, and then onClear reports an empty text.
                    if (textChangeListener != null) {
                        textChangeListener.onTextSubmitted(keyword);
                        UserKeyboardView.this.onClear();
                    }
                    break;
            }
        }
    };

    /**
     * Tries three holder lookups in turn. The last one uses the first child of the key list. Always
     * returns true, even when no holder was found.
     */
    public boolean focusKey(int position) {
        // Any other setting, such as blocking descendants, is replaced so the key found below can
        // take focus.
        if (getDescendantFocusability() != ViewGroup.FOCUS_BEFORE_DESCENDANTS) {
            setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        }
        RecyclerView.ViewHolder holder = keyRecycler.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            // Falls back to a layout-position lookup offset by the first visible position; for
            // example, position 8 with a first visible position of 2 looks up 6.
            holder = keyRecycler.findViewHolderForLayoutPosition(position - keyRecycler.getFirstVisiblePosition());
        }
        if (holder == null) {
            if (keyRecycler.getChildCount() > 0) {
                // Last resort: the first attached child gets focus instead of the requested key.
                holder = keyRecycler.getChildViewHolder(keyRecycler.getChildAt(0));
            }
        }
        if (holder != null) {
            // requestFocusFromTouch first leaves touch mode, so the key can take focus even while
            // the device is in touch mode.
            holder.itemView.requestFocusFromTouch();
            holder.itemView.requestFocus();
        }
        return true;
    }

    /**
     * This listener only receives up, left and right key-down events from the send button.
     */
    public void setOnKeyListenerNew(View.OnKeyListener listener) {
        this.externalKeyListener = listener;
    }

}
