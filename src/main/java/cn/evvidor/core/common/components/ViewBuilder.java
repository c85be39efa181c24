package cn.evvidor.core.common.components;

import android.content.Context;
import android.view.View;

/**
 * 负责组件View的创建及管理
 */
public interface ViewBuilder<Style,Data> {


    /**
     * 获取Builder 对应的View实例
     * @return
     */
    View getView();

    /**
     * 获取Context供View使用
     * @return
     */
    Context getContext();


    /** 设置Style数据，Style最终由Component自己类型相同的Builder来接收 */
    void setStyle(Style style);

    /** 设置Data数据，Data最终由Component自己类型相同的Builder来接收 */
    void setData(Data data);

    /**
     * 使Component 为View提供请求接口,该方法是可选的
     * @param requester
     */
    default void setRequester(ApiRequester requester){}

    /**
     * 设置Component与 Builder之间的关系
     * @param component 组件实例
     */
    void setComponent(Component component);

    /**
     * 销毁builder，资源回收、生命周期结束调用
     */
    void destroy();

    /**
     * 向Component发送数据
     * @param key 改数据产生的时间标示
     * @param value 数据的值
     */
    void sendData(String key, Object value);
}
