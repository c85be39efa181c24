package cn.evvidor.tv.im.listener;

import cn.evvidor.tv.entity.im.UiMessage;

import java.util.List;

/**
 * Each change has a single-message and a list variant; onLoadStart and onLoadEnd bracket a load.
 */
public interface UiMessageListener {
    /**
     * 消息插入
     */
    void onMessagesInserted(List<UiMessage> ms);

    /**
     * 消息更新
     */
    void onMessageUpdated(UiMessage msg);

    void onMessagesUpdated(List<UiMessage> ms);

    void onMessageRemoved(UiMessage msg);

    void onMessagesRemoved(List<UiMessage> ms);

    void onMessageRecalled(UiMessage msg);

    void onMessagesRecalled(List<UiMessage> ms);

    void onLoadStart();

    void onLoadEnd();
}
