/*
 * Presenter host for a detail page, receiving series data and selections, live authentication,
 * comment count, goods data, viewer counts and player live data. Besides the typed callbacks it
 * exposes onEventData as a generic channel keyed by an event string, two boolean state callbacks,
 * and parameterless onRetry and onEmpty signals.
 */
package cn.evvidor.tv.api;

import cn.evvidor.tv.entity.DetailContentBean;
import cn.evvidor.tv.entity.DetailGoodsListItem;
import cn.evvidor.tv.entity.DetailGoodsSonData;
import cn.evvidor.tv.entity.DetailPlayerLiveData;
import cn.evvidor.tv.entity.DetailSeriesBean;
import cn.evvidor.tv.entity.DetailSeriesItem;
import cn.evvidor.tv.entity.LiveAuthenBean;
import cn.evvidor.tv.entity.PeopleSizeData;

import java.util.List;

public interface DetailPageView extends PresenterHost {
    void onSeries(DetailSeriesBean res);

    void onSeriesItem(DetailSeriesItem item);

    void onLiveAuth(LiveAuthenBean auth);

    void onCount(int commentCount);

    void onState(boolean show);

    void onTabSelected(int type);

    void onGoodsSon(DetailGoodsSonData goodsSong);

    void onEventData(String event, Object data);

    void onContentState(boolean fail, DetailContentBean data);

    void onPeopleSize(PeopleSizeData data);

    void onGoodsListLoaded(List<DetailGoodsListItem> listItem);

    void onPlayerLive(DetailPlayerLiveData data);

    void onSeriesSelected(DetailSeriesItem item);

    void onRetry();

    void onEmpty();
}
