package cn.evvidor.tv.widgets.keyboard.listener;

/**
 * 键盘文字回调：内容变化、发送
 */
public interface KeyboardTextListener {

    void onTextChanged(String text);

    void onTextSubmitted(String text);
}
