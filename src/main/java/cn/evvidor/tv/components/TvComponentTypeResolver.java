/*
 * Maps a component name string to a TvComponentType. parse simply delegates to
 * resolveComponentType.
 */
package cn.evvidor.tv.components;

import cn.evvidor.core.common.components.ComponentKey;
import cn.evvidor.core.common.components.ComponentKeyParser;

public class TvComponentTypeResolver implements ComponentKeyParser {

    @Override
    public ComponentKey parse(String componentName) {
        return resolveComponentType(componentName);
    }

    /**
     * Six names are recognised, for example "tvcom-pageNavTab" gives TV_TAB_TYPE. Any other name
     * returns null. The background, detail-recommend, watch-record and user types have no name
     * here. A null name throws NullPointerException at the string switch.
     */
    public TvComponentType resolveComponentType(String componentName) {
        TvComponentType type;
        switch (componentName) {
            case "tvcom-liveRoomChannelList":
                type = TvComponentType.TV_COMMON_LIST_TYPE;
                break;
            case "tvcom-pageNavTab":
                type = TvComponentType.TV_TAB_TYPE;
                break;
            case "tvcom-topWidget":
                type = TvComponentType.TV_TOP_TYPE;
                break;
            case "tvcom-liveRoomSearch":
                type = TvComponentType.TV_COMMON_SEARCH_TYPE;
                break;
            case "tvcom-pointWidget":
                type = TvComponentType.TV_POINT_TYPE;
                break;
            case "tvcom-liveRoomPlayDetail":
                type = TvComponentType.TV_COMMON_DETAIL_TYPE;
                break;
            default:
                type = null;
                break;
        }
        return type;
    }
}
