/*
 * Carries what a detail screen is built from: the intent parameters, a PlayerPageProvider, the
 * ifcatid and ruleid strings, a film list and a window layout. It is Serializable, so any non-null
 * field value must be serializable too, or writing the object fails.
 */
package cn.evvidor.tv.components.detail;

import cn.evvidor.core.common.data.IntentParamData;
import cn.evvidor.tv.entity.DetailFilmListBean;
import cn.evvidor.tv.ui.player.PlayerPageProvider;

import java.io.Serializable;
import java.util.List;

/**
 * 通用详情数据
 */
public class CommonDetailData implements Serializable {

    private IntentParamData paramData;
    /**
     * This is set only through the two-argument constructor, because there is no setter.
     */
    private PlayerPageProvider cibnPlayerPasson;
    private String ifcatid;
    private String ruleid;
    private List<DetailFilmListBean> filmList;
    private int windowLayout;

    public CommonDetailData() {
    }


    /**
     * windowLayout is copied from paramData only here. A later setParamData does not update it,
     * and a null paramData leaves it at 0.
     */
    public CommonDetailData(IntentParamData paramData, PlayerPageProvider cibnPlayerPasson) {
        this.paramData = paramData;
        this.cibnPlayerPasson = cibnPlayerPasson;

        if(paramData != null)
            windowLayout = paramData.getWindowLayout();
    }

    public IntentParamData getParamData() {
        return paramData;
    }

    public void setParamData(IntentParamData paramData) {
        // A missing media id becomes the literal string "null", so readers get a non-null value;
        // the passed object itself is changed.
        if(paramData != null && paramData.getMediaid() == null){
            paramData.setMediaid("null");
        }
        this.paramData = paramData;
    }

    public PlayerPageProvider getCibnPlayerPasson() {
        return cibnPlayerPasson;
    }

    public String getIfcatid() {
        return ifcatid;
    }

    public void setIfcatid(String ifcatid) {
        this.ifcatid = ifcatid;
    }

    public String getRuleid() {
        return ruleid;
    }

    public void setRuleid(String ruleid) {
        this.ruleid = ruleid;
    }

    public List<DetailFilmListBean> getFilmList() {
        return filmList;
    }

    public void setFilmList(List<DetailFilmListBean> filmList) {
        this.filmList = filmList;
    }

    public int getWindowLayout() {
        return windowLayout;
    }

    public void setWindowLayout(int windowLayout) {
        this.windowLayout = windowLayout;
    }
}
