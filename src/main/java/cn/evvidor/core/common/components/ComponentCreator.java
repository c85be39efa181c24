package cn.evvidor.core.common.components;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * 组件创建工厂
 * @param <K>
 */
public interface ComponentCreator<K extends ComponentKey> {

    /**
     * 根据获取Component
     * @param context build 功能组件的上下文
     * @param componentKey  功能组件的唯一标示
     * @return 功能组件，可能为null
     */
    Component createComponent(Context context, K componentKey);


    /**
     * 根据获取Component
     * @param fragment build 功能组件的上下文
     * @param componentKey  功能组件的唯一标示
     * @return 功能组件，默认为null
     */
    default Component createFragmentComponent(Fragment fragment, K componentKey){return null;}
}
