/*
 * Declares one callback that takes a KeyEvent and returns a boolean.
 */
package cn.evvidor.tv.widgets;

import android.view.KeyEvent;

public interface KeyEventListener {
    boolean handleKeyEvent(KeyEvent event);
}
