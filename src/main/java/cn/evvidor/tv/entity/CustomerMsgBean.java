package cn.evvidor.tv.entity;

import java.io.Serializable;

/**
 * 客服会话的一条消息，cmts 为消息时间戳（轮询时取最后一条的 cmts）
 */
public class CustomerMsgBean implements Serializable {
    private String chatid;
    private String content;
    private String ctime;
    private long cmts;

    public String getChatid() {
        return chatid;
    }

    public void setChatid(String chatid) {
        this.chatid = chatid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public long getCmts() {
        return cmts;
    }

    public void setCmts(long cmts) {
        this.cmts = cmts;
    }
}
