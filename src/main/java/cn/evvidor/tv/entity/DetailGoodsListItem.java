package cn.evvidor.tv.entity;

import java.io.Serializable;

/**
 * 详情页商品：compType 101 为标题行（typeName/dataSize），102 为商品
 */
public class DetailGoodsListItem implements Serializable {
    private int compType;
    private int dataSize;
    private String typeName;
    private String mediaid;
    private String goods_id;
    private String goodsno;
    private String goods_name;
    private String goods_price;
    private String market_price;
    private String imgurl_150;
    private String imgurl_720;
    private String content;
    private String source;
    private String sourceNew;
    private String sourceurl;

    public DetailGoodsListItem() {
    }

    public DetailGoodsListItem(int compType, int dataSize, String typeName) {
        this.compType = compType;
        this.dataSize = dataSize;
        this.typeName = typeName;
    }

    public int getCompType() {
        return compType;
    }

    public void setCompType(int compType) {
        this.compType = compType;
    }

    public int getDataSize() {
        return dataSize;
    }

    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getMediaid() {
        return mediaid;
    }

    public void setMediaid(String mediaid) {
        this.mediaid = mediaid;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoodsno() {
        return goodsno;
    }

    public void setGoodsno(String goodsno) {
        this.goodsno = goodsno;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getImgurl_150() {
        return imgurl_150;
    }

    public void setImgurl_150(String imgurl_150) {
        this.imgurl_150 = imgurl_150;
    }

    public String getImgurl_720() {
        return imgurl_720;
    }

    public void setImgurl_720(String imgurl_720) {
        this.imgurl_720 = imgurl_720;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceNew() {
        return sourceNew;
    }

    public void setSourceNew(String sourceNew) {
        this.sourceNew = sourceNew;
    }

    public String getSourceurl() {
        return sourceurl;
    }

    public void setSourceurl(String sourceurl) {
        this.sourceurl = sourceurl;
    }
}
