/*
 * Controls the point component: setStyle and setData forward to onEvent and showPoint, and both
 * have empty bodies, so those calls do nothing.
 */
package cn.evvidor.tv.components.point;

import android.content.Context;

import cn.evvidor.core.common.components.BaseComponent;

/**
 * 热点模块控制器
 */
public class CommonPointController extends BaseComponent<CommonPointViewBuilder, PointEvent, CommonPointData> {

    public void showPoint(CommonPointData data){

    }

    public void onEvent(PointEvent event){

    }

    @Override
    public void setStyle(PointEvent event) {
        onEvent(event);
    }

    @Override
    public void setData(CommonPointData data) {
        showPoint(data);
    }

    public CommonPointController(Context context) {
        super(context);
    }

}
