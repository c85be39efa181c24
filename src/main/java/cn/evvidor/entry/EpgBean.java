package cn.evvidor.entry;

import java.io.Serializable;

/**
 * /int/page/list 返回的首页页面，只用 pageid。
 */
public class EpgBean implements Serializable {
    private String pageid;

    public String getPageid() {
        return pageid;
    }

    public void setPageid(String pageid) {
        this.pageid = pageid;
    }
}
