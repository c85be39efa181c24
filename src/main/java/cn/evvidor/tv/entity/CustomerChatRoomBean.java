/*
 * Pairs an integer chat id with a session id string for a customer chat room, and only stores the
 * two values.
 */
package cn.evvidor.tv.entity;

import java.io.Serializable;

public class CustomerChatRoomBean implements Serializable {

	private int chatid;
	private String sessid;
	
	public int getChatid() {
		return chatid;
	}
	public void setChatid(int chatid) {
		this.chatid = chatid;
	}
	public String getSessid() {
		return sessid;
	}
	public void setSessid(String sessid) {
		this.sessid = sessid;
	}
	
	
}
