/*
 * Records a message recall (content type 80, persisted), holding the recalled text and the
 * recalled message's id. In the payload the text sits in content and the id travels as the bytes
 * of its decimal string in binaryContent, which setPayload parses back. Display text is built from
 * the self flag or from a nickname parsed out of sourceName. Parcelling appends the text and id
 * after the notification fields.
 */
package cn.evvidor.tv.im.notification;

import android.os.Parcel;
import android.util.Log;

import cn.evvidor.tv.entity.im.Message;
import cn.evvidor.tv.entity.im.core.ContentTag;
import cn.evvidor.tv.entity.im.core.MessagePayload;
import cn.evvidor.tv.entity.im.core.PersistFlag;
import cn.evvidor.tv.utils.JsonUtils;

@ContentTag(type = 80, flag = PersistFlag.Persist)
public class RecallMessageContent extends NotificationMessageContent {

    private String recallContent;
    private long recallId;


    public RecallMessageContent() {
    }

    public RecallMessageContent(String recallContent,long rid){
        this.recallContent = recallContent;
        this.recallId = rid;
    }

    @Override
    public MessagePayload getPayload() {
        MessagePayload payload = new MessagePayload();
        payload.content = recallContent;
        // For recallId 12345 binaryContent holds the bytes of "12345" in the platform default
        // charset.
        payload.binaryContent = new StringBuffer().append(recallId).toString().getBytes();
        return payload;
    }

    @Override
    public void setPayload(MessagePayload payload) {
        recallContent = payload.content;
        // Throws NumberFormatException when binaryContent is not a decimal number, and fails on a
        // null payload or null binaryContent.
        recallId = Long.parseLong(new String(payload.binaryContent));
    }

    public String getRecallContent() {
        return recallContent;
    }

    public void setRecallContent(String recallContent) {
        this.recallContent = recallContent;
    }

    public long getRecallId() {
        return recallId;
    }

    public void setRecallId(long recallId) {
        this.recallId = recallId;
    }

    @Override
    public String buildDisplayText(Message message) {
        String displayName = "";
        // Your own recalls always read "您"; other recalls take the sender's live nickname from
        // the message title, as the live room's text messages do.
        if (self) {
            //自己撤回的消息
            return String.format("%s撤回了一条消息", "您");
        } else {
            // Whatever the parser returns is placed into the format string as is.
            displayName = JsonUtils.getInstance().parseLiveNickName(sourceName);
            Log.i("TAG","displayName viewType-->"+displayName);
        }
        return String.format("%s撤回了一条消息", displayName);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor: notification fields first, then text,
        // then id.
        super.writeToParcel(dest, flags);
        dest.writeString(this.recallContent);
        dest.writeLong(this.recallId);
    }

    protected RecallMessageContent(Parcel in) {
        super(in);
        this.recallContent = in.readString();
        this.recallId = in.readLong();
    }

    public static final Creator<RecallMessageContent> CREATOR = new Creator<RecallMessageContent>() {
        @Override
        public RecallMessageContent createFromParcel(Parcel source) {
            return new RecallMessageContent(source);
        }

        @Override
        public RecallMessageContent[] newArray(int size) {
            return new RecallMessageContent[size];
        }
    };

}
