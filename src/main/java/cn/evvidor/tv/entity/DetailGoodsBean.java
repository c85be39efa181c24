/*
 * Holds one goods entry as plain fields with getters and setters, and is serializable so it can be
 * passed as a whole. The three argument-taking constructors each fill a different subset of
 * fields. Any field a constructor does not set keeps its Java default (0 or null) until a setter
 * changes it.
 */
package cn.evvidor.tv.entity;

import java.io.Serializable;

public class DetailGoodsBean implements Serializable {
    /**
     * Set by all three argument-taking constructors; the no-argument constructor leaves it at 0.
     */
    private int compType;
    private String name;
    private String priceNumber;
    private String img;/*图片的路径*/
    /**
     * No constructor sets this, so it stays 0 unless setTopMargin is called.
     */
    private int topMargin;
    private String content;
    private String priceId;
    private String name2;
    private int dataSize;

    public DetailGoodsBean(int compType, String name, String priceNumber, String img) {
        this.compType = compType;
        this.name = name;
        this.priceNumber = priceNumber;
        this.img = img;
    }

    /**
     * Same as the four-argument form plus dataSize taken from data; the other constructors leave
     * dataSize at 0.
     */
    public DetailGoodsBean(int compType, String name, String priceNumber, String img, int data) {
        this.compType = compType;
        this.name = name;
        this.priceNumber = priceNumber;
        this.img = img;
        this.dataSize = data;
    }

    /**
     * Stores the third argument in name2 rather than priceNumber, so priceNumber stays null for
     * objects built this way.
     */
    public DetailGoodsBean(int compType, String name, String name2, String img, boolean isNullData) {
        this.compType = compType;
        this.name = name;
        this.name2 = name2;
        this.img = img;
    }

    public DetailGoodsBean() {
        super();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPriceId() {
        return priceId;
    }

    public void setPriceId(String priceId) {
        this.priceId = priceId;
    }

    public String getPriceNumber() {
        return priceNumber;
    }

    public void setPriceNumber(String priceNumber) {
        this.priceNumber = priceNumber;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public int getCompType() {
        return compType;
    }

    public void setCompType(int compType) {
        this.compType = compType;
    }

    public String getName2() {
        return name2;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public int getDataSize() {
        return dataSize;
    }

    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }
}
