package cn.evvidor.entry;

import java.io.Serializable;

/**
 * 物流记录的一条。
 */
public class ExpressRecordBean implements Serializable {
    private String cdate;
    private String info;
    private String remark;

    public String getCdate() {
        return cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
