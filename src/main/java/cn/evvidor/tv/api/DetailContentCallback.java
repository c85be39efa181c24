/*
 * Single-method callback that receives a loaded DetailContentBean.
 */
package cn.evvidor.tv.api;

import cn.evvidor.tv.entity.DetailContentBean;

public interface DetailContentCallback {
    void onContent(DetailContentBean bean);
}
