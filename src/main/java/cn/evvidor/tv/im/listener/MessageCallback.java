package cn.evvidor.tv.im.listener;

import cn.evvidor.tv.entity.im.Message;

/**
 * ImMessageManager only calls onMessageTimed, on the main thread, passing the message's
 * serverTime. The status and progress methods default to no-ops.
 */
public interface MessageCallback {

    /**
     * 消息成功发送到网络
     *
     * @param msg 消息
     */
    void onMessageSent(Message msg);

    default void onMessageStatus(Message msg,String status) {
    }

    /**
     * 消息送达
     *
     * @param msg        消息
     * @param deliverCnt 已到达数量
     */
    void  onMessageAck(Message msg, int deliverCnt);



    /**
     * 消息上传进度
     *
     * @param msg 消息
     * @param completed 完成数
     * @param total 总数
     */
    default void onMessageProgress(Message msg, long completed, long total) {
    }

    /**
     * 消息发送事件回调
     */
    void onMessageTimed(Message msg, long time);
}
