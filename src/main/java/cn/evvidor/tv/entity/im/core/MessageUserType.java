/*
 * Integer codes for a message's origin: network, user, or local only.
 */
package cn.evvidor.tv.entity.im.core;

public interface MessageUserType {
    //表示消息是网络发送过来的
    int userType_network = 0;
    //表示消息是用户发送的
    int userType_user = 1;
    //表示消息只在本地
    int userType_local = 100;
}
