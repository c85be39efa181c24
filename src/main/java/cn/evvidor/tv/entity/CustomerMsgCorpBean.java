package cn.evvidor.tv.entity;

import java.io.Serializable;

/**
 * 客服会话双方：商家名称/头像与用户名称/头像
 */
public class CustomerMsgCorpBean implements Serializable {
    private String cname;
    private String uname;
    private String cimg;
    private String uimg;

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getCimg() {
        return cimg;
    }

    public void setCimg(String cimg) {
        this.cimg = cimg;
    }

    public String getUimg() {
        return uimg;
    }

    public void setUimg(String uimg) {
        this.uimg = uimg;
    }
}
