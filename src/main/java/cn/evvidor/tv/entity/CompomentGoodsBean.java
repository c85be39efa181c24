package cn.evvidor.tv.entity;

import java.io.Serializable;

/**
 * 组件扩展中的商品
 */
public class CompomentGoodsBean implements Serializable {
    private String img;
    private String price;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
