/*
 * Gives response entities a media id and an empty-data flag. Both are protected, so subclass
 * constructors assign them directly.
 */
package cn.evvidor.tv.entity;

import cn.evvidor.core.common.data.IntentParamData;

import java.io.Serializable;

/**
 * 请求到数据时携带mediaid的实体基类
 */

public class DetailMediaidBas implements Serializable {
    protected String mediaid;
    protected boolean dataIsNull;
    public String getMediaid() {
        return mediaid;
    }

    public void setMediaid(String mediaid) {
        this.mediaid = mediaid;
    }

    public boolean isDataIsNull() {
        return dataIsNull;
    }

    public void setDataIsNull(boolean dataIsNull) {
        this.dataIsNull = dataIsNull;
    }

    /**
     * Sets both inherited values in a single call.
     */
    public void setMediaidData(String mediaid,boolean isDataNull) {
        this.mediaid = mediaid;
        this.dataIsNull = isDataNull;
    }

    /**
     * Returns true when the response does not match the requested detail: the intent is null, the
     * id on either side is null, or the ids differ. Only two equal non-null ids return false.
     */
    public boolean isNoThisDetail(IntentParamData intentParamData) {
        if (intentParamData == null || intentParamData.getMediaid() == null
                || mediaid == null || !intentParamData.getMediaid().equals(mediaid)) {
            return true;
        }
        return false;
    }

}
