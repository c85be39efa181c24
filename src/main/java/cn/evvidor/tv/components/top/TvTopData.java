package cn.evvidor.tv.components.top;

import java.io.Serializable;

/**
 * 顶部栏组件的数据：背景图、logo、滚动字幕及其间隔
 */
public class TvTopData implements Serializable {

    private String bgImage;
    private String logoImage;
    private String rollingSubtitle;
    private int rollingInterval;

    public String getBgImage() {
        return bgImage;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public String getLogoImage() {
        return logoImage;
    }

    public void setLogoImage(String logoImage) {
        this.logoImage = logoImage;
    }

    public String getRollingSubtitle() {
        return rollingSubtitle;
    }

    public void setRollingSubtitle(String rollingSubtitle) {
        this.rollingSubtitle = rollingSubtitle;
    }

    public int getRollingInterval() {
        return rollingInterval;
    }

    public void setRollingInterval(int rollingInterval) {
        this.rollingInterval = rollingInterval;
    }
}
