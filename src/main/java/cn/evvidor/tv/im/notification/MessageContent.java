/*
 * Serves as the parcelable base for message content: subclasses turn their own fields into a
 * MessagePayload and back, and build the display text. The content type and persist flag are read
 * at runtime from the ContentTag annotation on the concrete subclass. Shared sender, receiver and
 * corp fields are written to a Parcel in a fixed order that every subclass constructor must read
 * back before its own fields. Corp and sub ids fall back to the session token when they are empty.
 */
package cn.evvidor.tv.im.notification;

import android.os.Parcel;
import android.os.Parcelable;

import cn.evvidor.tv.config.AppConfig;
import cn.evvidor.tv.entity.im.CommonMessage;
import cn.evvidor.tv.entity.im.Message;
import cn.evvidor.tv.entity.im.TitleInfo;
import cn.evvidor.tv.entity.im.core.ContentTag;
import cn.evvidor.tv.entity.im.core.MessagePayload;
import cn.evvidor.tv.entity.im.core.PersistFlag;
import cn.evvidor.tv.utils.JsonUtils;

import java.util.List;

public abstract class MessageContent implements Parcelable {


    public List<String> tags;

    public int extraFlag;

    public String title;

    public String sendName;

    public String sendSubId;


    public String receiveSubId;
    public String sendCorpId;

    public String receiveCorpId;


    public String sourceName;
    public String corpId;
    public String subId;
    public String remark;
    public String extra;

    /**
     * Reads the annotation of the runtime class, so GoneMessageContent reports 9 and
     * RecallMessageContent 80; a subclass without ContentTag gets -1.
     */
    public final int getContentType() {
        ContentTag contentTag = this.getClass().getAnnotation(ContentTag.class);
        if (contentTag != null) {
            return contentTag.type();
        }
        return -1;
    }


    /**
     * An unannotated subclass is treated as not persisted.
     */
    public final PersistFlag getPersistFlag() {
        ContentTag contentTag = this.getClass().getAnnotation(ContentTag.class);
        if (contentTag != null) {
            return contentTag.flag();
        }
        return PersistFlag.No_Persist;
    }

    /**
     * Subclasses must keep setPayload and getPayload inverse to each other so content survives a
     * round trip through MessagePayload.
     */
    public abstract void setPayload(MessagePayload payload);

    public abstract MessagePayload getPayload();

    public abstract String getDisplayText(Message message);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format: the protected Parcel constructor reads the same
        // fields in the same sequence, and subclasses append their fields afterwards, so
        // reordering or inserting here breaks every subclass.
        dest.writeInt(this.extraFlag);
        dest.writeStringList(this.tags);
        dest.writeString(this.title);
        dest.writeString(this.sendName);
        dest.writeString(this.sendSubId);
        dest.writeString(this.receiveSubId);
        dest.writeString(this.sendCorpId);
        dest.writeString(this.receiveCorpId);
        dest.writeString(this.sourceName);
        dest.writeString(this.corpId);
        dest.writeString(this.subId);
        dest.writeString(this.remark);
    }

    public MessageContent() {
    }

    protected MessageContent(Parcel in) {
        this.extraFlag = in.readInt();
        // On Android a null list written by writeStringList comes back as null here, not as an
        // empty list.
        this.tags = in.createStringArrayList();
        this.title = in.readString();
        this.sendName = in.readString();
        this.sendSubId = in.readString();
        this.receiveSubId = in.readString();
        this.sendCorpId = in.readString();
        this.receiveCorpId = in.readString();
        this.sourceName = in.readString();
        this.corpId = in.readString();
        this.subId = in.readString();
        this.remark = in.readString();
    }

    /**
     * Takes corp and sub ids from parsed title JSON when parsing succeeds; if the title is null
     * the current values are kept, and any id still null or empty afterwards is set to
     * AppConfig.sessionToken as a string.
     */
    public void fillSenderInfo(String titleInfo){
        if (titleInfo != null){
            TitleInfo info = JsonUtils.getInstance().parseTitleInfo(titleInfo);
            if (info != null) {
                this.corpId = info.getCorpid();
                this.subId = info.getSubid();
            }
        }
        if (corpId == null || corpId.equals("")){
            this.corpId = String.valueOf(AppConfig.sessionToken);
        }
        if (subId == null || subId.equals("")){
            this.subId = String.valueOf(AppConfig.sessionToken);
        }
    }

    /**
     * Lazily fills the field as well as returning it, so reading corpId can change the object.
     */
    public String getCorpId(){
        if (corpId == null || corpId.equals("")){
            this.corpId = String.valueOf(AppConfig.sessionToken);
        }
        return this.corpId;
    }

    /**
     * Both branches copy the message's sender ids: for a message sent by the user they go into the
     * send fields, otherwise into the receive fields.
     */
    public void setSourceInfo(boolean self, CommonMessage m) {
        if (self) {
            this.sendCorpId = m.sendcorpid;
            this.sendSubId = m.sendsubid;
        } else {
            this.receiveCorpId = m.sendcorpid;
            this.receiveSubId = m.sendsubid;
        }
    }
}
