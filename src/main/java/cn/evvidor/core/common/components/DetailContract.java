/*
 * Groups the event-key strings that detail-page components use for series lists and playback-index
 * changes.
 */
package cn.evvidor.core.common.components;

/**
 * 点播视频相关
 */
public class DetailContract {

    /**
     * String keys shaped for the eventKey parameters of Component and EventSink.
     */
    public interface Event {

        /** 更新播放器内部的播放集数 */
        String UPDATE_PLAYER_INDEX = "detail_update_player_index";
        /** 设置"分集试看"里面的播放集数 */
        String SET_SERIES_LIST = "detail_set_series_list";
        /** 更新"分集试看"当前播放的集数 */
        String UPDATE_SERIES_INDEX = "detail_update_series_index";
        /** "分集试看"当前播放集数改变  */
        String SERIES_INDEX_CHANGE = "detail_series_index_change";
        /** 分集试看中确定选中某一集  */
        String SERIES_INDEX_SELECT = "detail_series_index_select";
    }

    /**
     * Declares no members.
     */
    public interface Listener{

    }
}
