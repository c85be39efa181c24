/*
 * Carries three URL strings, for the media list, the channel list and the column list, through
 * plain getters and setters; CommonListViewBuilder.setListUrls copies all three. Being
 * Serializable, it can be stored in an Intent extra or Bundle.
 */
package cn.evvidor.tv.components.list;

import java.io.Serializable;

public class CommonListData implements Serializable {
    private String mediaListIntUrl;
    private String channelListIntUrl;
    private String columnListIntUrl;

    public String getMediaListIntUrl() {
        return mediaListIntUrl;
    }

    public void setMediaListIntUrl(String mediaListIntUrl) {
        this.mediaListIntUrl = mediaListIntUrl;
    }

    public String getChannelListIntUrl() {
        return channelListIntUrl;
    }

    public void setChannelListIntUrl(String channelListIntUrl) {
        this.channelListIntUrl = channelListIntUrl;
    }

    public String getColumnListIntUrl() {
        return columnListIntUrl;
    }

    public void setColumnListIntUrl(String columnListIntUrl) {
        this.columnListIntUrl = columnListIntUrl;
    }

}
