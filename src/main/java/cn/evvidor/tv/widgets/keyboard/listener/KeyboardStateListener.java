package cn.evvidor.tv.widgets.keyboard.listener;

/**
 * 键盘（T9浮层）显示状态回调
 */
public interface KeyboardStateListener {

    void onKeyboardShown(boolean isShown);
}
