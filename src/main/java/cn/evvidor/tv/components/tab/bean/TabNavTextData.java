/*
 * Mutable holder for one tab navigation entry: a text name and three text state strings, an icon
 * name and three icon state strings that mirror TabNavIconData, a link string and a text size.
 * Each field is plain storage with a getter and setter and no validation, so every string may be
 * null until set.
 */
package cn.evvidor.tv.components.tab.bean;

public class TabNavTextData {
    //文案内容
    private String textName;

    /**
     * textDefault, textFocus and textSelect are stored independently of the icon fields, and
     * nothing here keeps the two groups in step.
     */
    private String textDefault;

    private String textFocus;

    private String textSelect;

    //素材名称
    private String iconName;

    //未选中
    private String iconDefault;

    //选中
    private String iconSelect;

    //获得焦点
    private String iconFocus;

    private String linkUrl;

    /**
     * A primitive float, so an unset text size reads as 0 rather than null.
     */
    private float textSize;

    public String getTextName() {
        return textName;
    }

    public void setTextName(String textName) {
        this.textName = textName;
    }

    public String getTextDefault() {
        return textDefault;
    }

    public void setTextDefault(String textDefault) {
        this.textDefault = textDefault;
    }
    public String getTextFocus() {
        return textFocus;
    }

    public void setTextFocus(String textFocus) {
        this.textFocus = textFocus;
    }

    public String getTextSelect() {
        return textSelect;
    }

    public void setTextSelect(String textSelect) {
        this.textSelect = textSelect;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getIconDefault() {
        return iconDefault;
    }

    public void setIconDefault(String iconDefault) {
        this.iconDefault = iconDefault;
    }

    public String getIconFocus() {
        return iconFocus;
    }

    public void setIconFocus(String iconFocus) {
        this.iconFocus = iconFocus;
    }

    public String getIconSelect() {
        return iconSelect;
    }

    public void setIconSelect(String iconSelect) {
        this.iconSelect = iconSelect;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
