package cn.evvidor.tv.entity;

import java.io.Serializable;

/**
 * 快捷评论词
 */
public class KeyCikusBean implements Serializable {
    private String content;

    public KeyCikusBean() {
    }

    public KeyCikusBean(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
