package cn.evvidor.tv.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 付费价格项：oprice 原价，pprice 现价，days 天数
 */
public class PricesItem implements Serializable {
    private String priceid;
    private String oprice;
    private String pprice;
    private String name;
    private String intro;
    private List<String> tags;
    private int days;
    private int type;

    public PricesItem() {
    }

    public PricesItem(String priceid, String oprice, String pprice, String name, String intro, List<String> tags, int days, int type) {
        this.priceid = priceid;
        this.oprice = oprice;
        this.pprice = pprice;
        this.name = name;
        this.intro = intro;
        this.tags = tags;
        this.days = days;
        this.type = type;
    }

    public String getPriceid() {
        return priceid;
    }

    public void setPriceid(String priceid) {
        this.priceid = priceid;
    }

    public String getOprice() {
        return oprice;
    }

    public void setOprice(String oprice) {
        this.oprice = oprice;
    }

    public String getPprice() {
        return pprice;
    }

    public void setPprice(String pprice) {
        this.pprice = pprice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
