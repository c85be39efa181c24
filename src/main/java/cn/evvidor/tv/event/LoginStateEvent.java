package cn.evvidor.tv.event;

import cn.evvidor.tv.entity.livebean.UserStateEvent;

/**
 * 登录状态变化事件（EventBus）：登录成功发 true，退出登录发 false
 */
public class LoginStateEvent extends UserStateEvent {

    public LoginStateEvent(boolean isLogined) {
        super(isLogined);
    }

    public boolean getLoginStatus() {
        return isLogined();
    }
}
