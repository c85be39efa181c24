package cn.evvidor.tv.entity;

import java.io.Serializable;

/**
 * 详情页封面
 */
public class DetailCoversBean implements Serializable {
    private String viewurl;

    public String getViewurl() {
        return viewurl;
    }

    public void setViewurl(String viewurl) {
        this.viewurl = viewurl;
    }
}
