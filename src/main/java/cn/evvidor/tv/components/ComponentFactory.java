/*
 * Builds a new component for a TvComponentType, passing the caller's context to its constructor.
 * Each call creates a fresh instance, and nothing is cached or shared between calls. The ten
 * constants of TvComponentType each have a case here.
 */
package cn.evvidor.tv.components;

import android.content.Context;

import cn.evvidor.core.common.components.BaseComponent;
import cn.evvidor.core.common.components.ComponentCreator;
import cn.evvidor.core.common.components.Component;
import cn.evvidor.tv.components.background.BackgroundComponent;
import cn.evvidor.tv.components.detail.CommonDetailRecComponent;
import cn.evvidor.tv.components.detail.DetailComponent;
import cn.evvidor.tv.components.list.CommonListComponent;
import cn.evvidor.tv.components.point.CommonPointController;
import cn.evvidor.tv.components.search.CommonSearchController;
import cn.evvidor.tv.components.tab.TvTabComponent;
import cn.evvidor.tv.components.top.TvTopComponent;
import cn.evvidor.tv.components.user.ConfigChangeViewBuilder;
import cn.evvidor.tv.components.user.ListComponent;

public class ComponentFactory implements ComponentCreator<TvComponentType> {

    @Override
    public Component createComponent(Context context, TvComponentType type) {
        // Declared as BaseComponent, so every case must produce a BaseComponent subclass. The
        // variable stays null for any type that has no case, and that null is returned to the
        // caller.
        BaseComponent component = null;
        // A switch on an enum dereferences its argument, so a null type throws
        // NullPointerException instead of reaching default.
        switch (type) {
            case TV_USER_TYPE:
                component = new ListComponent(context);
                break;
            case TV_BACKGROUND_TYPE:
                component = new BackgroundComponent(context);
                break;
            case TV_COMMON_LIST_TYPE:
                component = new CommonListComponent(context);
                break;
            case TV_WATCH_RECORD_TYPE:
                // TV_WATCH_RECORD_TYPE maps to ConfigChangeViewBuilder, unlike the other cases,
                // which build list, detail, tab or similar classes.
                component = new ConfigChangeViewBuilder(context);
                break;
            case TV_COMMON_SEARCH_TYPE:
                component = new CommonSearchController(context);
                break;
            case TV_COMMON_DETAIL_RECOMMEND_TYPE:
                component = new CommonDetailRecComponent(context);
                break;
            case TV_TAB_TYPE:
                component = new TvTabComponent(context);
                break;
            case TV_TOP_TYPE:
                component = new TvTopComponent(context);
                break;
            case TV_COMMON_DETAIL_TYPE:
                component = new DetailComponent(context);
                break;
            case TV_POINT_TYPE:
                component = new CommonPointController(context);
                break;
            default:
                break;
        }
        return component;
    }
}
