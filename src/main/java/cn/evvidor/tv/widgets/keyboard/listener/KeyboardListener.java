package cn.evvidor.tv.widgets.keyboard.listener;

/**
 * 键盘按键回调：输入、清空、删除、空格
 */
public interface KeyboardListener {

    void onInput(String text);

    void onClear();

    void onDelete();

    /**
     * 只有全键盘有空格键，T9搜索键盘不必处理
     */
    default void onSpace() {
    }
}
