package cn.evvidor.core.common.widgets.tabs;

/**
 * Tab的生命周期
 *
 */
public interface TabLifecycleCallback {

    /**
     * 获取焦点
     */
    void onTabFocusGained();

    /**
     * 失去焦点
     */
    void onTabFocusLost();

    /**
     * 附加到TabRecyclerView上
     */
    default void onTabAttached() {

    }

    /**
     * 刷新时回调
     */
    void onTabUpdated();

    /**
     * recycle holder
     */
    default void onTabRecycled() {

    }

    /**
     * Tab从TabRecyclerView分离
     */
    default void onTabDetached() {

    }
}
