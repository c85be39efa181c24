/*
 * Four load-progress hooks whose default bodies only log under TAG, so implementers override just
 * the ones they need.
 */
package cn.evvidor.core.common.components;

import cn.evvidor.core.common.focus.Logger;

/**
 * Component加载状态回调
 *  onLoadStart：组件树加载开始
 *  onLoadComplete：组件树加载结束
 *  onComponentLoadStart：单个组件加载开始
 *  onComponentLoadComplete：单个组件加载结束
 */
public interface ComponentLoadListener {
    static final String TAG = "OnComponentLoadListener";

    /**
     * onLoadStart
     * 加载开始
     */
    default void onLoadStart(){
        Logger.info(TAG,"onLoadStart");
    }

    /**
     * onLoadComplete
     * 加载结束
     */
    default void onLoadComplete(){
        Logger.info(TAG,"onLoadComplete");
    }

    /**
     * onComponentLoadStart
     * component加载开始
     */
    default void onComponentLoadStart(Component component){
        // Calls getName() on the argument, so a null component throws here.
        Logger.info(TAG,component.getName()+" onLoadStart ");
    }

    /**
     * onComponentLoadComplete
     * component加载结束
     */
    default void onComponentLoadComplete(Component component){
        Logger.info(TAG,component.getName()+" onLoadComplete ");
    }
}
