/*
 * Parcelable holder for a typed message with a string payload, sender user and group ids, and a
 * few counters behind getters and setters. Only msgType, data, from_userid and from_groupid are
 * parceled. cur, chattime and oncenum return to their defaults after a round trip.
 */
package cn.evvidor.tv.entity.im;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageWhite implements Parcelable {

    public  int msgType;

    private String data ;



    private  String from_userid;

    private String from_groupid;

    private  int cur;

    private long chattime;

    private int oncenum;

    /**
     * The sender ids stay null and the counters 0 until their setters are called.
     */
    public MessageWhite(int msgType, String data) {
        this.msgType = msgType;
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor field for field;
        // adding a field means changing both.
        dest.writeInt(this.msgType);
        dest.writeString(this.data);
        dest.writeString(this.from_userid);
        dest.writeString(this.from_groupid);

    }

    protected MessageWhite(Parcel in) {
        this.msgType = in.readInt();
        this.data = in.readString();
        this.from_userid = in.readString();
        this.from_groupid = in.readString();
    }

    public static final Parcelable.Creator<MessageWhite> CREATOR = new Parcelable.Creator<MessageWhite>() {
        @Override
        public MessageWhite createFromParcel(Parcel source) {
            return new MessageWhite(source);
        }

        @Override
        public MessageWhite[] newArray(int size) {
            return new MessageWhite[size];
        }
    };

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getFrom_userid() {
        return from_userid;
    }

    public void setFrom_userid(String from_userid) {
        this.from_userid = from_userid;
    }

    public String getFrom_groupid() {
        return from_groupid;
    }

    public void setFrom_groupid(String from_groupid) {
        this.from_groupid = from_groupid;
    }

    public int getCur() {
        return cur;
    }

    public void setCur(int cur) {
        this.cur = cur;
    }

    public void setChattime(long chattime) {
        this.chattime = chattime;
    }

    public long getChattime() {
        return chattime;
    }

    public int getOncenum() {
        return oncenum;
    }

    public void setOncenum(int oncenum) {
        this.oncenum = oncenum;
    }
}
