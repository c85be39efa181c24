/*
 * Identifies a chat target by type, target id and line, and carries corpid, subid, groupid and
 * mediaid as extra routing data. Equality and hashing use only type, target and line, so
 * conversations that differ only in corpid are equal. Parcel writing and reading must keep the
 * same field order. mediaid is not written, so it comes back null after a round trip. The nested
 * enum maps numeric type codes to conversation types.
 */
package cn.evvidor.tv.entity.im;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import cn.evvidor.tv.config.AppConfig;

import java.io.Serializable;

public class Conversation  implements Parcelable {
    public ConversationType type;
    public String target;
    public int line;
    public String corpid;
    public String subid;
    public String groupid;
    public Object object;
    public String mediaid;

    /**
     * corpid and subid come from the current AppConfig device number and tid (appKey), not from the
     * arguments.
     */
    public Conversation(ConversationType type, String target, int line, String mediaid) {
        this.type = type;
        this.target = target;
        this.line = line;
        this.mediaid = mediaid;
        this.corpid = String.valueOf(AppConfig.deviceNo);
        this.subid = AppConfig.appKey;
    }

    /**
     * Leaves mediaid and groupid null and line at 0.
     */
    public Conversation(ConversationType type, String target, String corpid, String subid) {
        this.type = type;
        this.target = target;
        this.line = 0;
        this.corpid = corpid;
        this.subid = subid;
    }

    /**
     * Same as the four-argument form, but also stores masterid in mediaid.
     */
    public Conversation(ConversationType type, String target, String corpid, String subid, String masterid) {
        this.type = type;
        this.target = target;
        this.line = 0;
        this.corpid = corpid;
        this.subid = subid;
        this.mediaid = masterid;
    }


    public void setTarget(String target) {
        this.target = target;
    }

    @Override
    public boolean equals(Object o) {
        // Type is compared by identity and target with equals, so a null target on this side
        // throws NullPointerException. Objects of other classes fall back to identity comparison.
        if (o instanceof Conversation){
            Conversation c = (Conversation) o;
            return this.type == c.type && this.target.equals(c.target) && this.line == c.line;
        } else {
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal conversations get equal
        // hashes.
        return hashCode(type, target, line);
    }

    /**
     * Null-tolerant equality helper, also used by UiMessage: two nulls are equal, and a null never
     * equals a non-null.
     */
    public static boolean equals(Object a, Object b) {
        return a == b || a != null && a.equals(b);
    }

    /**
     * Starts from 1 and folds each value as result = 31 * result + hash, counting a null value as
     * 0; for example, a single value with hash 5 gives 31 * 1 + 5 = 36. A null array yields 0.
     */
    public static int hashCode(Object... values) {
        if (values == null) {
            return 0;
        }
        int result = 1;
        for (Object value : values) {
            result = 31 * result + (value == null ? 0 : value.hashCode());
        }
        return result;
    }


    public enum ConversationType {
        /**
         * The codes are not consecutive, so each constant keeps its code in value. Parceling
         * stores ordinal() instead, which changes if the constants are reordered.
         */
        Single(0), Group(1), ChatRoom(20), Channel(3), Live(10);
        private int value;

        ConversationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Maps a numeric code to its type. An unknown code is logged and falls back to Single, so
         * 2 returns Single.
         */
        public static ConversationType type(int type) {
            switch (type) {
                case 0:
                    return ConversationType.Single;
                case 1:
                    return ConversationType.Group;
                case 3:
                    return ConversationType.Channel;
                case 20:
                    return ConversationType.ChatRoom;
                case 10:
                    return ConversationType.Live;
                default:
                    Log.e("54007", "Conversation type " + type + " is invalid");
            }
            return ConversationType.Single;
        }


    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the ordinal, or -1 for a null type; the read side turns -1 back into null.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeString(this.target);
        dest.writeInt(this.line);
        dest.writeString(this.corpid);
        dest.writeString(this.subid);
        dest.writeString(this.groupid);
        // object must be Serializable or null, otherwise the cast throws ClassCastException.
        dest.writeSerializable((Serializable) this.object);
    }

    protected Conversation(Parcel in) {
        int tmpType = in.readInt();
        // values()[tmpType] assumes the writer stored a valid ordinal; any other value throws
        // ArrayIndexOutOfBoundsException.
        this.type = tmpType == -1 ? null : ConversationType.values()[tmpType];
        this.target = in.readString();
        this.line = in.readInt();
        this.corpid = in.readString();
        this.subid = in.readString();
        this.groupid = in.readString();
        this.object = in.readSerializable();
    }

    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel source) {
            return new Conversation(source);
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };
}
