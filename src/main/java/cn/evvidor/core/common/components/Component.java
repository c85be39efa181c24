package cn.evvidor.core.common.components;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;

import cn.evvidor.core.common.data.IntentParamData;

/**
 * 组件，应该实现该接口，包括对View的管理与数据的管理，以及对附加数据Style、Data的管理
 * @param <Style>
 */
public interface Component<Style,Data>{
    /**
     * 获取View 的实例
     * @return
     */
    View getView();
    /** 设置Style数据，Style最终由Component自己类型相同的Builder来接收 */
    void setStyle(Style style);
    /** 设置Data数据，Data最终由Component自己类型相同的Builder来接收 */
    void setData(Data data);
    /**
     * 手动刷新
     * @param eventKey 刷新组件的事件标示
     */
    void sendEvent(String eventKey);
    /**
     * 数据源刷新
     * @param eventKey 刷新组件的事件标示
     */
    void sendUpdate(String eventKey);

    /**
     * 事件接收
     * @param eventKey
     * @param eventData
     * @return
     */
    default boolean handleEvent(String eventKey,Object eventData){
        // By default the event is reported as not handled.
        return false;
    }

    /**
     * 按键分发，返回false，继续向父组件传递，返回true，终止向父组件传递
     * @param keyCode
     * @param event
     * @return
     */
    default boolean onKeyDown(int keyCode, KeyEvent event){
        return false;
    }
    /**
     * 按键分发，同上
     * @param keyCode
     * @param event
     * @return
     */
    default boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }
    /**
     * 焦点仲裁,
     * 用于判断当前的焦点是否应该继续向下传递。
     * @return true表示抢夺焦点，阻止焦点继续向下传递
     */
    default boolean isFocusIntercepted(){
        // By default the component never intercepts focus.
        return false;
    }

    /**
     * 返回键仲裁,
     * 用于判断当前的键值是否应该继续向下传递。
     * @return true, 表示阻止键值继续向下传递
     */
    default boolean isBackIntercepted(){
        // By default the component never intercepts the back key.
        return false;
    }

    /**
     * The default priority is 0; as a short, it ranges from -32768 to 32767.
     */
    default short getPriority(){
        return 0;
    }

    /**
     * 获取当前Component的名字
     * @return
     */
    String getName();
    /**
     * 处理Acitity Configuration改变事件，需要时重写
     * @param activity
     * @param newConfig
     */
    default void onConfigurationChanged(Activity activity, Configuration newConfig) {}

    /**
     *新的intent加入的时候的回调数据
     */
    default void onNewIntent(Intent intent){

    }

    /**
     *接受由intent传递的数据
     * @param intentParams
     */
    default void setIntentParams(IntentParamData intentParams){

    }

    /**
     * 销毁View的生命周期管理
     */
    void destroy();

    /**
     * Component处理自己以及子View事件
     */
    interface EventSink{
        /** 事件接收 */
        void onEvent(String eventKey, Object eventData);
        /**
         * 这是一个回调接口，用于Component监听它传递给ViewBuilder对象数据的变化
         * @param key 数据产生的事件
         * @param value 数据的值
         */
        void onDataChanged(String key, Object value);
    }

    /**
     * 事件监听器 设置接口，
     * 由相应的Activity 或者Fragment实现
     */
    interface ComponentListener {
        /**
         * Component事件
         * */
        void onComponentEvent(String key, EventSink component);

        /**
         * Component数据变化
         * */
        void onComponentData(String key, Object value);

        /**
         * ComponentData 数据改变的通知
         * */
        void onComponentUpdate(String key, EventSink component);

        /**
         * Component 销毁的通知
         * */
        void onComponentDestroyed(EventSink component);
    }
}
