/*
 * Plain holder for the top bar's display switches (time, setting, logo, search and rolling
 * message) plus a free text and a count, each reached through a getter and setter pair with no
 * checks or conversion.
 */
package cn.evvidor.tv.components.top.bean;

public class TvTopStyleConfig {
    /**
     * Fields left unset keep the Java defaults: false for every switch, null for text and 0 for
     * count, so a config built with no setters turns every option off.
     */
    private boolean showTime;
    private boolean showSetting;
    private boolean showLogo;
    private boolean showSearch;
    private boolean showMsg;

    private String text;
    private int count;

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public boolean isShowSetting() {
        return showSetting;
    }

    public void setShowSetting(boolean showSetting) {
        this.showSetting = showSetting;
    }

    public boolean isShowLogo() {
        return showLogo;
    }

    public void setShowLogo(boolean showLogo) {
        this.showLogo = showLogo;
    }

    public boolean isShowSearch() {
        return showSearch;
    }

    public void setShowSearch(boolean showSearch) {
        this.showSearch = showSearch;
    }

    public boolean isShowMsg() {
        return showMsg;
    }

    public void setShowMsg(boolean showMsg) {
        this.showMsg = showMsg;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
