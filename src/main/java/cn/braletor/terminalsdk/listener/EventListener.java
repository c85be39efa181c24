package cn.braletor.terminalsdk.listener;

/**
 * 通用事件回调接口
 */
public interface EventListener {

    /**
     * 事件回调方法
     *
     * @param eventType 事件类型
     * @param s         附加字符串参数
     * @param event     事件描述字符串
     */
    void onEvent(int eventType, String s, String event);
}
