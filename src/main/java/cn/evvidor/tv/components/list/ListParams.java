package cn.evvidor.tv.components.list;

/**
 * 列表请求参数
 */
public class ListParams {
    public String url;
    public String packageId;
    public String categoryId;
    public String type;
    /**
     * Page numbering starts at 1, not 0.
     */
    public int pageNum = 1;

    public ListParams(String url, String packageId, String categoryId, String type) {
        this.url = url;
        this.packageId = packageId;
        this.categoryId = categoryId;
        this.type = type;
    }
}
