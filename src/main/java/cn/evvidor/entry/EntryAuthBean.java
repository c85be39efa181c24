/*
 * Serializable holder for an authorization result: a token string, a service URL set
 * (EntryBaseUrlData), an app configuration set (EntryBaseConfigData), a creation time and a first
 * channel id. The accessors only store and return references, with no checks. Nested objects
 * therefore stay shared with the caller, and any field may be null.
 */
package cn.evvidor.entry;

import java.io.Serializable;

public class EntryAuthBean implements Serializable {

    private String imtoken;
    private EntryBaseUrlData serviceConfig;
    private EntryBaseConfigData appConfig;
    private String createTime;
    private String firstChannelId;

    public String getImtoken() {
        return imtoken;
    }

    public void setImtoken(String imtoken) {
        this.imtoken = imtoken;
    }

    public EntryBaseUrlData getServiceConfig() {
        return serviceConfig;
    }

    public void setServiceConfig(EntryBaseUrlData serviceConfig) {
        this.serviceConfig = serviceConfig;
    }

    public EntryBaseConfigData getAppConfig() {
        return appConfig;
    }

    public void setAppConfig(EntryBaseConfigData appConfig) {
        this.appConfig = appConfig;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFirstChannelId() {
        return firstChannelId;
    }

    public void setFirstChannelId(String firstChannelId) {
        this.firstChannelId = firstChannelId;
    }
}
