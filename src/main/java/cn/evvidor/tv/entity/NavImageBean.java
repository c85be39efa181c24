/*
 * A serializable holder for three icon strings of a navigation entry, one each for the default,
 * selected and focused states, with plain accessors only.
 */
package cn.evvidor.tv.entity;

import java.io.Serializable;

public class NavImageBean implements Serializable {
    private String iconDefault;
    private String iconSelect;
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
