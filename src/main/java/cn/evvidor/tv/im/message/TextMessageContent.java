/*
 * Plain text message content with an extra int noticeType that selects how TextMessageViewHolder
 * labels it. Text and the base mention fields move through MessagePayload. noticeType travels only
 * through the Parcel, after the base fields and the text.
 */
package cn.evvidor.tv.im.message;

import android.os.Parcel;

import cn.evvidor.tv.entity.im.Message;
import cn.evvidor.tv.entity.im.core.ContentTag;
import cn.evvidor.tv.entity.im.core.MessagePayload;
import cn.evvidor.tv.entity.im.core.PersistFlag;
import cn.evvidor.tv.im.notification.MessageContent;

@ContentTag(type = MessageTypes.TYPE_1, flag = PersistFlag.Persist_And_Count)
public class TextMessageContent extends MessageContent {
    private String text;
    /**
     * Defaults to 0. When the title is shown inline, TextMessageViewHolder labels value 100 as an
     * announcement, and value 1 makes it replace the shown text with a fixed notice.
     */
    private int noticeType;

    public TextMessageContent() {
    }

    public TextMessageContent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    /**
     * True for every noticeType except 100, including the default 0.
     */
    public boolean isNotAnnouncement() {
        return noticeType != 100;
    }

    /**
     * noticeType is not written to the payload, so content rebuilt through setPayload keeps
     * whatever noticeType it had, which is 0 for a new instance.
     */
    @Override
    public MessagePayload getPayload() {
        MessagePayload payload = new MessagePayload();
        payload.searchableContent = text;
        payload.mentionedType = extraFlag;
        payload.mentionedTargets = tags;
        return payload;
    }

    @Override
    public void setPayload(MessagePayload payload) {
        text = payload.searchableContent;
        extraFlag = payload.mentionedType;
        tags = payload.mentionedTargets;
    }

    @Override
    public String getDisplayText(Message message) {
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.text);
        dest.writeInt(this.noticeType);
    }

    /**
     * Reads text, then noticeType, matching writeToParcel's order after the base fields.
     */
    protected TextMessageContent(Parcel in) {
        super(in);
        this.text = in.readString();
        this.noticeType = in.readInt();
    }

    public static final Creator<TextMessageContent> CREATOR = new Creator<TextMessageContent>() {
        @Override
        public TextMessageContent createFromParcel(Parcel source) {
            return new TextMessageContent(source);
        }

        @Override
        public TextMessageContent[] newArray(int size) {
            return new TextMessageContent[size];
        }
    };
}
