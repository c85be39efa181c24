/*
 * Presenter host that receives a GoodsToken and individual goods list items from a presenter.
 */
package cn.evvidor.tv.api;

import cn.evvidor.entry.GoodsToken;
import cn.evvidor.tv.entity.DetailGoodsListItem;

public interface DetailGoodsView extends PresenterHost {
    void onGoodsToken(GoodsToken goodsToken);

    void onGoodsItem(DetailGoodsListItem item);
}
