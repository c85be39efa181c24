package cn.evvidor.tv.components;

import cn.evvidor.core.common.components.ComponentKey;

/**
 * ComponentFactory has a case for every constant. A new constant needs its own case there, or it
 * yields null.
 */
public enum TvComponentType implements ComponentKey {
    TV_BACKGROUND_TYPE, //背景
    TV_COMMON_LIST_TYPE,//列表
    TV_COMMON_SEARCH_TYPE,  //搜索
    TV_COMMON_DETAIL_TYPE,  //详情
    TV_COMMON_DETAIL_RECOMMEND_TYPE,    //详情推荐列表
    TV_WATCH_RECORD_TYPE,
    TV_TAB_TYPE,    //标签页
    TV_TOP_TYPE,    //顶部
    TV_USER_TYPE,    //用户
    TV_POINT_TYPE
}
