package cn.evvidor.entry;

import java.io.Serializable;
import java.util.List;

/**
 * 已购直播间分页：{contents:[...]}。
 */
public class VodRoomBeanPage<T> implements Serializable {
    private List<T> contents;

    public List<T> getContents() {
        return contents;
    }

    public void setContents(List<T> contents) {
        this.contents = contents;
    }
}
