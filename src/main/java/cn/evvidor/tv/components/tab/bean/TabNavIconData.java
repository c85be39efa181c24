/*
 * Serializable holder for three icon strings, one for each tab state marked by the field comments.
 * The getters and setters do no checking, so any field reads as null until it is set.
 */
package cn.evvidor.tv.components.tab.bean;

import java.io.Serializable;

public class TabNavIconData implements Serializable {

    //未选中
    private String iconDefault;

    //选中
    private String iconSelect;

    //获得焦点
    private String iconFocus;

    public String getIconDefault() {
        return iconDefault;
    }

    public void setIconDefault(String iconDefault) {
        this.iconDefault = iconDefault;
    }

    public String getIconSelect() {
        return iconSelect;
    }

    public void setIconSelect(String iconSelect) {
        this.iconSelect = iconSelect;
    }

    public String getIconFocus() {
        return iconFocus;
    }

    public void setIconFocus(String iconFocus) {
        this.iconFocus = iconFocus;
    }

}
