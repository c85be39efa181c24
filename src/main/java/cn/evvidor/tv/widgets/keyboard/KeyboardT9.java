/*
 * Builds a twelve-key T9 pad and turns key clicks into input events for a KeyboardListener. Every
 * key click goes through performItemClick to itemClickListener. That handler either reports
 * delete, clear or a direct number, or opens the KeyboardT9Layer popup with the key's entity. A
 * choice picked in the popup is reported as input, and the popup then closes through
 * setKeyboardShown(false). setKeyboardShown also shows a blurred screenshot behind the popup,
 * captured once on a worker pool and reused afterwards, and on close returns focus to the last
 * clicked key.
 */
package cn.evvidor.tv.widgets.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.evvidor.core.common.focus.ResourceUtils;
import cn.evvidor.core.common.widgets.CRelativeLayout;
import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.KeyboardItemEntity;
import cn.evvidor.tv.utils.ScreenshotUtils;
import cn.evvidor.tv.widgets.keyboard.listener.KeyWorkListener;
import cn.evvidor.tv.widgets.keyboard.listener.KeyboardListener;
import cn.evvidor.tv.widgets.keyboard.listener.KeyboardStateListener;
import cn.evvidor.core.common.focus.Logger;
import cn.braletor.terminalsdk.base.jni.JniThreadPool;
import cn.braletor.terminalsdk.base.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public final class KeyboardT9 extends CRelativeLayout {


  /**
   * Popup holding up to five choices; its listener, set in setupItems, sends the chosen text back
   * through keyClickListener and closes it.
   */
  private KeyboardT9Layer layer;

  private List<KeyboardT9Item> items;

  /**
   * Blurred backdrop cached after the first capture; blurCapturing stays true while a capture
   * runs, so reopening the popup meanwhile does not start a second one.
   */
  private Bitmap blurBitmap;
  private boolean blurCapturing;
  private ImageView blurImage;

  /**
   * Set on every key click, even when the key has no entity; hiding the popup gives focus back to
   * this key.
   */
  private KeyboardT9Item lastClickedItem;

  private KeyboardListener keyClickListener;

  private KeyboardStateListener layerShowListener;

  /**
   * Mirrors the last value passed to setKeyboardShown and is read by isShowing.
   */
  private boolean showing;

  private View.OnClickListener itemClickListener = new OnClickListener() {
    @Override
    public void onClick(View v) {
      // The cast holds because only the twelve KeyboardT9Item keys registered in setupItems route
      // clicks here.
      lastClickedItem = (KeyboardT9Item) v;
      KeyboardItemEntity entity = lastClickedItem.getmData();
      if (entity == null) {
        return;
      }

      // A key's kind comes from which of its texts are empty. With no number it is a function key,
      // matched by comparing its letters to the localized delete or clear string. With no letters
      // its number is typed directly. With both, the popup opens.
      if (TextUtils.isEmpty(entity.getNumText())) {
        if (ResourceUtils.getString(R.string.delete).equals(entity.getLettersText())) {
            if (keyClickListener != null)
                keyClickListener.onDelete();
        }else if (ResourceUtils.getString(R.string.clear).equals(entity.getLettersText()) && keyClickListener != null){
            keyClickListener.onClear();
        }
      } else if (TextUtils.isEmpty(entity.getLettersText())) {

        if (keyClickListener != null) {
          keyClickListener.onInput(entity.getNumText());
        }
      } else {
        // Showing first makes the layer visible and focuses it, then setData moves focus to its
        // center choice.
        setKeyboardShown(true);
        layer.setData(entity);

      }

    }
  };

  public KeyboardT9(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  public KeyboardT9(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public KeyboardT9(Context context) {
    super(context);
    init();
  }

  /**
   * Skipped in the layout editor. The order matters: bindViews needs the inflated children, and
   * setupItems writes into the list that bindViews fills.
   */
  private void init() {
    if (isInEditMode())
      return;
    inflateLayout();
    bindViews();
    setupItems();
  }

  private void inflateLayout() {

    try {
      LayoutInflater.from(getContext())
              .inflate(R.layout.view_keyboard_t9, this, true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void bindViews() {
    // 使子视图可以画到自身视图外的部分
    setClipChildren(false);
    // List index i holds the view with id item(i+1); setupItems relies on this order when
    // assigning key data.
    items = new ArrayList<>();
    items.add((KeyboardT9Item) findViewById(R.id.item1));
    items.add((KeyboardT9Item) findViewById(R.id.item2));
    items.add((KeyboardT9Item) findViewById(R.id.item3));
    items.add((KeyboardT9Item) findViewById(R.id.item4));
    items.add((KeyboardT9Item) findViewById(R.id.item5));
    items.add((KeyboardT9Item) findViewById(R.id.item6));
    items.add((KeyboardT9Item) findViewById(R.id.item7));
    items.add((KeyboardT9Item) findViewById(R.id.item8));
    items.add((KeyboardT9Item) findViewById(R.id.item9));
    items.add((KeyboardT9Item) findViewById(R.id.item10));
    items.add((KeyboardT9Item) findViewById(R.id.item11));
    items.add((KeyboardT9Item) findViewById(R.id.item12));

    // 设置上方item向上瞄向自己
    items.get(0)
            .setNextFocusUpId(items.get(0).getId());
    items.get(1)
            .setNextFocusUpId(items.get(1).getId());
    items.get(2)
            .setNextFocusUpId(items.get(2).getId());

    layer = (KeyboardT9Layer) findViewById(R.id.layer);
    // Initial focus goes to the fifth key, the same key that requestFocus below redirects to.
    items.get(4).requestFocus();

    blurImage = (ImageView) findViewById(R.id.iv_bru);
  }

  private void setupItems() {
    // Each resource array needs at least five entries, since indices 0 to 4 are read. Slots 9, 10
    // and 11 take item20, item0 and item21, so the last three keys come from those arrays.
    String[][] keys = new String[12][5];
    keys[0] = getResources().getStringArray(R.array.item1);
    keys[1] = getResources().getStringArray(R.array.item2);
    keys[2] = getResources().getStringArray(R.array.item3);
    keys[3] = getResources().getStringArray(R.array.item4);
    keys[4] = getResources().getStringArray(R.array.item5);
    keys[5] = getResources().getStringArray(R.array.item6);
    keys[6] = getResources().getStringArray(R.array.item7);
    keys[7] = getResources().getStringArray(R.array.item8);
    keys[8] = getResources().getStringArray(R.array.item9);
    keys[9] = getResources().getStringArray(R.array.item20);
    keys[10] = getResources().getStringArray(R.array.item0);
    keys[11] = getResources().getStringArray(R.array.item21);
    for (int i = 0; i < 12; i++) {
      KeyboardItemEntity entity = new KeyboardItemEntity(keys[i][0], keys[i][1], keys[i][2], keys[i][3],
              keys[i][4]);
      items.get(i).setData(entity);
      // Routing through performItemClick keeps itemClickListener as the single place where key
      // behaviour is decided.
      items.get(i).setOnClickListener(v -> performItemClick(v));
    }
    layer.setOnLayerKeyWorkListener(new KeyWorkListener() {
      @Override
      public void onKeyClick(String letter) {
        if (keyClickListener != null) {
          keyClickListener.onInput(letter);
        }
        setKeyboardShown(false);
      }

      @Override
      public boolean onKeyDismiss(View view) {
        if (view.isShown()) {
          setKeyboardShown(false);
          return true;
        }
        return false;
      }
    });
  }

  private void performItemClick(View v) {
    if (itemClickListener != null) {
      itemClickListener.onClick(v);
    }
  }

  public void setOnKeyBoardClickListener(KeyboardListener listener) {
    this.keyClickListener = listener;
  }

  /**
   * layerShowListener is called without a null check, so setOnKeyboardLayerShowListener must run
   * before the first show or hide.
   */
  public void setKeyboardShown(boolean isShown) {
    showing = isShown;
    layerShowListener.onKeyboardShown(isShown);
    if (isShown) {
      layer.show(isShown);
      blurImage.setVisibility(View.VISIBLE);

      if (blurBitmap == null && !blurCapturing) {
        blurCapturing = true;
        // The screen capture needs the view's context to be an Activity. These bounds are read on
        // the main thread and are only logged.
        final Activity activity = (Activity) getContext();
        final String bounds = "x = " + getX() + " , y = " + getY() + " , w = " + getWidth() + " , h = " + getHeight();
        JniThreadPool.getInstance().execute(new Runnable() {
          @Override
          public void run() {
            Log.i("TAG", "run: blur(KeyboardT9");
            Logger.logInfo("", bounds);
            // Captures a fixed region given in default-width units, each scaled by DimenUtils,
            // rather than this view's own bounds.
            final Bitmap captured = ScreenshotUtils.captureBlurredActivityRegion(activity, DimenUtils.scaleWidthDefault(92), DimenUtils.scaleWidthDefault(263), DimenUtils.scaleWidthDefault(400), DimenUtils.scaleWidthDefault(537));

            // The result is posted to the main looper because the ImageView is updated there.
            // blurCapturing is cleared in the same step, so a later open can reuse the cached
            // bitmap.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
              @Override
              public void run() {
                blurBitmap = captured;
                blurCapturing = false;
                blurImage.setImageBitmap(captured);
              }
            });
          }
        });
      } else if (blurBitmap != null) {
        blurImage.setImageBitmap(blurBitmap);
      }
    } else {
      blurImage.setVisibility(View.GONE);
      layer.hide(isShown);
      // With no earlier key click, focus is left wherever it is after the layer hides.
      if (lastClickedItem != null) {
        lastClickedItem.requestFocus();
      }
    }
  }

  public void setOnKeyboardLayerShowListener(KeyboardStateListener listener) {
    this.layerShowListener = listener;
  }

  public boolean isShowing() {
    return showing;
  }

  @Override
  public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
    // Once more than five items exist, any focus request into the pad lands on the fifth key.
    // Before bindViews runs, or in edit mode, normal focus search applies.
    if (items != null && items.size() > 5) {
      items.get(4).requestFocus();
      return true;
    }
    return super.requestFocus(direction, previouslyFocusedRect);
  }
}
