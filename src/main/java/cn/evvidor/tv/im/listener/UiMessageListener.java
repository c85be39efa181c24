package cn.evvidor.tv.im.listener;

import cn.evvidor.tv.entity.im.UiMessage;

import java.util.List;

/**
 * Single-message changes (added, updated, removed), list changes (inserted, updated) and paged loads
 * (older, newer); onLoadStart and onLoadEnd bracket a load.
 */
public interface UiMessageListener {
    /**
     * 消息插入
     */
    void onMessagesInserted(List<UiMessage> ms);

    /**
     * 消息添加
     */
    void onMessageAdded(UiMessage msg);

    void onMessagesUpdated(List<UiMessage> ms);

    void onMessageUpdated(UiMessage msg);

    void onOlderMessagesLoaded(List<UiMessage> ms);

    void onMessageRemoved(UiMessage msg);

    void onNewerMessagesLoaded(List<UiMessage> ms);

    void onLoadStart();

    void onLoadEnd();
}
