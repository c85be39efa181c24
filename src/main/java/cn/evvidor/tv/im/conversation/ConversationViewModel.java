/*
 * Loads pages of conversation history off the main thread and hands them back as LiveData. Each
 * load method creates a fresh MutableLiveData, posts a query to ImMessageManager's work handler,
 * and returns at once. The query wraps each Message in a UiMessage and delivers the list with
 * postValue, so observers receive it on the main thread. A separate lazily created LiveData
 * carries the current Conversation for updateConversation.
 */
package cn.evvidor.tv.im.conversation;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import cn.evvidor.tv.entity.im.Conversation;
import cn.evvidor.tv.entity.im.Message;
import cn.evvidor.tv.entity.im.UiMessage;
import cn.evvidor.tv.im.ImMessageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息会话示图模型
 */
public class ConversationViewModel extends ViewModel implements ConversationCallback {
    /**
     * Created only by getConversationLiveData; until then updateConversation does nothing.
     */
    private MutableLiveData<Conversation> liveData;


    public MutableLiveData<Conversation> getConversationLiveData() {
        if (liveData == null) {
            liveData = new MutableLiveData<>();
        }
        return liveData;
    }

    /**
     * 获取会话历史消息（异步）
     *
     * @param conversation  目标会话
     * @param contentType   消息类型
     * @param fromMessageId 起始messageId
     * @param fromIndex     起始index
     * @param count         每页大小
     */
    public MutableLiveData<List<UiMessage>> loadMessagesAsync(
            Conversation conversation,
            String contentType,
            String fromMessageId,
            long fromIndex,
            int count) {
        // This LiveData is returned before the query runs, so an observer gets the page later.
        MutableLiveData<List<UiMessage>> data = new MutableLiveData<>();

        ImMessageManager.getInstance().getWorkHandler().post(() -> queryHistory(conversation,
                fromMessageId, count, contentType, data));
        return data;
    }

    private static void queryHistory(Conversation conversation,
                                     String fromMessageId,
                                     int pageSize,
                                     String type,
                                     MutableLiveData<List<UiMessage>> data) {
        List<Message> messages = ImMessageManager.getInstance().getHistoryMessages(conversation, fromMessageId, true, pageSize, type);
        // A null or empty result still posts an empty list, so an observer always hears back once.
        if (messages == null || messages.isEmpty()) {
            data.postValue(new ArrayList<>());
        } else {
            List<UiMessage> uiMessages = new ArrayList<>();
            for (Message msg :
                    messages) {
                UiMessage newMsg = new UiMessage(msg);
                // Messages without a conversation target take the target of the requested
                // conversation.
                if (newMsg.message.conversation.target == null) {
                    newMsg.message.conversation.target = conversation.target;
                }
                uiMessages.add(newMsg);
            }
            data.postValue(uiMessages);
        }
    }

    public MutableLiveData<List<UiMessage>> loadAroundAsync(Conversation conversation,
                                               String type,
                                               String fromMsgId,
                                               int size) {
        MutableLiveData<List<UiMessage>> data = new MutableLiveData<>();
        ImMessageManager.getInstance().getWorkHandler().post(() -> queryAround(conversation, fromMsgId, size,
                type, data));
        return data;
    }

    private static void queryAround(Conversation conversation,
                                    String fromMsgId,
                                    int size,
                                    String type,
                                    MutableLiveData<List<UiMessage>> data) {
        //获取fromMsgId消息及之前的
        List<Message> aboveMsgs = ImMessageManager.getInstance().getHistoryMessages(conversation, fromMsgId, true, size, type);
        List<UiMessage> above = new ArrayList<>();
        if (aboveMsgs != null) {
            for (Message aboveMsg :
                    aboveMsgs) {
                UiMessage newMsg = new UiMessage(aboveMsg);
                if (newMsg.message.conversation.target == null) {
                    newMsg.message.conversation.target = conversation.target;
                }
                above.add(newMsg);
            }
        }
        //获取fromMsgId消息之后的
        List<Message> afterMsgs = ImMessageManager.getInstance().getHistoryMessages(conversation, fromMsgId, false, size, type);
        List<UiMessage> after = new ArrayList<>();
        if (afterMsgs != null) {
            for (Message msg :
                    afterMsgs) {
                UiMessage newMsg = new UiMessage(msg);
                if (newMsg.message.conversation.target == null) {
                    newMsg.message.conversation.target = conversation.target;
                }
                after.add(newMsg);
            }
        }
        // Older messages come first, then newer ones, giving up to 2 × size rows in one post.
        List<UiMessage> messags = new ArrayList<>();
        messags.addAll(above);
        messags.addAll(after);
        data.postValue(messags);
    }

    public MutableLiveData<List<UiMessage>> loadMessagesAfterAsync(Conversation conversation,
                                              String type,
                                              String fromMessageId,
                                              int size) {
        MutableLiveData<List<UiMessage>> data = new MutableLiveData<>();
        ImMessageManager.getInstance().getWorkHandler().post(() -> queryForward(conversation,
                fromMessageId, size, type, data));
        return data;
    }

    private static void queryForward(Conversation conversation,
                                     String fromMsgId,
                                     int size,
                                     String type,
                                     MutableLiveData<List<UiMessage>> data) {
        // Reads only the messages after fromMsgId; a null result posts an empty list.
        List<Message> afterMsgs = ImMessageManager.getInstance().getHistoryMessages(conversation, fromMsgId, false, size, type);
        List<UiMessage> after = new ArrayList<>();
        if (afterMsgs != null) {
            for (Message msg :
                    afterMsgs) {
                UiMessage newMsg = new UiMessage(msg);
                after.add(newMsg);
            }
        }
        data.postValue(after);
    }


    /**
     * 通知会话信息变更
     */
    public void updateConversation(Conversation conversation) {
        if (liveData != null) {
            // LiveData.setValue must be called on the main thread, and it delivers to active
            // observers right away.
            liveData.setValue(conversation);
        }
    }

    /**
     * 加载指定会话中的消息
     */
    public MutableLiveData<List<UiMessage>> loadMessages(Conversation conversation, String type) {
        // Loads the first page: empty fromMessageId, index 0 and a page size of 20.
        return loadMessagesAsync(conversation, type, "", 0, 20);
    }

    @Override
    protected void onCleared() {

    }

    public void onConversationChanged(Conversation conversation) {

    }
}
