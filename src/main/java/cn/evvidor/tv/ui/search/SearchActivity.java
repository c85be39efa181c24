/*
 * Search screen built from components. Its page id comes from AppIdConfig, a blurred default
 * background is always added, and the search component is built from the event and data JSON
 * passed to createComponent. Background components go into root_bg and every other component goes
 * into root_content.
 */
package cn.evvidor.tv.ui.search;

import android.view.ViewGroup;

import cn.evvidor.core.common.components.ComponentConfig;
import cn.evvidor.core.common.components.ComponentKey;
import cn.evvidor.tv.R;
import cn.evvidor.tv.components.TvComponentType;
import cn.evvidor.tv.components.background.BackgroundInfo;
import cn.evvidor.tv.components.background.BackgroundStyle;
import cn.evvidor.tv.components.search.CommonSearchData;
import cn.evvidor.tv.components.search.SearchEvent;
import cn.evvidor.tv.ui.AppIdConfig;
import cn.evvidor.tv.ui.BaseTvComponentActivity;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchActivity extends BaseTvComponentActivity {
    ViewGroup contentRoot;
    ViewGroup backgroundRoot;

    @Override
    protected int getLayoutId() {
        return R.layout.cloud_epg_tv_search_root_layout;
    }

    @Override
    protected void setContainer(ViewGroup container) {
        // The container passed in is ignored; the base class receives root_content from the layout
        // instead.
        ViewGroup content = findViewById(R.id.root_content);
        super.setContainer(content);
        backgroundRoot = findViewById(R.id.root_bg);
        contentRoot = content;
    }

    @Override
    public ViewGroup provideContainer(ComponentKey key) {
        // Only the background type goes to the background layer; any other key, including unknown
        // ones, lands in the content root.
        if (key == TvComponentType.TV_BACKGROUND_TYPE) {
            return backgroundRoot;
        } else {
            return contentRoot;
        }

    }

    @Override
    protected List<ComponentConfig> getExtraComponents(String pageId) {

        // This background is added for every page id, whatever the argument.
        ComponentConfig background = new ComponentConfig(TvComponentType.TV_BACKGROUND_TYPE);
        background.setData(BackgroundInfo.DEFAULT);
        background.setStyle(BackgroundStyle.COMMON_BLUR);

        List<ComponentConfig> list = new ArrayList<ComponentConfig>();
        list.add(background);
        return list;
    }

    @Override
    public ComponentConfig createComponent(TvComponentType componentType, JSONObject event, JSONObject data) {
        if (componentType == TvComponentType.TV_COMMON_SEARCH_TYPE) {
            ComponentConfig config = new ComponentConfig(TvComponentType.TV_COMMON_SEARCH_TYPE);
            // The org.json objects are turned back into text and parsed by fastjson into
            // SearchEvent for the style and CommonSearchData for the data.
            config.setStyle(JSON.parseObject(event.toString(), SearchEvent.class));
            config.setData(JSON.parseObject(data.toString(), CommonSearchData.class));
            return config;
        }

        // Any other component type yields null.
        return null;
    }

    @Override
    protected String getDefaultPageId() {
        return AppIdConfig.getSearchPageId();
    }

    @Override
    protected boolean isLocalComponent() {
        return false;
    }

    @Override
    protected String provideLocalComponent() {
        return "Search-local-component";
    }

    @Override
    protected boolean shouldLoadLocalComponents() {
        return true;
    }

    @Override
    protected String getPageName() {
        return "107";
    }
}
