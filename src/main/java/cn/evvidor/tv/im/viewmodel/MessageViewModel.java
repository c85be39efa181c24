/*
 * Bridges ImMessageManager callbacks to LiveData streams for the UI, and sends outgoing messages
 * through the same manager. The constructor registers this object as message listener and send
 * callback, and onCleared unregisters both. Received and timed messages go to getMessages, while
 * sent, ack and progress events go to getNewMessage; publishMessage pushes to getUpdatedMessage
 * before sending. Each LiveData is created lazily by its getter, and events that arrive before
 * that getter has been called are dropped.
 */
package cn.evvidor.tv.im.viewmodel;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.evvidor.tv.entity.im.Conversation;
import cn.evvidor.tv.entity.im.Message;
import cn.evvidor.tv.entity.im.MessageWhite;
import cn.evvidor.tv.entity.im.UiMessage;
import cn.evvidor.tv.im.ImMessageManager;
import cn.evvidor.tv.im.listener.MessageCallback;
import cn.evvidor.tv.im.listener.MessageListener;
import cn.evvidor.tv.im.message.StringHolder;
import cn.evvidor.tv.im.message.TextMessageContent;
import cn.evvidor.tv.im.notification.MessageContent;

import java.util.List;
import java.util.Map;

public class MessageViewModel extends ViewModel implements MessageListener, MessageCallback {

    /**
     * Gets one value per received or timed message; created lazily by getMessages.
     */
    private MutableLiveData<UiMessage> messages;
    /**
     * Carries sent, ack and progress events for rows that already exist.
     */
    private MutableLiveData<UiMessage> newMessage;
    /**
     * Set synchronously by notifyUpdated, so publishMessage must be called on the main thread.
     */
    private MutableLiveData<UiMessage> updatedMessage;

    private MutableLiveData<Map<String, String>> stickers;

    private MutableLiveData<Object> refreshSignal;

    private MutableLiveData<MessageWhite> whiteList;

    public MessageViewModel() {
        ImMessageManager.getInstance().addMessageListener(this);
        ImMessageManager.getInstance().addSendCallback(this);
    }

    @Override
    protected void onCleared() {
        ImMessageManager.getInstance().removeMessageListener(this);
        ImMessageManager.getInstance().removeSendCallback(this);
    }

    @Override
    public void onMessageSent(Message msg) {
        UiMessage uiMessage = new UiMessage(msg);
        postNewMessage(uiMessage);

    }

    @Override
    public void onMessageAck(Message msg, int error_code) {
        // The error code is not passed on; the ack is delivered like a sent event.
        postNewMessage(new UiMessage(msg));
    }


    @Override
    public void onMessagesReceived(List<Message> messages, boolean hasMore, StringHolder action) {
        // Returns without posting when getMessages has never been called or the incoming list is
        // null.
        if (this.messages == null) return;
        if (messages == null) return;
        Log.i("TAG", "Message uid-->" + 1);
        // Each message is posted as its own runnable using setValue, so observers see every
        // message in order, whereas postValue would keep only the latest pending value.
        for (Message message : messages) {
            UiMessage msg = new UiMessage(message);
            postMessageToList(msg);
        }
    }


    public void onMessageDropped(Message message) {

    }

    @Override
    public void onMessageTimed(Message message, long seconds) {
        Log.i("TAG", "Message uid-->" + 2);
        postMessageToList(new UiMessage(message));
    }

    @Override
    public void onMessageStatus(Message message, String status) {

    }

    @Override
    public void onMessageProgress(Message message, long current, long total) {
        UiMessage uiMessage = new UiMessage(message);
        // Percentage computed in long before the int cast; e.g. current 512 and total 2048 give
        // 51200 / 2048 = 25. total is taken to be non-zero, since long division by zero throws
        // ArithmeticException.
        int p = (int) (current * 100 / total);
        uiMessage.progress = p;
        postNewMessage(uiMessage);
    }

    //收到类似白名单，黑名单的消息，直接避过消息列表
    @Override
    public void onWhiteMessage(MessageWhite message) {
        if (whiteList != null) {
            // Posted to the main handler because LiveData.setValue may only be called on the main
            // thread; nothing is posted before getWhiteList creates the stream.
            ImMessageManager.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    whiteList.setValue(message);
                }
            });
        }
    }


    public MutableLiveData<UiMessage> getMessages() {
        if (messages == null) {
            messages = new MutableLiveData<>();
        }
        return messages;
    }

    public MutableLiveData<MessageWhite> getWhiteList() {
        if (whiteList == null) {
            whiteList = new MutableLiveData<>();
        }
        return whiteList;
    }

    public MutableLiveData<UiMessage> getNewMessage() {
        if (newMessage == null) {
            newMessage = new MutableLiveData<>();
        }
        return newMessage;
    }

    public MutableLiveData<UiMessage> getUpdatedMessage() {
        if (updatedMessage == null) {
            updatedMessage = new MutableLiveData<>();
        }
        return updatedMessage;
    }

    public MutableLiveData<Map<String, String>> getStickers() {
        if(stickers == null) {
            stickers = new MutableLiveData<>();
        }
        return stickers;
    }

    public MutableLiveData<Object> getRefreshSignal() {
        if (refreshSignal == null) {
            refreshSignal = new MutableLiveData<Object>();
        }
        return refreshSignal;
    }

    //发送消息
    public void publishMessage(Message message) {
        // The updated stream is notified first with the caller's message; then a new Message is
        // built from its conversation and content and sent.
        notifyUpdated(message);
        sendMessage(message.conversation, message.content);
    }


    public void notifyUpdated(Message message) {
        if (updatedMessage != null) {
            UiMessage msg = new UiMessage(message);
            updatedMessage.setValue(msg);
        }
    }

    public void sendMessage(Conversation conversation, MessageContent content) {
        Message message = new Message();
        message.conversation = conversation;
        message.content = content;
        // Only conversation, content and sender are set here before the message is handed to the
        // manager.
        message.sender = ImMessageManager.getInstance().getSenderId();
        dispatchMessage(message);
    }

    public void dispatchMessage(Message message) {
        ImMessageManager.getInstance().sendMessage(message);
    }

    public void sendText(Conversation conversation, TextMessageContent content) {
        // Overwrites any title already on the content before sending.
        content.title = "hello extra";
        sendMessage(conversation, content);
    }

    private void postNewMessage(UiMessage message) {
        // Null messages, messages without an inner message, or a stream nobody has requested are
        // dropped without posting.
        if (message == null) return;
        if (message.message == null) return;
        if (newMessage == null) return;

        ImMessageManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                newMessage.setValue(message);
            }
        });
    }

    private void postMessageToList(UiMessage message) {
        if (message == null) return;
        if (message.message == null) return;
        if (messages == null) return;
        ImMessageManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                messages.setValue(message);
            }
        });

    }
}
