package cn.evvidor.tv.im.listener;

import cn.evvidor.tv.entity.im.Message;
import cn.evvidor.tv.entity.im.MessageWhite;
import cn.evvidor.tv.im.message.StringHolder;

import java.util.List;

/**
 * From ImMessageManager, onMessagesReceived runs on the main thread, hasMore is false, and the
 * holder carries roomId.
 */
public interface MessageListener {
    /**
     * 消息接收事件
     *
     * @param ms      消息。
     * @param hasMore 表示是否还有更多消息
     * @param holder  可用于传递上下文，界面传入的数据会在此返回
     */
    void onMessagesReceived(List<Message> ms, boolean hasMore, StringHolder holder);

    void onWhiteMessage(MessageWhite message);
}
