package cn.evvidor.tv.entity;

import java.io.Serializable;

/**
 * 播放记录/收藏记录（video_play_record、video_collections_record 表的列）。
 * duration、currentPos 为毫秒，stt 为保存时间。
 */
public class VideoRecord implements Serializable {
    public String vid;
    public String vname;
    public String displayName;
    public String posterImage;
    public String posterImageOther;
    public long duration;
    public long currentPos;
    public int totalNums;
    public int currentPlayNum;
    public int epgId;
    public String videoType;
    public long sid;
    public String sname;
    public String videopoint;
    public String storyPlot;
    public String action;
    public int childType;
    public String period;
    public String no;
    public long stt;
    public boolean isSome;

    public String getVid() {
        return vid;
    }

    public long getDuration() {
        return duration;
    }

    public long getCurrentPos() {
        return currentPos;
    }

    public int getTotalNums() {
        return totalNums;
    }

    public int getCurrentPlayNum() {
        return currentPlayNum;
    }

    public int getChildType() {
        return childType;
    }

    public String getPeriod() {
        return period;
    }
}
