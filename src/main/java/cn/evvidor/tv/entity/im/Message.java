/*
 * Display-level chat message built from an MMessage record or an MSendMessage payload, carrying
 * conversation, content object, direction and status. Both converting constructors mark the
 * message as received and pick a MessageContent subclass from message type, group type and title.
 * They then copy sender ids and map sendflag to a MessageStatus. Parcel writing and reading must
 * list the same fields in the same order, and parameter, msgtype and sendtime are not parceled.
 * equals and hashCode call methods on conversation, sender and content without null checks.
 */
package cn.evvidor.tv.entity.im;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import cn.evvidor.tv.entity.im.core.MessageDirection;
import cn.evvidor.tv.entity.im.core.MessageStatus;
import cn.evvidor.tv.im.message.GroupAddContent;
import cn.evvidor.tv.im.message.TextMessageContent;
import cn.evvidor.tv.im.message.UnknownMessageContent;
import cn.evvidor.tv.im.notification.MessageContent;
import cn.evvidor.tv.im.notification.RecallMessageContent;
import cn.evvidor.tv.utils.JsonUtils;

import java.util.Arrays;

public class Message implements Parcelable {

    public MessageDirection direction;
    public String messageId;
    public Conversation conversation;
    public String sender;
    public MessageStatus status;
    public MessageContent content;
    public long messageUid;
    public long serverTime;
    public String pushName;
    public String parameter;
    public String fileName;
    public int msgtype;
    public long sendtime;
    public String[] toUsers;


    /**
     * Delegates to the content object, passing this message; a null content throws
     * NullPointerException.
     */
    public String digest() {
        return content.getDisplayText(this);
    }


