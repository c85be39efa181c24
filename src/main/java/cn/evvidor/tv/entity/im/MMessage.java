/*
 * Flat record of a stored chat message, ordered by sendtime. It is created empty or from a
 * received MSendMessage, and Message converts it into the display model.
 */
package cn.evvidor.tv.entity.im;

import cn.evvidor.tv.config.AppConfig;

/**
 * Sorts by sendtime ascending. When sendtimes are equal, this returns 0.
 */
public class MMessage  implements Comparable<MMessage> {

    public long sendtime;
    public int msgtype;

    public String chatid;
    public String sendid;
    public String recvid;
    public String peerid;

    public String recvcorpid;
    public String recvsubid;

    public int sendflag;           //0-正在发送;1:发送失败排队中；2:完成发送

    public int mimeid;
    public String msgbody;

    public String title;
    public String fid;
    public int wordcount;//文字数
    public String sendcorpid;
    public String sendsubid;

    public int duration;//录音时长（秒）

    public int videochattype;
    public int recall; //1：这条内容被撤回了
    public int gtype;
    @Override
    public int compareTo(MMessage o) {
        if (this.sendtime > o.sendtime) {
            return 1;
        }
        return this.sendtime == o.sendtime ? 0 : -1;
    }
    /**
     * Acts only when gtype is 1 and peerid is non-empty: then both sendid and recvid are
     * overwritten with peerid. Otherwise nothing changes.
     */
    public void addPeerid(){
        if (gtype == 1) {
            if (peerid != null && !peerid.equals("")) {
                sendid = peerid;
                recvid = peerid;
            }
        }
    }

    public MMessage() {
    }

    /**
     * Copies from contentbean.data, and every field keeps its default if contentbean or its data
     * is null. The chatid parameter becomes sendid, while the payload msgid becomes this.chatid.
     * recvid is the current AppConfig user, sendflag is fixed at 2, and the receiving corp and sub
     * ids repeat the sender's.
     */
    public MMessage(MSendMessage contentbean,String chatid,String profile) {
        if (contentbean != null && contentbean.data != null) {
            sendtime = contentbean.data.sendtime;
            this.chatid = contentbean.data.msgid;
            sendid = chatid;
            recvid = String.valueOf(AppConfig.userId);
            msgtype = contentbean.msgType;
            msgbody = contentbean.data.content;
            title = contentbean.data.title;
            sendflag = 2;
            peerid = profile;
            sendcorpid = contentbean.data.sendcorpid;
            sendsubid = contentbean.data.sendsubid;
            recvcorpid = contentbean.data.sendcorpid;
            recvsubid = contentbean.data.sendsubid;
            gtype = contentbean.gtype;
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
