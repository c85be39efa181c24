package cn.evvidor.tv.components.list;

import java.io.Serializable;

/**
 * 频道菜单中的一项
 */
public class ListChannelDataEntity implements Serializable {

    private String channelid;
    private String name;

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
