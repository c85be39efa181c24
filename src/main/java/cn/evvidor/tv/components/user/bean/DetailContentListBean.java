/*
 * Holds a list of DetailContentBean under videoCollectList plus a localFlag string, on top of what
 * ListBean holds. Its accessors store and return the values exactly as given, with no checks.
 */
package cn.evvidor.tv.components.user.bean;

import cn.evvidor.tv.entity.DetailContentBean;

import java.util.List;

public class DetailContentListBean extends ListBean {

    private String localFlag;


    private List<DetailContentBean> videoCollectList;

    public String getLocalFlag() {
        return localFlag;
    }

    public void setLocalFlag(String localFlag) {
        this.localFlag = localFlag;
    }

    public List<DetailContentBean> getVideoCollectList() {
        return videoCollectList;
    }

    public void setVideoCollectList(List<DetailContentBean> videoCollectList) {
        this.videoCollectList = videoCollectList;
    }


}
