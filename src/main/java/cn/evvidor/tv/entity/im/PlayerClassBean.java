package cn.evvidor.tv.entity.im;

import java.io.Serializable;

/**
 * 播放控制消息：action 1 开始，2 结束
 */
public class PlayerClassBean implements Serializable {
    private int action;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
