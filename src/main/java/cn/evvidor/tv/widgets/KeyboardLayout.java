/*
 * Holds two keyboards, the keyword grid and a user keyboard, and shows one at a time according to
 * keyMode. Up presses from either keyboard go to a single outer listener. initView inflates the
 * layout and gives both children the same internal key listener. setKeyMode picks the visible
 * child, and handleBack moves focus back to its first key.
 */
package cn.evvidor.tv.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import cn.evvidor.core.common.focus.ViewUtils;
import cn.evvidor.core.common.widgets.CFrameLayout;
import cn.evvidor.tv.R;
import cn.evvidor.tv.components.detail.DetailTaoBaoPresenter;
import cn.evvidor.tv.widgets.keyboard.UserKeyboardView;

public class KeyboardLayout extends CFrameLayout {

    private Context context;
    private KeyCikusLayout cikusLayout;
    private UserKeyboardView keyboardView;

    private int keyMode;// 0-词库键盘 1-用户键盘

    public KeyboardLayout(Context context) {
        super(context);
        initView(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayoutInflater.inflate(R.layout.keyboard_layout_view, this);
        initCikusLayout();
        initKeyboardView();
    }

    /**
     * Both children are hidden first, so a mode other than 0 or 1 leaves neither visible.
     */
    public void setKeyMode(int keyMode) {
        this.keyMode = keyMode;
        cikusLayout.setVisibility(GONE);
        keyboardView.setVisibility(GONE);
        if (keyMode == 0) {
            cikusLayout.setVisibility(VISIBLE);
        } else if (keyMode == 1) {
            keyboardView.setVisibility(VISIBLE);
        }
    }

    /**
     * Mode 0 focuses the first keyword entry but still returns false, reporting the back press as
     * not consumed. Mode 1 focuses the first user key and returns true.
     */
    public boolean handleBack() {
        if (keyMode == 0) {
            cikusLayout.requestFocusAt(0);
        } else if (keyMode == 1) {
            keyboardView.focusKey(0);
            return true;
        }
        return false;
    }

    private void initCikusLayout() {
        cikusLayout = (KeyCikusLayout) findViewById(R.id.keyCikusLayout);
        cikusLayout.setOnKeyListenerNew(internalKeyListener);
    }

    public KeyCikusLayout getKeyCikusLayout() {
        return cikusLayout;
    }

    private void initKeyboardView() {
        keyboardView = (UserKeyboardView) findViewById(R.id.customer_view_keyboard);
        keyboardView.setOnKeyListenerNew(internalKeyListener);
    }

    public UserKeyboardView getKeyboardView() {
        return keyboardView;
    }

    /**
     * Only the keyword grid takes presenter data; the null check skips it if the lookup found
     * nothing.
     */
    public void bindPresenter(DetailTaoBaoPresenter detailTaoBaoPresenter) {
        if (cikusLayout != null)
            cikusLayout.bindPresenter(detailTaoBaoPresenter);
    }

    public void setOnKeyListenerNew(OnKeyListener onKeyListener) {
        this.externalKeyListener = onKeyListener;
    }

    /**
     * Forwards only up presses to the outer listener and ignores its answer. It returns false
     * every time, so the key is reported as not consumed.
     */
    private OnKeyListener internalKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (ViewUtils.isUpKeyDown(event) && externalKeyListener != null) {
                externalKeyListener.onKey(v, keyCode, event);
            }
            return false;
        }
    };

    /**
     * Set through setOnKeyListenerNew and read at key time. While it is null, up presses go
     * nowhere.
     */
    private OnKeyListener externalKeyListener;
}
