/*
 * Serializable record of one page event: a time value, a tid, the current and previous page names,
 * a page state and an event id, each with a plain getter and setter.
 */
package cn.evvidor.entry;

import java.io.Serializable;

/**
 * 页面日志
 */

public class PageLogBean implements Serializable {
    /**
     * Numeric fields read 0 and names read null until set. Nothing here fills in the time or
     * checks the state and event values.
     */
    private long time;
    private String tid;
    private String pageName;
    private String lastPageName;
    private int pageState;
    private int eventId;

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getLastPageName() {
        return lastPageName;
    }

    public void setLastPageName(String lastPageName) {
        this.lastPageName = lastPageName;
    }

    public int getPageState() {
        return pageState;
    }

    public void setPageState(int pageState) {
        this.pageState = pageState;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
