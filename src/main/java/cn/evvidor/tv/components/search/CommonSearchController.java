/*
 * Controls the search component: setData forwards to applyData, which casts builder to
 * CommonSearchViewBuilder and hands it the data, so the search URL reaches the view. setStyle goes
 * to onEvent, which has an empty body.
 */
package cn.evvidor.tv.components.search;

import android.content.Context;

import cn.evvidor.core.common.components.BaseComponent;

/**
 * 搜索组件控制器
 */
public class CommonSearchController extends BaseComponent<CommonSearchViewBuilder, SearchEvent, CommonSearchData> {

    public void applyData(CommonSearchData data) {
        ((CommonSearchViewBuilder)this.builder).applyData(data);
    }

    public void onEvent(SearchEvent event){

    }
    @Override
    public void setStyle(SearchEvent event) {
        onEvent(event);
    }

    @Override
    public void setData(CommonSearchData data) {
        applyData(data);
    }


    public CommonSearchController(Context context) {
        super(context);
    }
}