    public Message() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.messageId);
        dest.writeParcelable(this.conversation, flags);
        dest.writeString(this.sender);
        dest.writeString(this.pushName);
        dest.writeStringArray(this.toUsers);
        dest.writeParcelable(this.content, flags);
        // Enums are written as ordinals with -1 for null, matching the reads in the Parcel
        // constructor.
        dest.writeInt(this.direction == null ? -1 : this.direction.ordinal());
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeLong(this.messageUid);
        dest.writeLong(this.serverTime);
        dest.writeString(this.fileName);
    }

    protected Message(Parcel in) {
        this.messageId = in.readString();
        // Nested Parcelables need a class loader so their concrete class can be rebuilt.
        this.conversation = in.readParcelable(Conversation.class.getClassLoader());
        this.sender = in.readString();
        this.pushName = in.readString();
        this.toUsers = in.createStringArray();
        this.content = in.readParcelable(MessageContent.class.getClassLoader());
        int tmpDirection = in.readInt();
        this.direction = tmpDirection == -1 ? null : MessageDirection.values()[tmpDirection];
        int tmpStatus = in.readInt();
        this.status = tmpStatus == -1 ? null : MessageStatus.values()[tmpStatus];
        this.messageUid = in.readLong();
        this.serverTime = in.readLong();
        this.fileName = in.readString();
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel source) {
            return new Message(source);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Message message = (Message) o;

        // Only messageId and toUsers are compared null-safely; a null conversation, sender or
        // content on this side throws.
        if (messageId == null ? message.messageId != null : !messageId.equals(message.messageId)) return false;
        if (messageUid != message.messageUid) return false;
        if (serverTime != message.serverTime) return false;
        if (!conversation.equals(message.conversation)) return false;
        if (!sender.equals(message.sender)) return false;
        if (!Arrays.equals(toUsers, message.toUsers)) return false;
        if (!content.equals(message.content)) return false;
        if (direction != message.direction) return false;
        if (status != message.status) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the fields that equals compares, multiplying by 31 at each step. Each long folds
        // its high and low 32 bits together with XOR.
        int result = messageId.hashCode();
        result = 31 * result + conversation.hashCode();
        result = 31 * result + sender.hashCode();
        result = 31 * result + Arrays.hashCode(toUsers);
        result = 31 * result + content.hashCode();
        result = 31 * result + direction.hashCode();
        result = 31 * result + status.hashCode();
        result = 31 * result + (int) (messageUid ^ (messageUid >>> 32));
        result = 31 * result + (int) (serverTime ^ (serverTime >>> 32));
        return result;
    }

    public Message(MMessage msgsBean) {
        // Mutates the passed-in MMessage, filling missing receive ids from its sender ids.
        msgsBean.recvcorpid = msgsBean.recvcorpid != null ? msgsBean.recvcorpid : msgsBean.sendcorpid;
        msgsBean.recvsubid = msgsBean.recvsubid != null ? msgsBean.recvsubid : msgsBean.sendsubid;
        // gtype doubles as the conversation type code, and an unknown code gives Single.
        Conversation.ConversationType type = Conversation.ConversationType.type(msgsBean.gtype);
        conversation = new Conversation(type, msgsBean.peerid, msgsBean.sendcorpid, msgsBean.sendsubid);
        direction = MessageDirection.Receive;
        // Content is chosen in this order: the recall flag first, then msgtype 1 or gtype 10 as
        // text, then msgtype 211 as a group notice, and unknown content otherwise.
        if (msgsBean.recall == 1) {
            // The self flag set right after this is always false, because direction was set to
            // Receive above.
            content = new RecallMessageContent(msgsBean.sendid, 0L);
            ((RecallMessageContent) content).self = direction == MessageDirection.Send;
        }else  if (msgsBean.msgtype == 1) {
            content = new TextMessageContent(msgsBean.msgbody);
        } else if (msgsBean.gtype == 10) {
            content = new TextMessageContent(msgsBean.msgbody);
        } else if (msgsBean.msgtype == 211) {
            // With no title, the notice is the body text, or a fixed fallback when the body is
            // empty. With a title, the title is parsed as a PlayerClassBean. Actions 1 and 2 give
            // fixed notices and other actions give unknown content. A null parse result gives the
            // same notice as action 2.
            if (msgsBean.title == null || msgsBean.title.equals("")) {
                content = new GroupAddContent(msgsBean.msgbody != null && !msgsBean.msgbody.equals("") ? msgsBean.msgbody : "某同学进入教室");
            } else {
                PlayerClassBean playerListBean = JsonUtils.getInstance().parsePlayerClassBean(msgsBean.title);
                if (playerListBean != null) {
                    if (playerListBean.getAction() == 1) {
                        content = new GroupAddContent("开始播放");
                    } else if (playerListBean.getAction() == 2) {
                        content = new GroupAddContent("结束播放");
                    } else {
                        content = new UnknownMessageContent();
                    }
                } else {
                    content = new GroupAddContent("结束播放");

                }
            }
        } else {
            content = new UnknownMessageContent();
        }
        msgtype = msgsBean.msgtype;
        Log.i("TAG", "msgsBean.title " + msgsBean.title);
        // The raw title is kept as sourceName and also passed to fillSenderInfo.
        if (msgsBean.title != null) {
            content.sourceName = msgsBean.title;
            content.fillSenderInfo(msgsBean.title);
        }
        content.sendCorpId = msgsBean.sendcorpid;
        content.sendSubId = msgsBean.sendsubid;
        // Receive ids are taken from the sender ids, not from recvcorpid or recvsubid.
        content.receiveCorpId = msgsBean.sendcorpid;
        content.receiveSubId = msgsBean.sendsubid;
        messageId = msgsBean.chatid;
        sender = msgsBean.sendid;
        serverTime = msgsBean.sendtime;
        // videochattype is stored as its decimal string, for example 0 becomes "0".
        content.extra = String.valueOf(msgsBean.videochattype);
        content.remark = msgsBean.msgbody;

        // sendflag 0 and 1 both map to Sending, 2 to Sent and 3 to Send_Failure. Any other value,
        // including negatives, maps to Readed.
        if (msgsBean.sendflag == 0) {
            status = MessageStatus.Sending;
        } else if (msgsBean.sendflag == 1) {
            status = MessageStatus.Sending;
        } else if (msgsBean.sendflag == 2) {
            status = MessageStatus.Sent;
        } else if (msgsBean.sendflag == 3) {
            status = MessageStatus.Send_Failure;
        } else {
            status = MessageStatus.Readed;
        }
    }

    /**
     * Uses the same content rules as the MMessage constructor without the recall check, reading
     * from msgsBean.data, which must be non-null. The conversation target comes from peerid and
     * sender is the sending sub id. pushName is copied from the payload, and extra is left unset.
     */
    public Message(MSendMessage msgsBean, String peerid) {
        CommonMessage data = msgsBean.data;
        Conversation.ConversationType type = Conversation.ConversationType.type(msgsBean.gtype);
        conversation = new Conversation(type, peerid, data.sendcorpid, data.sendsubid);
        direction = MessageDirection.Receive;
        if (msgsBean.msgType == 1) {
            content = new TextMessageContent(data.content);
        } else if (msgsBean.gtype == 10) {
            content = new TextMessageContent(data.content);
        } else if (msgsBean.msgType == 211) {
            if (data.title == null || data.title.equals("")) {
                content = new GroupAddContent((data.content != null && !data.content.equals("")) ? data.content : "某同学进入教室");
            } else {
                PlayerClassBean playerListBean = JsonUtils.getInstance().parsePlayerClassBean(data.title);
                if (playerListBean != null) {
                    if (playerListBean.getAction() == 1) {
                        content = new GroupAddContent("开始播放");
                    } else if (playerListBean.getAction() == 2) {
                        content = new GroupAddContent("结束播放");
                    } else {
                        content = new UnknownMessageContent();
                    }
                } else {
                    content = new GroupAddContent("结束播放");

                }
            }
        } else {
            content = new UnknownMessageContent();
        }
        msgtype = msgsBean.msgType;
        Log.i("TAG", "msgsBean.title " + data.title);
        if (data.title != null) {
            content.sourceName = data.title;
            content.fillSenderInfo(data.title);
        }
        content.sendCorpId = data.sendcorpid;
        content.sendSubId = data.sendsubid;
        content.receiveCorpId = data.sendcorpid;
        content.receiveSubId = data.sendsubid;
        messageId = data.msgid;
        sender = data.sendsubid;
        serverTime = data.sendtime;
        content.remark = data.content;
        pushName = data.pushName;
        if (data.sendflag == 0) {
            status = MessageStatus.Sending;
        } else if (data.sendflag == 1) {
            status = MessageStatus.Sending;
        } else if (data.sendflag == 2) {
            status = MessageStatus.Sent;
        } else if (data.sendflag == 3) {
            status = MessageStatus.Send_Failure;
        } else {
            status = MessageStatus.Readed;
        }
    }

    /**
     * Takes the text before the first "times", strips spaces, "oncenum", equals signs and commas,
     * and parses what remains. For example, "oncenum=3,times=5" splits into "oncenum=3," and "=5",
     * leaving "3", so the result is 3. Returns 0 when parameter is null, lacks "times", or leaves
     * nothing parseable.
     */
    public int getOncenum(){
        if(parameter!=null &&parameter.contains("times")){
            String[] numTime = parameter.split("times");
            try {
                String num = numTime[0];
                if(num!=null && !num.equals("")){
                    num = num.replace(" ", "")
                            .replace("oncenum", "")
                            .replace("=", "")
                            .replace(",", "");
                }
                if (num!= null && !num.equals("")) {
                    // Leftover non-digits throw NumberFormatException, and the catch below turns
                    // that into the 0 result.
                    return Integer.valueOf(num);
                }
            }catch(Throwable e){

            }
        }
        return 0;
    }

}
