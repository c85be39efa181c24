package cn.evvidor.tv.entity;

/**
 * 详情页异步请求的数据项：value 为 DetailCtripEntity 中的槽位下标（一次 retryData(2, ...) 请求两项）
 */
public enum DetailRecEnum {
    Data_DetailContent(0, "detailContent"),
    Data_DetailSeries(1, "detailSeries"),
    Data_DetailGoods(0, "detailGoods"),
    Data_DetailRecommends(1, "detailRecommends");

    private final int value;
    private final String name;

    DetailRecEnum(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
