package cn.evvidor.tv.entity.im.core;

/**
 * 消息方向（按 ordinal 写入 Parcel；value() 与 ConversationAdapter.TYPE_SEND/TYPE_RECEIVE 对应）
 */
public enum MessageDirection {
    Send(0),
    Receive(1);

    private final int value;

    MessageDirection(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
