package cn.evvidor.tv.startup;

import android.app.Application;

import cn.evvidor.kaibo.jni.HttpRequest;
import cn.evvidor.kaibo.jni.HttpResponseListener;
import cn.evvidor.kaibo.jni.JNIRequest;
import cn.evvidor.tv.AppInitializer;
import cn.evvidor.tv.config.AppConfig;
import cn.evvidor.tv.entity.ReserveBeanFather;
import cn.evvidor.tv.utils.SpUtils;

import com.alibaba.fastjson.JSON;

/**
 * 启动后的工作：
 * init（native 初始化之后）把保存的登录状态告诉 native 层；start（首页打开时）读入直播预约列表，
 * 未开播的预约记入 AppInitializer.liveReserves。
 */
public class AppStartup {

    private static volatile AppStartup instance;

    public static AppStartup getInstance() {
        if (instance == null) {
            synchronized (AppStartup.class) {
                if (instance == null) {
                    instance = new AppStartup();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        if (SpUtils.getBoolean("isLogin", false) && AppConfig.userId > 0 && AppConfig.token != null) {
            JNIRequest.getInstance().userLoginSet(AppConfig.userId, AppConfig.token);
            AppInitializer.jniReady = true;
        }
    }

    public void start() {
        HttpRequest.getInstance().excute("getRequestComcaLiveAppointmentList", 0, 100, new HttpResponseListener() {
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onSuccess(String data) {
                try {
                    ReserveBeanFather father = JSON.parseObject(data, ReserveBeanFather.class);
                    if (father != null && father.getLiveAppointment() != null) {
                        AppInitializer.liveReserves.clear();
                        AppInitializer.addLiveReserves(father.getLiveAppointment());
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
