package cn.evvidor.tv.entity;

import java.io.Serializable;

/**
 * 视频扩展信息，duration 为时长文本
 */
public class DetailVideosExtBean implements Serializable {
    private String duration;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
