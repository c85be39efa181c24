/*
 * Message content for a group-join notice that carries one text string. It moves as a
 * MessagePayload, with the text in searchableContent and the base class's extraFlag and tags in
 * the mention fields. Through a Parcel it goes after the base class's fields. The ContentTag type
 * value is the key ViewHolderRegistry uses to pick GroupAddViewHolder.
 */
package cn.evvidor.tv.im.message;

import android.os.Parcel;

import cn.evvidor.tv.entity.im.Message;
import cn.evvidor.tv.entity.im.core.ContentTag;
import cn.evvidor.tv.entity.im.core.MessagePayload;
import cn.evvidor.tv.entity.im.core.PersistFlag;
import cn.evvidor.tv.im.notification.MessageContent;

@ContentTag(type = MessageTypes.TYPE_202, flag = PersistFlag.Persist_And_Count)
public class GroupAddContent extends MessageContent {
    private String text;

    public GroupAddContent() {
    }

    public GroupAddContent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Each call builds a new payload, and setPayload reads back the same three fields, so a
     * payload round trip keeps text, extraFlag and tags.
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
    }

    /**
     * Must read in the order writeToParcel wrote: base fields first, then the text.
     */
    protected GroupAddContent(Parcel in) {
        super(in);
        this.text = in.readString();
    }

    public static final Creator<GroupAddContent> CREATOR = new Creator<GroupAddContent>() {
        @Override
        public GroupAddContent createFromParcel(Parcel source) {
            return new GroupAddContent(source);
        }

        @Override
        public GroupAddContent[] newArray(int size) {
            return new GroupAddContent[size];
        }
    };
}
