package cn.evvidor.core.common.components;

import android.view.ViewGroup;

/**
 * 用于提供Component存放的容器
 */
public interface ContainerProvider {
    /**
     * ContainerProvider 根据关键字寻找对应的viewgroup
     * @param component
     * @return
     */
    ViewGroup getContainer(ComponentKey component);
}
