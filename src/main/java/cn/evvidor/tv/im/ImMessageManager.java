/*
 * Routes chat messages for one live room between the app's listeners and a native messaging layer
 * reached through JNIInterface. init must run first: it binds the main handler to the calling
 * thread's looper, starts a background handler thread and stores the sender, room and media ids.
 * Incoming JSON enters handleJsonMessage, is filtered by media id, converted in dispatchReceived,
 * then posted to every MessageListener. Outgoing text runs through sendMessage, sendTextMessage
 * and sendToJni, which hands the JSON to the native layer and feeds the same payload back through
 * dispatchReceived, so the sender's own message also reaches listeners; send callbacks then get
 * the message's server time.
 */
package cn.evvidor.tv.im;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import cn.evvidor.kaibo.jni.JNIInterface;
import cn.evvidor.tv.AppInitializer;
import cn.evvidor.tv.config.AppConfig;
import cn.evvidor.tv.entity.im.CommonMessage;
import cn.evvidor.tv.entity.im.Conversation;
import cn.evvidor.tv.entity.im.MSendMessage;
import cn.evvidor.tv.entity.im.Message;
import cn.evvidor.tv.entity.im.core.MessageDirection;
import cn.evvidor.tv.entity.im.core.MessageStatus;
import cn.evvidor.tv.im.listener.MessageCallback;
import cn.evvidor.tv.im.listener.MessageListener;
import cn.evvidor.tv.im.message.StringHolder;
import cn.evvidor.tv.im.message.TextMessageContent;
import cn.evvidor.tv.utils.DetailUtils;
import cn.evvidor.tv.utils.JsonUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ImMessageManager {
    /**
     * Registered receivers, walked by notifyListeners each time a posted delivery runs.
     */
    private List<MessageListener> messageListeners = new ArrayList<>();
    /**
     * Receivers of onMessageTimed after each text send, notified through the main handler.
     */
    private List<MessageCallback> sendCallbacks = new ArrayList<>();

    /**
     * Created by the first getInstance call and reused afterwards.
     */
    private static ImMessageManager instance;
    private Handler mainHandler;
    private Handler workHandler;
    /**
     * Application context, so the singleton holds no activity.
     */
    private Context context;
    private String senderId;
    private String roomId;
    /**
     * Compared with data.mediaid of each incoming payload; set by init.
     */
    private String mediaId;
    public static ImMessageManager getInstance() {
        if (instance == null) {
            instance = new ImMessageManager();
        }
        return instance;
    }

    /**
     * 初始化引擎
     */
    public void init(Context context,String roomId,String mediaId) {
        this.context = context.getApplicationContext();

        // Creating mainHandler here binds it to the looper of the thread calling init; the
        // no-argument Handler constructor throws if that thread has no looper.
        getMainHandler();

        // A repeat init keeps the existing handler thread instead of starting another, while the
        // ids are replaced.
        if (workHandler == null) {
            HandlerThread ht = new HandlerThread("workHandler");
            ht.start();
            workHandler = new Handler(ht.getLooper());
        }
        // The sender id is the same uid value that outgoing messages put into their
        // title JSON.
        this.senderId = String.valueOf(AppConfig.userId);
        this.roomId = roomId;
        this.mediaId = mediaId;
    }


    public void handleJsonMessage(int what, String json) {
        // Null input and payloads Gson cannot parse are dropped without dispatching.
        if (json == null) return;
        Gson gson = new Gson();
        MSendMessage sendMessage = null;
        try {
            sendMessage = gson.fromJson(json, MSendMessage.class);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "onReceiveMessage msg is not a json!");
            return;
        }

        if (sendMessage == null)
            return;
        // Only payloads for the media id given to init pass, and a payload without mediaid is
        // dropped; for example, after init with media id m1, a payload carrying m2 is ignored.
        if (sendMessage.data.mediaid!=null&&mediaId.equals(sendMessage.data.mediaid)) {
            dispatchReceived(sendMessage);
        }
    }

    public void  dispatchReceived(MSendMessage messageContent) {
        // Types 80 and 500 stop here, and any type other than 211 and 1 falls through without
        // posting anything.
        if (messageContent.msgType==80){
            return;
        }
        if (messageContent.msgType==500){
            return;
        }
        List<Message> ms = new ArrayList<>();
        // Type 211 is the room-entry notice built by sendEnterRoomMessage; the Message constructor
        // converts it and tags it with the room id.
        if (messageContent.msgType==211){
            ms.add(new Message(messageContent,roomId));
            postMessages(ms, false,roomId);
            return;
        }
        // Type 1 is rebuilt field by field and always marked received and unread, including the
        // local echo from sendToJni.
        if (messageContent.msgType==1){
            Message message = new Message();
            message.conversation = new Conversation(Conversation.ConversationType.type(messageContent.gtype), roomId,messageContent.data.sendcorpid,messageContent.data.sendsubid,messageContent.data.mediaid);
            message.direction = MessageDirection.Receive;
            message.messageId=messageContent.data.msgid;
            message.sender=messageContent.data.sendsubid;
            message.pushName=messageContent.data.pushName;
            message.serverTime=messageContent.data.sendtime;
            message.status= MessageStatus.Unread;
            TextMessageContent textMessageContent =new TextMessageContent(messageContent.data.content);
            // The notice type is the usertype that toUserTypeJson stored in title.
            textMessageContent.setNoticeType(JsonUtils.getInstance().parseUsertype(messageContent.data.title));
            // The direction was just set to Receive, so the first argument is false on this path.
            textMessageContent.setSourceInfo(message.direction == MessageDirection.Send,messageContent.data);
            textMessageContent.sourceName= messageContent.data.title;
            message.content = textMessageContent;
            ms.add(message);
            postMessages(ms, false,roomId);
            return;
        }
    }

    private void postMessages(List<Message> ms, boolean hasMore, String target) {
        // Delivery is deferred 200 ms on the main handler, so listeners run on its thread rather
        // than the caller's; every caller here passes hasMore as false.
        getMainHandler().postDelayed(() -> notifyListeners(ms, hasMore, target), 200);
    }

    private void notifyListeners(List<Message> ms, boolean hasMore, String target) {
        Log.i("TAG", "onReceiveMessage: 99999--"+ messageListeners.size());
        for (MessageListener listener : messageListeners) {
            // Each listener gets the same list plus a fresh StringHolder wrapping the room id.
            listener.onMessagesReceived(ms, hasMore, new StringHolder(target));
        }
    }

    // SenderId
    public String getSenderId() {
        return senderId;
    }

    /**
     * The value stamped as sendtime and serverTime on every outgoing message.
     */
    public static long getCurrentTime() {
        return DetailUtils.getServerTime() ;
    }

    /**
     * Created on the first caller's looper; init calls this, so it is normally init's thread.
     */
    public Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler();
        }
        return mainHandler;
    }

    /**
     * Null until init has run.
     */
    public Handler getWorkHandler() {
        return workHandler;
    }

    /**
     * 添加消息监听器
     *
     * @param listener 消息监听器
     */
    public void addMessageListener(MessageListener listener) {
        if (listener == null)
            return;
        // Null is ignored; a listener added twice is notified twice.
        messageListeners.add(listener);
    }

    /**
     * 移除消息监听器
     *
     * @param listener 消息监听器
     */
    public void removeMessageListener(MessageListener listener) {
        if (listener == null)
            return;
        messageListeners.remove(listener);
    }

    /**
     * 添加发送回执回调
     *
     * @param callback 回执回调
     */
    public void addSendCallback(MessageCallback callback) {

        if (callback == null)
            return;
        sendCallbacks.add(callback);
    }

    public void removeSendCallback(MessageCallback callback) {
        // A null argument removes nothing, since addSendCallback never stores null.
        sendCallbacks.remove(callback);
    }

    public void sendMessage(Message message) {
        // sendTextMessage overwrites this status with Sending right away; content other than
        // TextMessageContent is neither sent nor reported to callbacks.
        message.direction = MessageDirection.Send;
        message.sender = senderId;
        message.status = MessageStatus.Sent;
        sendTextMessage(message);
    }

    private void sendTextMessage(Message message) {
        message.status = MessageStatus.Sending;
        if (message.content instanceof TextMessageContent) {
            TextMessageContent textMessage = (TextMessageContent) message.content;
            MSendMessage sendMessage = new MSendMessage();
            CommonMessage commonMessage = new CommonMessage();
            commonMessage.pushName = DetailUtils.getAppSource();
            commonMessage.mediaid =message.conversation.mediaid;
            commonMessage.content=textMessage.getText();
            // A 32-character lowercase hex id; copying it to message.messageId lets the local
            // message and its echo share one id.
            commonMessage.msgid=UUID.randomUUID().toString().toLowerCase().replaceAll("-","");
            message.messageId = commonMessage.msgid;
            // Byte length in the platform default charset, UTF-8 on Android: hi gives 2, one
            // Chinese character gives 3.
            commonMessage.length=commonMessage.content.getBytes().length;
            commonMessage.sendtime=getCurrentTime();
            commonMessage.sendcorpid=textMessage.sendCorpId;
            commonMessage.sendsubid=textMessage.sendSubId;
            commonMessage.title = JsonUtils.getInstance().toUserTypeJson(AppConfig.sessionToken, String.valueOf(AppConfig.userId),textMessage.getNoticeType());
            message.serverTime=commonMessage.sendtime;
            sendMessage.msgType = 1;
            sendMessage.data=commonMessage;
            sendMessage.gtype=message.conversation.type.getValue();

            sendMessage.data.addDate(sendMessage.msgType);
            String json = new Gson().toJson(sendMessage);
            try {
                // Gson escapes characters such as < and & by default, so the JSON may not contain
                // the text literally; the length is then taken from toUnicodeEscape and the JSON
                // rebuilt. Example: a<b becomes three 4-character escapes, 12 bytes. An exception
                // keeps the first length.
                if (commonMessage.content!=null&& !json.contains(commonMessage.content)) {
                    commonMessage.length = toUnicodeEscape(commonMessage.content).getBytes().length;
                    json = new Gson().toJson(sendMessage);
                }
            }catch (Exception e){}
            Log.i("TAG", "sendMessage: to user-->"+message.conversation.target);
            Log.i("TAG", "sendMessage: p2pImSendmsg-->"+json);

            // Announcements skip the native send and its echo, yet the send callbacks below still
            // fire.
            if (textMessage.isNotAnnouncement()){
                sendToJni(message.conversation.type, message.conversation.target,json,sendMessage);
            }

            getMainHandler().post(() -> notifySendCallbacks(message));
        }
    }

    private void notifySendCallbacks(Message message) {
        for (MessageCallback callback : sendCallbacks) {
            callback.onMessageTimed(message, message.serverTime);
        }
    }

    private void sendToJni(Conversation.ConversationType type, String target, String msg, MSendMessage sendMessage) {
        String roomName = new String("null");
        // Single chats pass the target as the first id and the literal string null as the second;
        // other types swap the two positions.
        if (type== Conversation.ConversationType.Single) {
            int tag = JNIInterface.getInstance().P2PImSendmsg(AppInitializer.getInstance().getJniHandle(), target, roomName, msg, msg.getBytes().length);
        } else {
            int tag = JNIInterface.getInstance().P2PImSendmsg(AppInitializer.getInstance().getJniHandle(), roomName, target, msg, msg.getBytes().length);
            Log.d("TAG", "-----------------------------pushMessag: tag-->"+tag);
        }
        // Echoes the payload into local dispatch whatever the native call returned, bypassing the
        // media-id filter in handleJsonMessage.
        dispatchReceived(sendMessage);
        return;
    }

    /**
     * Always sent as a ChatRoom type-211 notice whose content is the push name plus a phrase
     * meaning entered the live room; its echo returns through the 211 branch of dispatchReceived.
     */
    public void sendEnterRoomMessage(String mediaid, String target, String pushName) {
            MSendMessage sendMessage = new MSendMessage();
            sendMessage.msgType = 211;

            sendMessage.gtype = Conversation.ConversationType.ChatRoom.getValue();
            CommonMessage commonMessage= new CommonMessage();
            commonMessage.mediaid=mediaid;
            commonMessage.pushName=pushName;
            commonMessage.title="";
            commonMessage.msgid=UUID.randomUUID().toString().toLowerCase().replaceAll("-","");
            commonMessage.sendtime=getCurrentTime();
            commonMessage.sendcorpid= String.valueOf(AppConfig.sessionToken);
            commonMessage.sendsubid= String.valueOf(AppConfig.appKey);
            commonMessage.content = pushName +" 进入直播间";
            commonMessage.length=commonMessage.content.getBytes().length;
            sendMessage.data=commonMessage;
            String json = new Gson().toJson(sendMessage);
            Log.i("TAG", "groupClassSendmsg: -->"+json);
            sendToJni(Conversation.ConversationType.ChatRoom,target,json,sendMessage);
    }

    /**
     * Writes each UTF-16 char as a backslash, the letter u and its hex value without zero padding:
     * a (0x61) yields 4 characters, 0x4E2D yields 6, and a surrogate pair yields two escapes.
     */
    public String toUnicodeEscape(String content) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < content.length(); i++) {
            sb.append("\\u" + Integer.toHexString(content.charAt(i)));
        }
        return sb.toString();
    }
    /**
     * Returns a new empty list whatever the arguments.
     */
    public List<Message> getHistoryMessages(Conversation conversation, String conversationIdStr, boolean hasMoreStr, int count, String offsetId){
        return new ArrayList<>();
    }
}
