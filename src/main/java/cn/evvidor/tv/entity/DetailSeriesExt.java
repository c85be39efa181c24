/*
 * Holds extra series data for live content: definition, push type, the start as both text and a
 * timestamp, gasket and anchor lists, and a live state. getReservetsLong turns the start into
 * milliseconds and caches it in reservetsTime. setReservetsNull clears all three start fields, so
 * the next call computes the value again.
 */
package cn.evvidor.tv.entity;

import cn.evvidor.core.common.focus.DeviceUtils;

import java.io.Serializable;
import java.util.List;

public class DetailSeriesExt implements Serializable {
    private String definition;
    private String pushtype;
/*开播时间*/
    private String reservetime;

/*开播时间戳*/
    private String reservets;
    /**
     * Cache for getReservetsLong, where 0 means not yet computed.
     */
    private long reservetsTime; /*将字符转成long类型*/
    private List<String> gaskets;
    private List<DetailAnchors> anchors;
    private String livestate;

    public DetailSeriesExt() {
    }

    /**
     * Sets only reservets; the cache stays 0, so the first getReservetsLong call parses it.
     */
    public DetailSeriesExt(String reservets) {
        this.reservets = reservets;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getPushtype() {
        return pushtype;
    }

    public void setPushtype(String pushtype) {
        this.pushtype = pushtype;
    }

    public String getReservetime() {
        return reservetime;
    }

    public void setReservetime(String reservetime) {
        this.reservetime = reservetime;
    }

    public List<String> getGaskets() {
        return gaskets;
    }

    public void setGaskets(List<String> gaskets) {
        this.gaskets = gaskets;
    }

    public List<DetailAnchors> getAnchors() {
        return anchors;
    }

    public void setAnchors(List<DetailAnchors> anchors) {
        this.anchors = anchors;
    }

    public String getLivestate() {
        return livestate;
    }

    public void setLivestate(String livestate) {
        this.livestate = livestate;
    }

    public String getReservets() {
        return reservets;
    }

    public void setReservets(String reservets) {
        this.reservets = reservets;
    }

    /**
     * 取消预约
     */
    public void setReservetsNull() {
        this.reservets = null;
        this.reservetime = null;
        this.reservetsTime = 0;
    }

    /**
     * 获取直播开始时间的long
     * 如果 reservetsTime是 0说明还未解析,否则直接使用已解析的值
     */
    public long getReservetsLong() {
        long res = 0;
        // Because 0 marks an empty cache, a start that resolves to 0 is parsed again on every
        // call.
        if(reservetsTime == 0) {
            /*1.解析reservets,10位时按秒转成毫秒*/
            if (reservets != null&&!reservets.equals("0")) {
                try {
                    res = Long.valueOf(reservets);
                    // A 10-digit value is read as seconds: for example "1234567890" gives
                    // 1234567890000. Values of any other length are kept as they are.
                    if (reservets.length() == 10) {
                        res = res * 1000;
                    }
                    reservetsTime = res;
                } catch (Throwable th) {

                }
              // Once reservets is present and not "0", reservetime is never consulted, even when
              // parsing fails and 0 is returned.
              return res;
            }
            /*2.用预约时间reservetime*/
            if (reservetime != null) {
                // Used only when reservets is null or "0"; the accepted text format is whatever
                // DeviceUtils.parseTimeMillis handles.
                res = DeviceUtils.parseTimeMillis(reservetime);
                reservetsTime = res;
            }
            return res;
        }
        return reservetsTime;
    }


    @Override
    public String toString() {
        // The text labels reservets as startts and leaves out livestate.
        return "DetailSeriesExt{" +
                "definition='" + definition + '\'' +
                ", pushtype='" + pushtype + '\'' +
                ", reservetime='" + reservetime + '\'' +
                ", startts='" + reservets + '\'' +
                ", gaskets=" + gaskets +
                ", anchors=" + anchors +
                ", reservetsTime=" + reservetsTime +
                '}';
    }
}
