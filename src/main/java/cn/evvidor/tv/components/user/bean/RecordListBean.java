/*
 * Same shape as the detail list holder, but its videoCollectList carries RecordBean items.
 * localFlag and the list are stored and returned as given, without checks.
 */
package cn.evvidor.tv.components.user.bean;

import java.util.List;

public class RecordListBean extends ListBean {
    private String localFlag;


    private List<RecordBean> videoCollectList;

    public String getLocalFlag() {
        return localFlag;
    }

    public void setLocalFlag(String localFlag) {
        this.localFlag = localFlag;
    }

    public List<RecordBean> getVideoCollectList() {
        return videoCollectList;
    }

    public void setVideoCollectList(List<RecordBean> videoCollectList) {
        this.videoCollectList = videoCollectList;
    }
}
