/*
 * Combines a keyword display with a T9 and a full keyboard, and keeps the typed keyword as a
 * string. Both keyboards report input, delete and clear to this view through KeyboardListener.
 * Each change updates the display and is forwarded to the KeyboardTextListener. Two tab views
 * switch between the keyboards through switchKeyboard, and isT9Showing and hideT9 expose the T9
 * popup state.
 */
package cn.evvidor.tv.widgets.keyboard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.core.common.focus.ResourceUtils;
import cn.evvidor.core.common.widgets.CRelativeLayout;
import cn.evvidor.tv.R;
import cn.evvidor.tv.focus.FocusSizes;
import cn.evvidor.tv.widgets.keyboard.listener.KeyboardListener;
import cn.evvidor.tv.widgets.keyboard.listener.KeyboardStateListener;
import cn.evvidor.tv.widgets.keyboard.listener.KeyboardTextListener;

public class KeyboardView extends CRelativeLayout implements KeyboardListener,
		KeyboardStateListener {
	private TextView keywordView;
	private ImageView glassView;
	private KeyboardT9 t9Keyboard;
	private KeyboardFull fullKeyboard;
	private KeyboardTextListener textChangeListener;
	/**
	 * Starts empty, so the display shows the hint until input arrives; onInput appends to it and
	 * onDelete trims from the end.
	 */
	private String keyword = "";

	private TextView t9TypeView;
	private TextView fullTypeView;

	private View searchKeyView;
	private RelativeLayout t9Layout;
	private RelativeLayout fullLayout;
	private ImageView t9BgView;
	private ImageView fullBgView;

	public KeyboardView(Context context) {
		super(context);
		init();
	}

	public KeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		if (isInEditMode())
			return;
		inflateLayout();
		bindViews();
		initListeners();
	}

	private void inflateLayout() {
		try {
			LayoutInflater.from(getContext()).inflate(
					R.layout.ly_search_keyboard, this, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindViews() {
		setClipChildren(false);
		keywordView = (TextView) findViewById(R.id.tv_keyword);
		glassView = (ImageView) findViewById(R.id.iv_glass);
		t9Keyboard = (KeyboardT9) findViewById(R.id.search_view_keyboard_t9);
		// Both listeners are set here, so the T9 pad's state listener, which it calls unchecked,
		// is in place before the pad can be shown.
		t9Keyboard.setOnKeyBoardClickListener(this);
		t9Keyboard.setOnKeyboardLayerShowListener(this);
		fullKeyboard = (KeyboardFull) findViewById(R.id.search_view_keyboard_full);
		fullKeyboard.setOnKeyBoardClickListener(this);
		searchKeyView = findViewById(R.id.rl_search_key);
		t9Layout = (RelativeLayout) findViewById(R.id.rl_t9);
		fullLayout = (RelativeLayout) findViewById(R.id.rl_full);
		// Down from a tab points back to that tab, so pressing down there keeps focus on it.
		t9Layout.setNextFocusDownId(R.id.rl_t9);
		fullLayout.setNextFocusDownId(R.id.rl_full);
		t9Layout.setOnClickListener(tabClickListener);
		fullLayout.setOnClickListener(tabClickListener);
		t9BgView = (ImageView) findViewById(R.id.iv_t9_bg);
		fullBgView = (ImageView) findViewById(R.id.iv_full_bg);

		// Negative margins widen each tab background by focusStrokeWidth; the params are changed
		// in place, without setLayoutParams, and take effect at the next layout.
		LayoutParams wr = (LayoutParams) t9BgView.getLayoutParams();
		wr.leftMargin = -FocusSizes.focusStrokeWidth;
		wr.rightMargin = -FocusSizes.focusStrokeWidth;
		wr.topMargin = -FocusSizes.focusStrokeWidth;
		wr.bottomMargin = -FocusSizes.focusStrokeWidth;

		LayoutParams wrf = (LayoutParams) fullBgView.getLayoutParams();
		wrf.leftMargin = -FocusSizes.focusStrokeWidth;
		wrf.rightMargin = -FocusSizes.focusStrokeWidth;
		wrf.topMargin = -FocusSizes.focusStrokeWidth;
		wrf.bottomMargin = -FocusSizes.focusStrokeWidth;
		t9TypeView = (TextView) findViewById(R.id.tv_type_t9);
		fullTypeView = (TextView) findViewById(R.id.tv_type_fullkb);
	}

	private void updateKeywordView() {
		// A non-empty keyword is shown in the enabled color on the selected background. An empty
		// or null keyword shows the hint, the glass icon and the normal background. The listener
		// is told on every call, even when setKeyword passes unchanged text.
		if (!TextUtils.isEmpty(keyword)) {
			keywordView.setText(keyword);
			glassView.setVisibility(View.GONE);
			keywordView.setTextColor(getResources().getColor(
					R.color.keyboard_keyword_enabled));
			searchKeyView
					.setBackgroundResource(R.drawable.search_key_bg_selected);
		} else {
			keywordView.setText(ResourceUtils.getString(R.string.search_tip));
			glassView.setVisibility(View.VISIBLE);
			keywordView.setTextColor(getResources().getColor(
					R.color.keyboard_keyword_normal));
			searchKeyView.setBackgroundResource(R.drawable.search_key_bg_normal);
		}
		if (textChangeListener != null) {
			textChangeListener.onTextChanged(keyword);
		}
	}

	public void setTextChangeListener(KeyboardTextListener textListener) {
		this.textChangeListener = textListener;
	}

	@Override
	public void onInput(String letters) {
		// The limit is checked before appending, so input is refused once 16 characters are
		// present; at 15 characters, one more single-character input brings the keyword to 16.
		if (keyword != null && keyword.length() >= 16) {
			return;
		}
		keyword += letters;
		updateKeywordView();
	}

	public void setKeyword(String text) {
		this.keyword = text;
		updateKeywordView();
	}

	@Override
	public void onClear() {
		// Clearing an already empty keyword does nothing and sends no change event.
		if (!TextUtils.isEmpty(keyword)) {
			keyword = "";
			updateKeywordView();
		}
	}

	@Override
	public void onDelete() {
		if (!TextUtils.isEmpty(keyword)) {
			// Removes one character from the end, so "abc" becomes "ab"; an empty keyword is left
			// alone.
			keyword = keyword.subSequence(0, keyword.length() - 1).toString();
			updateKeywordView();
		}
	}

	public void onKeyboardDismissed() {

	}

	@Override
	public void onKeyboardShown(boolean isShown) {

	}

	public void setTabsVisible(boolean isVisible) {
		// Shows or hides both tabs together; the keyboards themselves are untouched.
		if (isVisible) {
			fullLayout.setVisibility(VISIBLE);
			t9Layout.setVisibility(VISIBLE);
		} else {
			fullLayout.setVisibility(GONE);
			t9Layout.setVisibility(GONE);
		}
	}

	private void initListeners() {
		
	}

	private OnClickListener tabClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int layoutId = v.getId();
			// The full tab maps to index 0 and the T9 tab to 1; clicks with other ids are ignored.
			switch (layoutId) {
			case R.id.rl_full:
				switchKeyboard(0);
				break;
			case R.id.rl_t9:
				switchKeyboard(1);
				break;
			}
		}
	};

	/**
	 * Any value other than 0 selects T9. The chosen tab gets the selector text color and the
	 * selected background. The other tab is reset to white text and the normal background. Only
	 * the chosen keyboard stays visible.
	 */
	public void switchKeyboard(int index) { // 0全键盘，1t9键盘
		if (index == 0) {
			fullTypeView.setTextColor(getResources().getColorStateList(
					R.color.keyboard_type_btn_selector));
			fullBgView
					.setImageResource(R.drawable.keyboard_key_bg_selector2);
			t9TypeView.setTextColor(getResources().getColor(R.color.white));
			t9BgView.setImageResource(R.drawable.keyboard_key_bg_selector);
			fullKeyboard.setVisibility(VISIBLE);
			t9Keyboard.setVisibility(GONE);
		} else {
			t9TypeView.setTextColor(getResources().getColorStateList(
					R.color.keyboard_type_btn_selector));
			t9BgView.setImageResource(R.drawable.keyboard_key_bg_selector2);
			fullTypeView.setTextColor(getResources().getColor(R.color.white));
			fullBgView.setImageResource(R.drawable.keyboard_key_bg_selector);
			t9Keyboard.setVisibility(VISIBLE);
			fullKeyboard.setVisibility(GONE);
		}
	}

	/**
	 * Reports whether the T9 popup layer is open, not whether the T9 pad itself is visible.
	 */
	public boolean isT9Showing() {

		return t9Keyboard.isShowing();
	}

	/**
	 * Closing the popup also calls this view's onKeyboardShown(false) and refocuses the key that
	 * opened it.
	 */
	public void hideT9() {
		t9Keyboard.setKeyboardShown(false);
	}

}
