/*
 * Adapts the conversation screen to a live room: it swaps in the small live layouts, filters and
 * batches incoming messages, and sends text into the room. Batched messages of type 803 are held
 * in pendingMessages until a batch is complete, then sorted and prepended to the adapter.
 * setConversation clears the list, opens the conversation, then sends the welcome text followed by
 * the enter-room message. liveTarget decides which incoming messages count as the current room's.
 */
package cn.evvidor.tv.im.conversation;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.evvidor.tv.R;
import cn.evvidor.tv.config.AppConfig;
import cn.evvidor.tv.entity.DetailContentBean;
import cn.evvidor.tv.entity.im.Conversation;
import cn.evvidor.tv.entity.im.UiMessage;
import cn.evvidor.tv.im.ImMessageManager;
import cn.evvidor.tv.im.callback.StringCallback;
import cn.evvidor.tv.im.message.TextMessageContent;
import cn.evvidor.tv.utils.DetailUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 会话界面碎片
 */
public class LiveConversationFragment extends ConversationFragment {


    private StringCallback messageListener;


    /**
     * Holds type-803 messages until flushPendingMessages moves them into the adapter.
     */
    private List<UiMessage> pendingMessages = new ArrayList<>();
    /**
     * 0 means no batch is in progress; the next type-803 message sets it.
     */
    private int expectedCount = 0;
    private String liveTarget;


    /**
     * Arguments are stored under the keys conversation, title, target and focusMessageId.
     */
    public static LiveConversationFragment newInstance2(Conversation conversation, String title, String focusMessageId, String target) {
        LiveConversationFragment fragment = new LiveConversationFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("conversation", conversation);
        bundle.putString("title", title);
        bundle.putString("target", target);
        bundle.putString("focusMessageId", focusMessageId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // Runs after the base setup so these live layouts replace the adapter's defaults.
        useLiveLayouts();
    }

    public void useLiveLayouts() {
        adapter.setBubbleLayouts(R.layout.conversation_item_message_live_small,
                R.layout.conversation_item_message_live_small);
        adapter.setTextLayouts(R.layout.conversation_item_text_live, R.layout.conversation_item_text_live);
        adapter.setNotificationLayout(R.layout.conversation_item_notification_live_small);
        adapter.setNotificationContainerLayout(R.layout.conversation_item_notification_containr_small);
    }

    @Override
    protected boolean isIgnored(UiMessage message) {
        // Type-803 messages are taken by the buffer and reported as ignored, so they are not added
        // one at a time.
        if (bufferBatchMessage(message)) {
            return true;
        }

        Log.d("TAG", liveTarget + "--isLiveMessage--0--" + isSameConversation(message));
        // The first message from another target while liveTarget is still null sets it to the open
        // conversation's target; the message is still not ignored.
        if (!isSameConversation(message)) {

            // 不是当前会话的消息
            if (liveTarget == null) {
                liveTarget = conversation.target;
            }
            return false;
        }
        Log.d("TAG", message.message.msgtype + "--isLiveMessage--1--" + message.message.content.sourceName);
        // A type-211 message with an empty sourceName triggers the listener with null, and the
        // message is still shown.
        if (message.message.msgtype == 211 && TextUtils.isEmpty(message.message.content.sourceName)) {
            if (messageListener != null) {
                messageListener.onResult(null);
            }
        }
        return false;
    }

    /**
     * 设置会话
     */
    public void setConversation(Conversation conversation) {
        // Clears the old room's rows before opening the new conversation.
        clearDetails(null);
        openConversation(conversation, true);
        joinLiveRoom();
    }

    /**
     * 加入直播间
     */

    private void joinLiveRoom() {
        // The welcome text goes out before the enter-room message.
        sendWelcomeMessage();
        ImMessageManager.getInstance().sendEnterRoomMessage(conversation.mediaid, conversation.target, DetailUtils.getAppSource());
    }

    private boolean bufferBatchMessage(UiMessage message) {
        if (message.message.msgtype == 803) {
            // 缓存消息
            if (expectedCount == 0) {
                // The batch size is read once, from the first message of a batch.
                expectedCount = message.message.getOncenum();
            }
            pendingMessages.add(message);
            // With oncenum 5, the fifth message flushes the batch. With 30, it flushes at 20, the
            // counter resets and the next message starts a new batch with its own count. With 0,
            // it flushes only at 20.
            if (pendingMessages.size() == 20 || (expectedCount > 0 && pendingMessages.size() == expectedCount)) {
                flushPendingMessages();
            }
            return true;
        }
        return false;
    }

    /**
     * 刷新缓存消息列表
     */
    private void flushPendingMessages() {
        // Sorting with UiMessage.compareTo before prepending puts the batch in order at the top of
        // the list.
        Collections.sort(pendingMessages, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return ((UiMessage) o1).compareTo((UiMessage) o2);
            }
        });
        // prependMessages copies the references with addAll, so clearing the buffer afterwards
        // leaves the adapter's rows intact.
        adapter.prependMessages(pendingMessages);
        // The next batch starts empty and reads its own count.
        pendingMessages.clear();
        expectedCount = 0;
    }

    public void clearDetails(DetailContentBean bean) {
        // 清除消息列表
        adapter.clear();
    }

    public void setListener(StringCallback listener) {
        this.messageListener = listener;
    }

    /**
     * 设置当前用户所在的直播间
     */
    public void setLiveTarget(String target) {
        this.liveTarget = target;
    }

    private boolean isSameConversation(UiMessage message) {
        // While liveTarget is null, every message counts as belonging to another conversation.
        if (liveTarget == null || message == null || message.message == null) {
            return false;
        }
        return liveTarget.equals(message.message.conversation.target);
    }

    /**
     * 发送文本消息
     */
    public void sendText(String msg, int type) {
        // messageViewModel must be set before sending; otherwise a toast is shown and nothing is
        // sent.
        if (messageViewModel == null) {
            Toast.makeText(getContext(), "未调用初始化,init方法", Toast.LENGTH_SHORT).show();
            return;
        }
        // Empty text is dropped without sending.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        String im_content = msg.trim().replaceAll("\"", "\\\"");
        TextMessageContent content = new TextMessageContent(im_content);
        // Sender IDs come from AppConfig; receiver IDs are the conversation's corpid and subid as
        // strings.
        content.sendCorpId = AppConfig.sessionToken;
        content.sendSubId = AppConfig.appKey;
        content.receiveCorpId = String.valueOf(conversation.corpid);
        content.receiveSubId = String.valueOf(conversation.subid);
        content.setNoticeType(type);
        messageViewModel.sendMessage(conversation, content);
    }


    private void sendWelcomeMessage() {
        String welcome = "欢迎来到直播间！直播间严禁未成年人开播；禁止主播诱导未成年人消费；直播间严禁出现违法违规、低俗色情、吸烟酗酒等内容。禁止主播直播引导私下交易、转账。请大家慎重判断，理性消费，以防人身财产损失！";
        // The welcome text is sent with notice type 100.
        sendText(welcome, 100);
    }
}
