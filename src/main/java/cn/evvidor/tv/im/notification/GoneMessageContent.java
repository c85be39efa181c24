/*
 * Wraps a message payload that is stored and carried unchanged, under content type 9 with a
 * persist flag, and shows a placeholder text naming the payload's content type. Both accessor
 * pairs read and write the same single field, and parcelling appends that payload after the base
 * content fields.
 */
package cn.evvidor.tv.im.notification;

import android.os.Parcel;

import cn.evvidor.tv.entity.im.Message;
import cn.evvidor.tv.entity.im.core.ContentTag;
import cn.evvidor.tv.entity.im.core.MessagePayload;
import cn.evvidor.tv.entity.im.core.PersistFlag;
import cn.evvidor.tv.im.message.UnknownMessageContent;

@ContentTag(type = 9, flag = PersistFlag.Persist)

public class GoneMessageContent extends MessageContent {
    /**
     * The only state added to the base class, and it may be null until a setter runs; getPayload
     * and getPayloadField return the same object.
     */
    private MessagePayload payload;

    public MessagePayload getPayloadField() {
        return payload;
    }

    public void setPayloadField(MessagePayload payload) {
        this.payload = payload;
    }

    public GoneMessageContent() {

    }

    @Override
    public MessagePayload getPayload() {
        return payload;
    }

    @Override
    public void setPayload(MessagePayload payload) {
        this.payload = payload;
    }

    @Override
    public String getDisplayText(Message message) {
        // With a payload whose contentType is 42 this yields "未知类型消息(42)", and with no payload the
        // parentheses are left empty.
        return "未知类型消息(" + (payload != null ? payload.contentType : "") + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Must stay after the base fields, because the Parcel constructor reads super fields first
        // and then this payload.
        dest.writeParcelable(this.payload, flags);
    }

    protected GoneMessageContent(Parcel in) {
        super(in);
        // The MessagePayload class loader is passed so the nested Parcelable can be rebuilt; the
        // read order mirrors writeToParcel.
        this.payload = in.readParcelable(MessagePayload.class.getClassLoader());
    }

    public static final Creator<GoneMessageContent> CREATOR = new Creator<GoneMessageContent>() {
        @Override
        public GoneMessageContent createFromParcel(Parcel source) {
            return new GoneMessageContent(source);
        }

        @Override
        public GoneMessageContent[] newArray(int size) {
            return new GoneMessageContent[size];
        }
    };
}
