package cn.evvidor.tv.entity.im.core;

/**
 * 消息状态（按 ordinal 写入 Parcel）
 */
public enum MessageStatus {
    Sending,
    Sent,
    Send_Failure,
    Unsend,
    Unread,
    Readed
}
