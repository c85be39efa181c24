/*
 * Holds the two URL strings of an authentication result's data part, read and written through
 * plain accessors, and is serializable so it can travel inside AmsAuthResultBean.
 */
package cn.braletor.terminalsdk.bean;

import java.io.Serializable;

class AmsAuthDataBean implements Serializable {

    private String cdnViewUrl;
    private String messageUrl;

    public String getCdnViewUrl() {
        return cdnViewUrl;
    }

    public void setCdnViewUrl(String cdnViewUrl) {
        this.cdnViewUrl = cdnViewUrl;
    }

    public String getMessageUrl() {
        return messageUrl;
    }

    public void setMessageUrl(String messageUrl) {
        this.messageUrl = messageUrl;
    }

    /**
     * Wraps each value in single quotes, so a field that was never set prints as 'null'.
     */
    @Override
    public String toString() {
        return "AmsAuthDataBean{" +
                "cdnViewUrl='" + cdnViewUrl + '\'' +
                ", messageUrl='" + messageUrl + '\'' +
                '}';
    }
}
