/*
 * Callback that hands a GoodsToken result back to its requester.
 */
package cn.evvidor.tv.api;

import cn.evvidor.entry.GoodsToken;

public interface GoodsTokenCallback {
    void onGoodsTokenResult(GoodsToken goodsToken);
}
