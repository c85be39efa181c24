package cn.evvidor.tv.components.list;

/**
 * 列表请求参数
 */
public class ListParams {
    public String url;
    public String packageId;
    public String channelId;
    public String columnId;
    /**
     * Page numbering starts at 1, not 0.
     */
    public int pageNum = 1;

    public ListParams(String url, String packageId, String channelId, String columnId) {
        this.url = url;
        this.packageId = packageId;
        this.channelId = channelId;
        this.columnId = columnId;
    }
}
