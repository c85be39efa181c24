/*
 * Collects the goods list and content results of a recommendation request. Each setter stores its
 * result and also calls addCtripList with its matching DetailRecEnum value, so storing a result is
 * always paired with that call. retryData clears both results.
 */
package cn.evvidor.tv.entity;

public class DetailRecDataBean extends DetailCtripEntity {
    /**
     * 下面是请求推荐需要返回的数据
     */
    private DetailGoodsListData detailGoodsListData;
    private DetailContentData detailContentData;

    public void setDetailGoodsListData(DetailGoodsListData detailGoodsListData) {
        this.detailGoodsListData = detailGoodsListData;
        addCtripList(DetailRecEnum.Data_DetailGoods);
    }

    public void setDetailContentData(DetailContentData detailContentData) {
        this.detailContentData = detailContentData;
        addCtripList(DetailRecEnum.Data_DetailRecommends);
    }

    public DetailGoodsListData getDetailGoodsListData() {
        return detailGoodsListData;
    }

    public DetailContentData getDetailContentData() {
        return detailContentData;
    }

    @Override
    protected void retryData() {
        // After this, both getters return null until their setters run again.
        detailGoodsListData = null;
        detailContentData = null;
    }
}
