/*
 * Serves as the base for notification-style content, which produces display text through
 * buildDisplayText and carries a self flag. The flag is parcelled as one byte after all base
 * fields.
 */
package cn.evvidor.tv.im.notification;

import android.os.Parcel;

import cn.evvidor.tv.entity.im.Message;

public abstract class NotificationMessageContent extends MessageContent {
    public boolean self;

    public abstract String buildDisplayText(Message message);


    @Override
    public String getDisplayText(Message message) {
        return buildDisplayText(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // One byte follows the base fields; on reading, any nonzero byte gives true.
        dest.writeByte(this.self ? (byte) 1 : (byte) 0);
    }

    public NotificationMessageContent() {
    }

    protected NotificationMessageContent(Parcel in) {
        super(in);
        this.self = in.readByte() != 0;
    }

}
