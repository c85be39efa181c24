/*
 * Displays one T9 key from a KeyboardItemEntity, which texts are empty deciding whether it shows
 * an icon, a number, a number with letters, or letters alone. Views are bound once in init;
 * KeyboardT9 can then call setData repeatedly. getmData hands the same entity back to KeyboardT9's
 * click handling.
 */
package cn.evvidor.tv.widgets.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evvidor.core.common.ImageLoader;
import cn.evvidor.core.common.focus.ResourceUtils;
import cn.evvidor.core.common.widgets.CFrameLayout;
import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.KeyboardItemEntity;
import cn.evvidor.tv.focus.FocusSizes;
import cn.braletor.terminalsdk.base.utils.DimenUtils;

public class KeyboardT9Item extends CFrameLayout {

  private static final String TAG = "CustomKeyboardItem";

  private KeyboardItemEntity data;

  /**
   * Kept for ImageLoader, which receives it cast to Activity, so the item must be created with an
   * Activity context.
   */
  private android.content.Context context;
  private ImageView iconView;

  private TextView numTextView;

  private TextView letterTextView;

  public KeyboardT9Item(android.content.Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    init();
  }

  public KeyboardT9Item(android.content.Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    init();
  }

  public KeyboardT9Item(android.content.Context context) {
    super(context);
    this.context = context;
    init();
  }

  private void init() {
    if (isInEditMode())
      return;
    inflateLayout();
    bindViews();
    setDefaultData();
  }

  private void inflateLayout() {

    try {
      LayoutInflater.from(getContext())
              .inflate(R.layout.item_keyboard_t9, this, true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void bindViews() {
    // 使子视图可以画到自身视图外的部分
    setClipChildren(false);
    iconView = (ImageView) findViewById(R.id.iv_icon);
    numTextView = (TextView) findViewById(R.id.numTextView);
    letterTextView = (TextView) findViewById(R.id.letterTextView);
    // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so both sizes are raw pixels scaled from default-width
    // units.
    numTextView.setTextSize(0,DimenUtils.scaleWidthDefault(54));
    letterTextView.setTextSize(0,DimenUtils.scaleWidthDefault(32));

    // The negative top margin pulls the letters up toward the number. The params object is changed
    // in place and used at the next layout pass.
    LinearLayout.LayoutParams wrapParams = (LinearLayout.LayoutParams) letterTextView.getLayoutParams();
    wrapParams.setMargins(0, DimenUtils.scaleWidthDefault(-10), 0, 0);

    setChildrenDrawingCacheEnabled(false);

    View view =  findViewById(R.id.iv_key_bg);

    // The background grows by focusStrokeWidth on every side; with clipChildren off it can draw
    // beyond the item's own bounds.
    FrameLayout.LayoutParams wr = (LayoutParams) view.getLayoutParams();
    wr.leftMargin = -FocusSizes.focusStrokeWidth;
    wr.rightMargin = -FocusSizes.focusStrokeWidth;
    wr.topMargin = -FocusSizes.focusStrokeWidth;
    wr.bottomMargin = -FocusSizes.focusStrokeWidth;
    view.setLayoutParams(wr);

    // The icon is sized to 64 default-width units square, changed in place like the letter
    // margins.
    FrameLayout.LayoutParams params = (LayoutParams) iconView.getLayoutParams();
    params.height = DimenUtils.scaleWidthDefault(64);
    params.width = DimenUtils.scaleWidthDefault(64);

  }

  private void setDefaultData() {
    // A placeholder entity fills every view before KeyboardT9 assigns the real key data.
    data = new KeyboardItemEntity("A", "B", "C", "D", "E");
    setData(data);
  }

  public void setData(KeyboardItemEntity data) {
    this.data = data;
    // The icon is hidden first on every call and shown again only for the delete and clear keys.
    iconView.setVisibility(GONE);
    // Example: an empty number with letters equal to the localized delete string shows only the
    // delete icon. An empty number with any other letters shows those letters in white.
    if (TextUtils.isEmpty(data.getNumText())){
      numTextView.setVisibility(GONE);
      if ( ResourceUtils.getString(R.string.delete).equals(data.getLettersText())){
        letterTextView.setVisibility(GONE);
        iconView.setVisibility(VISIBLE);
        ImageLoader.getInstance().load((Activity) context, R.drawable.keyboard_full_delete,iconView);
      }else if (ResourceUtils.getString(R.string.clear).equals(data.getLettersText())){
        letterTextView.setVisibility(GONE);
        iconView.setVisibility(VISIBLE);
        ImageLoader.getInstance().load((Activity) context, R.drawable.keyboard_full_clear,iconView);
      }else{
        letterTextView.setTextColor(Color.WHITE);
        letterTextView.setText(data.getLettersText());
      }

    }else if (!TextUtils.isEmpty(data.getNumText()) && TextUtils.isEmpty(data.getLettersText())) {
      numTextView.setText(data.getNumText());
      letterTextView.setVisibility(GONE);
    } else if (!TextUtils.isEmpty(data.getNumText()) && data.getLettersText() != null && data.getLettersText().length() == 1) {
      numTextView.setText(data.getNumText() + "/"  + data.getLettersText());
      letterTextView.setVisibility(GONE);
    }else {
      numTextView.setText(data.getNumText());
      letterTextView.setVisibility(VISIBLE);
      letterTextView.setText(data.getLettersText());
    }
    TextUtils.isEmpty(data.getNumText());
  }

  public KeyboardItemEntity getmData() {
    return data;
  }

  @Override
  protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
    super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
  }



}
