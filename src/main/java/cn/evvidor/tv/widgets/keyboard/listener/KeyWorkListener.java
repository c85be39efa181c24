package cn.evvidor.tv.widgets.keyboard.listener;

import android.view.View;

/**
 * T9浮层按键回调
 */
public interface KeyWorkListener {

    void onKeyClick(String text);

    boolean onKeyDismiss(View view);
}
