/*
 * Combines an input field, a send button and the full keyboard into one message entry view.
 * Binding registers this view as the keyboard's listener, so key presses arrive at onInput,
 * onSpace, onClear and onDelete, which edit the keyword string. That string, not the field, holds
 * the text. refreshKeyword mirrors it into the field and reports it to the KeyboardTextListener,
 * and the send button submits it and then clears it.
 */
package cn.evvidor.tv.widgets.keyboard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import cn.evvidor.core.common.widgets.CButton;
import cn.evvidor.core.common.widgets.CEditText;
import cn.evvidor.core.common.widgets.CRelativeLayout;
import cn.evvidor.tv.R;
import cn.evvidor.tv.widgets.keyboard.listener.KeyboardListener;
import cn.evvidor.tv.widgets.keyboard.listener.KeyboardStateListener;
import cn.evvidor.tv.widgets.keyboard.listener.KeyboardTextListener;

/**
 * 自定义软键盘——输入框与全键盘
 */
public class CustomKeyboardView extends CRelativeLayout implements KeyboardListener, KeyboardStateListener {

    private KeyboardTextListener textChangeListener;

    /**
     * onInput and onSpace stop appending once this reaches 16 characters.
     */
    private String keyword = "";
    private CEditText keywordEdit;

    //发送按键
    private CButton sendButton;
    private CustomKeyboardFull fullKeyboard;
    private View searchBar;

    public CustomKeyboardView(Context context) {
        super(context);
        initViews();
    }

    public CustomKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CustomKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        if (isInEditMode()) return;
        inflateLayout();
        bindViews();
        initListeners();
    }

    private void inflateLayout() {
        try {
            LayoutInflater.from(getContext()).inflate(R.layout.custom_view_keyboard, this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindViews() {
        setClipChildren(false);
        keywordEdit = findViewById(R.id.tv_keyword);
        sendButton = findViewById(R.id.iv_send);
        // clickListener dispatches by view id and handles only iv_send.
        sendButton.setOnClickListener(clickListener);
        fullKeyboard = findViewById(R.id.search_view_keyboard_full);
        fullKeyboard.setOnKeyBoardClickListener(this);
        searchBar = findViewById(R.id.rl_search_key);
    }

    private void initListeners() {
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_send:
                    // With no text listener a send press does nothing and the text is kept. With
                    // one, the text is submitted and then cleared, which also reports an empty
                    // string through onTextChanged.
                    if (textChangeListener != null) {
                        textChangeListener.onTextSubmitted(keyword);
                        onClear();
                    }
                    break;
            }
        }
    };

    /**
     * Empty text writes a placeholder as the field's actual text, so the field's content is for
     * display only. Each refresh reports the keyword, including an empty one, to onTextChanged.
     */
    private void refreshKeyword() {
        if (!TextUtils.isEmpty(keyword)) {
            keywordEdit.setText(keyword);
            keywordEdit.setTextColor(getResources().getColor(R.color.keyboard_keyword_enabled));
            keywordEdit.setBackgroundResource(R.drawable.keyboard_key_bg_sele_shape2);
        } else {
            keywordEdit.setText("请输入消息内容");
            keywordEdit.setTextColor(getResources().getColor(R.color.keyboard_keyword_normal));
            keywordEdit.setBackgroundResource(R.drawable.keyboard_key_bg_non_shape);
        }
        if (textChangeListener != null) textChangeListener.onTextChanged(keyword);
    }

    public void setTextChangeListener(KeyboardTextListener listener) {
        this.textChangeListener = listener;
    }

    @Override
    public void onInput(String letter) {
        // Example: at "ABCDEFGHIJKLMNOP" (16 characters) further keys are ignored; each key adds
        // one character, so appending never passes 16.
        if (keyword != null && keyword.length() >= 16) {
            return;
        }
        keyword = keyword + letter;
        refreshKeyword();
    }

    /**
     * The 16-character limit is not applied here, so longer text is accepted and later input is
     * refused until the text is shorter than 16.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        refreshKeyword();
    }

    @Override
    public void onClear() {
        // Clearing text that is already empty does nothing, so no onTextChanged is sent.
        if (!TextUtils.isEmpty(keyword)) {
            keyword = "";
            refreshKeyword();
        }
    }

    @Override
    public void onDelete() {
        if (!TextUtils.isEmpty(keyword)) {
            // Drops the last character, e.g. "AB " becomes "AB".
            keyword = keyword.subSequence(0, keyword.length() - 1).toString();
            refreshKeyword();
        }
    }

    @Override
    public void onSpace() {
        if (keyword != null && keyword.length() >= 16) {
            return;
        }
        keyword = keyword + " ";
        refreshKeyword();
    }

    @Override
    public void onKeyboardShown(boolean isVisibleAction) {

    }

    public void setFullKeyboardVisible(int visible) {
        // Any value other than VISIBLE, INVISIBLE included, hides the keyboard with GONE, removing
        // it from layout.
        if (visible == View.VISIBLE)
            fullKeyboard.setVisibility(View.VISIBLE);
        else
            fullKeyboard.setVisibility(View.GONE);
    }


}
