/*
 * Holds the string keys that name events, grouped into nested interfaces for tab, detail, top and
 * background. Interface fields are implicitly public static final, so these are compile-time
 * constants and can serve as switch case labels.
 */
package cn.evvidor.tv.components;

/**
 * Final with only nested interfaces, so it acts purely as a namespace and is never subclassed.
 */
public final class EventKeys {
    public interface TabEvents {
        // 标签更新事件
        String tabUpdate = "tv_tab_update";
        // 请求默认焦点
        String tabRequestDefaultFocus = "tab_request_default_focus";
    }

    public interface DetailEvents {
        // 点击商品
        String clickGoods = "detail_click_goods";
        // 显示头部
        String showHeader = "detail_showHeader";
        // 隐藏头部
        String hideHeader = "detail_hideHeader";
        // 更新商品数量
        String goodsSize = "detail_goodsize";
        // 更新推荐
        String recommendSize = "detail_recommendsize";
        // 更新新的intent
        String newIntent = "detail_newintent";

        String updateMax = "detail_updata_max";
        String updateMin = "detail_updata_min";
        String updateMinLocal = "detail_updata_min_local";
        String contentError = "detail_content_error";
        String seriesError = "detail_series_error";
        /**
         * Events are matched by exact string, so code should refer to these constants rather than
         * retyping the literal values.
         */
        String dataSuccess = "detail_data_secsses";
        String dataSuccessVisible = "detail_data_secsses_visible";
        // 设置直播无用
        String liveDisable = "detail_liveDisable";
        String successUpdate = "detail_secsses_update";
        String goodsUpdate = "detail_goods_update";
        String payUpdate = "detail_pay_update";
        String goodsFloating = "detail_goods_floating";
        String seriesClick = "detail_series_click";
        String loginStateEvent = "detail_LoginStateEvent";
    }

    public interface TopEvents {
        String topGone = "tv_top_gone";
    }

    public interface BackgroundEvents {
        String backgroundUpdateBlur = "tv_background_update_blur";
    }
}
