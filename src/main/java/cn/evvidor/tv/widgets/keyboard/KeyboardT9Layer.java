/*
 * Shows a popup of up to five choices from one key's entity, placed at top, center, left, right
 * and bottom. setData fills the slots and focuses the center. A click on any slot passes that
 * slot's text to the KeyWorkListener. show and hide only toggle visibility, and KeyboardT9 decides
 * when each is called.
 */
package cn.evvidor.tv.widgets.keyboard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import cn.evvidor.core.common.widgets.CRelativeLayout;
import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.KeyboardItemEntity;
import cn.evvidor.tv.widgets.keyboard.listener.KeyWorkListener;

public class KeyboardT9Layer extends CRelativeLayout implements View.OnClickListener {

  private static final String TAG = "CustomKeyboardItem";

  private KeyboardItemEntity data;

  private KeyboardLayerItem centerItem, topItem, bottomItem, leftItem, rightItem;

  private KeyWorkListener keyWorkListener;

  public KeyboardT9Layer(android.content.Context context, AttributeSet attrs,
                         int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  public KeyboardT9Layer(android.content.Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public KeyboardT9Layer(android.content.Context context) {
    super(context);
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
              .inflate(R.layout.view_keyboard_layer, this, true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * All five slots share this view's onClick, which tells them apart only by their text.
   */
  private void bindViews() {
    setClipChildren(false);
    topItem = (KeyboardLayerItem) findViewById(R.id.rl_layer_top);
    centerItem = (KeyboardLayerItem) findViewById(R.id.rl_layer_center);
    leftItem = (KeyboardLayerItem) findViewById(R.id.rl_layer_left);
    rightItem = (KeyboardLayerItem) findViewById(R.id.rl_layer_right);
    bottomItem = (KeyboardLayerItem) findViewById(R.id.rl_layer_bot);

    topItem.setOnClickListener(this);
    centerItem.setOnClickListener(this);
    leftItem.setOnClickListener(this);
    rightItem.setOnClickListener(this);
    bottomItem.setOnClickListener(this);
  }

  private void setDefaultData() {
    data = new KeyboardItemEntity("A", "B", "C", "D", "E");
    setData(data);
  }

  public void setData(KeyboardItemEntity data) {
    this.data = data;
    // An empty or null text hides its slot, so an entity with three non-empty slot texts shows
    // three choices.
    setItemText(topItem, data.getTopText());
    setItemText(centerItem, data.getCenterText());
    setItemText(leftItem, data.getLeftText());
    setItemText(rightItem, data.getRightText());
    setItemText(bottomItem, data.getBottomText());
    // Focus goes to the center after every fill; a hidden center slot cannot take focus, so focus
    // then stays where it was.
    centerItem.requestFocus();
  }

  private void setItemText(KeyboardLayerItem item, String text) {
    if (TextUtils.isEmpty(text)) {
      item.setVisibility(View.GONE);
    } else {
      item.setText(text);
      item.setVisibility(View.VISIBLE);
    }
  }

  public void show(boolean isShown) {
    // Visibility is set before requesting focus, since a view that is gone cannot take focus.
    setVisibility(View.VISIBLE);
    requestFocus();
  }

  public void hide(boolean isShown) {
    setVisibility(View.GONE);
  }

  public void setOnLayerKeyWorkListener(KeyWorkListener listener) {
    this.keyWorkListener = listener;
  }

  @Override
  public void onClick(View v) {
    // Only KeyboardLayerItem clicks are forwarded; with no listener set the click is dropped.
    if (v instanceof KeyboardLayerItem) {
      if (keyWorkListener != null) {
        keyWorkListener.onKeyClick(((KeyboardLayerItem) v).getText());
      }
    }
  }

}
