/*
 * Serializable event value holding a login flag and an optional message.
 */
package cn.evvidor.tv.entity.livebean;

import java.io.Serializable;

public class UserStateEvent implements Serializable {
    private boolean isLogined;

    public UserStateEvent(boolean isLogined){
        this.isLogined = isLogined;
    }

    public UserStateEvent(boolean isLogined,String msg){
        this.isLogined = isLogined;
        this.msg=msg;
    }

    public boolean isLogined() {
        return isLogined;
    }

    public void setLogined(boolean logined) {
        isLogined = logined;
    }
    /**
     * Null unless the two-argument constructor or setMsg supplied it.
     */
    private String msg;
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
