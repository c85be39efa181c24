package cn.evvidor.core.common.data;

import java.io.Serializable;

/**
 * 页面跳转参数，放在 Bundle 的 "cloud_epg_bundle_intent_param_key" 中传递
 */
public class IntentParamData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String pageId;
    private String mediaid;
    private String subid;
    private String seriesId;
    private String packageId;
    private String channelid;
    private String columnid;
    private String mediatype;
    private String json;
    private int windowLayout;

    public IntentParamData() {
    }

    public IntentParamData(String mediaid, String subid) {
        this.mediaid = mediaid;
        this.subid = subid;
    }

    public String getPageId() {
        return pageId;
    }

    public String getMediaid() {
        return mediaid;
    }

    public void setMediaid(String mediaid) {
        this.mediaid = mediaid;
    }

    public String getSubid() {
        return subid;
    }

    public void setSubid(String subid) {
        this.subid = subid;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getColumnid() {
        return columnid;
    }

    public void setColumnid(String columnid) {
        this.columnid = columnid;
    }

    public String getMediatype() {
        return mediatype;
    }

    public void setMediatype(String mediatype) {
        this.mediatype = mediatype;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public int getWindowLayout() {
        return windowLayout;
    }
}
