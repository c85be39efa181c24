/*
 * Callbacks a tab holder implements for losing, gaining and resetting focus, plus a
 * focus-interception query.
 */
package cn.evvidor.core.common.widgets.tabs;

/**
 * 获取或失去焦点时回调
 *
 */
public interface TabFocusCallback {

    /**
     * 失去焦点时的调用
     */
    void onTabLoseFocus();

    /**
     * 重置Tab容器时调用
     */
    void onTabReset();

    /**
     * 获取焦点时回调
     */
    void onTabGainFocus();

    boolean shouldInterceptFocus();
}
