package cn.evvidor.tv.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 直播预约列表接口的返回
 */
public class ReserveBeanFather implements Serializable {
    private List<ReserveBean> liveAppointment;

    public List<ReserveBean> getLiveAppointment() {
        return liveAppointment;
    }

    public void setLiveAppointment(List<ReserveBean> liveAppointment) {
        this.liveAppointment = liveAppointment;
    }
}
