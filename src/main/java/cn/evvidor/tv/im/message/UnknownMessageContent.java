/*
 * Fallback content that keeps a whole MessagePayload untouched, so a type with no dedicated class
 * can still be stored, shown and parceled. getPayload/setPayload and the ...2 accessors all read
 * and write the same single field.
 */
package cn.evvidor.tv.im.message;

import android.os.Parcel;

import cn.evvidor.tv.entity.im.Message;
import cn.evvidor.tv.entity.im.core.ContentTag;
import cn.evvidor.tv.entity.im.core.MessagePayload;
import cn.evvidor.tv.entity.im.core.PersistFlag;
import cn.evvidor.tv.im.notification.MessageContent;

@ContentTag(type = MessageTypes.TYPE_0, flag = PersistFlag.Persist)
public class UnknownMessageContent extends MessageContent {
    /**
     * Null on an instance built with the no-arg constructor until a payload is set; getDisplayText
     * handles that case.
     */
    private MessagePayload payload;

    public UnknownMessageContent() {

    }

    public MessagePayload getPayload2() {
        return payload;
    }

    public void setPayload2(MessagePayload payload) {
        this.payload = payload;
    }

    @Override
    public MessagePayload getPayload() {
        return payload;
    }

    @Override
    public void setPayload(MessagePayload payload) {
        this.payload = payload;
    }

    /**
     * Shows a fixed label followed by the payload's contentType in parentheses; for example,
     * contentType 999 gives the label with (999). With no payload the parentheses are empty.
     */
    @Override
    public String getDisplayText(Message message) {
        return "未知类型消息(" + (payload != null ? payload.contentType : "") + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.payload, flags);
    }

    /**
     * Reads the payload with MessagePayload's class loader after the base fields, mirroring
     * writeToParcel.
     */
    public UnknownMessageContent(Parcel in) {
        super(in);
        this.payload = in.readParcelable(MessagePayload.class.getClassLoader());
    }

    public static final Creator<UnknownMessageContent> CREATOR = new Creator<UnknownMessageContent>() {
        @Override
        public UnknownMessageContent createFromParcel(Parcel source) {
            return new UnknownMessageContent(source);
        }

        @Override
        public UnknownMessageContent[] newArray(int size) {
            return new UnknownMessageContent[size];
        }
    };
}
