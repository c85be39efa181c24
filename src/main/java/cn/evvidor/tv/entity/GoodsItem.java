package cn.evvidor.tv.entity;

import java.io.Serializable;

/**
 * 商品来源配置：source 为来源编号，sourceNew 为 "2" 时为新来源
 */
public class GoodsItem implements Serializable {
    private String source;
    private String sourceNew;
    private String goodsname;
    private String goodsimg;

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

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getGoodsimg() {
        return goodsimg;
    }

    public void setGoodsimg(String goodsimg) {
        this.goodsimg = goodsimg;
    }
}
