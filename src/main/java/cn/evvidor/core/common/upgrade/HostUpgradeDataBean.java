package cn.evvidor.core.common.upgrade;

import java.io.Serializable;

/**
 * 升级检查的应答 data：新版本号、是否强制（upgradeState 1）、说明、安装包 md5 与下载地址。
 */
public class HostUpgradeDataBean implements Serializable {
    private String versionNo;
    private int upgradeState;
    private String desc;
    private String md5;
    private String url;

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public int getUpgradeState() {
        return upgradeState;
    }

    public void setUpgradeState(int upgradeState) {
        this.upgradeState = upgradeState;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
