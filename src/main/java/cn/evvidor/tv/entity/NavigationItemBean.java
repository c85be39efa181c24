package cn.evvidor.tv.entity;

import java.io.Serializable;

/**
 * 首页导航标签
 */
public class NavigationItemBean implements Serializable {
    private String name;
    private String pageId;
    private String imageParams;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getImageParams() {
        return imageParams;
    }

    public void setImageParams(String imageParams) {
        this.imageParams = imageParams;
    }
}
