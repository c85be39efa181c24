/*
 * Callback for a finished content load, carrying a failure flag alongside the bean.
 */
package cn.evvidor.tv.api;

import cn.evvidor.tv.entity.DetailContentBean;

public interface DetailContentLoadedCallback {
    void onContentLoaded(boolean fail, DetailContentBean bean);
}
