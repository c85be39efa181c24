package cn.evvidor.entry;

import java.io.Serializable;

/**
 * 设备注册请求体：/api/terminal/app/register 的 JSON。
 */
public class RegistBean implements Serializable {
    private int projectId;
    private int appId;
    private int channelId;
    private int type;
    private String versionNo;
    private String packageName;
    private TerminalBean resources;

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public TerminalBean getResources() {
        return resources;
    }

    public void setResources(TerminalBean resources) {
        this.resources = resources;
    }
}
