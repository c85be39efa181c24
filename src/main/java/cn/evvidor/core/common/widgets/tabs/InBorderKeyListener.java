/*
 * Callback receiving a key event with its inward direction and key code.
 */
package cn.evvidor.core.common.widgets.tabs;

import android.view.KeyEvent;

/**
 * 内部边缘按键监听
 *
 */
public interface InBorderKeyListener {

    boolean onInBorderKeyEvent(int inDirection, int keyCode, KeyEvent event);
}
