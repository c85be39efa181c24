package cn.evvidor.tv.api.appointment;

import cn.evvidor.kaibo.jni.HttpRequest;
import cn.evvidor.kaibo.jni.HttpResponseListener;
import cn.evvidor.tv.AppInitializer;
import cn.evvidor.tv.entity.ReserveBean;

import com.alibaba.fastjson.JSON;

import java.util.Collections;

/**
 * 直播预约：预约、取消、查询都经 native 预约接口（JNIRequest 的 getRequestComcaLiveAppointment*）完成。
 * 预约成功且 remind 为 true 时，预约也记入 AppInitializer.liveReserves（待开播提醒）；取消时移出。
 */
public class OrderManager {

    /**
     * 预约直播（ReserveBean 整体以 JSON 保存，预约列表原样返回）
     */
    public static void reserve(final ReserveBean bean, final boolean remind) {
        if (bean == null) {
            return;
        }
        HttpRequest.getInstance().excute("getRequestComcaLiveAppointmentAdd", JSON.toJSONString(bean), new HttpResponseListener() {
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onSuccess(String data) {
                if (remind) {
                    removeLiveReserve(bean.getLid());
                    AppInitializer.addLiveReserves(Collections.singletonList(bean));
                }
            }
        });
    }

    public static void addReservation(ReserveBean bean, boolean remind) {
        reserve(bean, remind);
    }

    /**
     * 取消预约：allflag 为 1 时取消全部，否则取消节目 lid 的预约
     */
    public static void cancelReserve(final int allflag, final long lid, long sid) {
        HttpRequest.getInstance().excute("getRequestComcaLiveAppointmentDel", Integer.valueOf(allflag), Long.valueOf(lid), Long.valueOf(sid), new HttpResponseListener() {
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onSuccess(String data) {
                if (allflag == 1) {
                    AppInitializer.liveReserves.clear();
                } else {
                    removeLiveReserve(String.valueOf(lid));
                }
            }
        });
    }

    public static void cancelReservation(int allflag, long lid, long sid) {
        cancelReserve(allflag, lid, sid);
    }

    /**
     * 查询节目 lid 是否已预约，结果经 callback 返回（可能在其他线程）
     */
    public static void queryOrderState(long lid, long sid, final ToggleCallback callback) {
        HttpRequest.getInstance().excute("getRequestComcaLiveAppointmentAdd", Long.valueOf(lid), Long.valueOf(sid), new HttpResponseListener() {
            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onToggle(false);
                }
            }

            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    callback.onToggle(true);
                }
            }
        });
    }

    private static void removeLiveReserve(String lid) {
        for (ReserveBean reserve : AppInitializer.liveReserves) {
            if (reserve.getLid() != null && reserve.getLid().equals(lid)) {
                AppInitializer.liveReserves.remove(reserve);
            }
        }
    }
}
