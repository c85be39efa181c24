package cn.evvidor.tv.entity;

import java.io.Serializable;

/**
 * 列表/搜索结果的封面
 */
public class CoversBean implements Serializable {
    private String viewurl;

    public String getViewurl() {
        return viewurl;
    }

    public void setViewurl(String viewurl) {
        this.viewurl = viewurl;
    }
}
