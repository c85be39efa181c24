package cn.evvidor.tv.entity.im.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 消息内容的序列化载体
 */
public class MessagePayload implements Parcelable {
    public int contentType;
    public String searchableContent;
    public String content;
    public byte[] binaryContent;
    public int mentionedType;
    public List<String> mentionedTargets;

    public MessagePayload() {
    }

    protected MessagePayload(Parcel in) {
        this.contentType = in.readInt();
        this.searchableContent = in.readString();
        this.content = in.readString();
        this.binaryContent = in.createByteArray();
        this.mentionedType = in.readInt();
        this.mentionedTargets = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.contentType);
        dest.writeString(this.searchableContent);
        dest.writeString(this.content);
        dest.writeByteArray(this.binaryContent);
        dest.writeInt(this.mentionedType);
        dest.writeStringList(this.mentionedTargets);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MessagePayload> CREATOR = new Creator<MessagePayload>() {
        @Override
        public MessagePayload createFromParcel(Parcel source) {
            return new MessagePayload(source);
        }

        @Override
        public MessagePayload[] newArray(int size) {
            return new MessagePayload[size];
        }
    };
}
