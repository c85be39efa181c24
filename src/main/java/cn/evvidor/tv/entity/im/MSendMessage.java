package cn.evvidor.tv.entity.im;

/**
 * Incoming envelope: msgType, group type gtype, and the CommonMessage payload.
 */
public class MSendMessage {
    public int msgType;
    public int gtype = 0; //1 discussionGroup教室 、10推送、3multicast团体 、20chatRoom班级、0 peerToPeer一对一
    public CommonMessage data;



}
