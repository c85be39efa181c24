/*
 * Callback that receives the ReserveBean list from a reservation query.
 */
package cn.evvidor.tv.api.appointment;

import cn.evvidor.tv.entity.ReserveBean;

import java.util.List;

public interface ReserveCallback {
    void query(List<ReserveBean> reserveBeans);
}
