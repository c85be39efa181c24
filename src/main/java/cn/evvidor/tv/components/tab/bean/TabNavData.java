package cn.evvidor.tv.components.tab.bean;

import java.io.Serializable;

/**
 * 导航栏中的一个标签
 */
public class TabNavData implements Serializable {

    private String title;
    private CommenEventData events;
    //是否显示图标
    private boolean iconEnabled;
    private TabNavIconData icon;
    //是否默认选中
    private boolean isDefault;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CommenEventData getEvents() {
        return events;
    }

    public void setEvents(CommenEventData events) {
        this.events = events;
    }

    public boolean isIconEnabled() {
        return iconEnabled;
    }

    public void setIconEnabled(boolean iconEnabled) {
        this.iconEnabled = iconEnabled;
    }

    public TabNavIconData getIcon() {
        return icon;
    }

    public void setIcon(TabNavIconData icon) {
        this.icon = icon;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
