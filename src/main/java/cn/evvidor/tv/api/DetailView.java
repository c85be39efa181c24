/*
 * Detail-screen host: onLoading passes a show flag, three methods deliver common, content and
 * goods-list data, and separate Update methods deliver changes to common data and the goods list.
 */
package cn.evvidor.tv.api;

import cn.evvidor.tv.entity.DetailCommonDataFather;
import cn.evvidor.tv.entity.DetailContentData;
import cn.evvidor.tv.entity.DetailGoodsListData;

public interface DetailView extends PresenterHost {
    void onLoading(boolean show);

    void onCommonData(DetailCommonDataFather data);

    void onContentData(DetailContentData data);

    void onGoodsList(DetailGoodsListData data);

    void onCommonDataUpdate(DetailCommonDataFather data);

    void onGoodsListUpdate(DetailGoodsListData data);
}
