/*
 * Hosts the watch-record screen as a local component page on the list root layout.
 * getExtraComponents adds a common-style background and then the watch-record component, whatever
 * the page id. isLocalComponent is true and names a fixed local component.
 * shouldLoadLocalComponents is false, and buildConfig returns null for every type.
 */
package cn.evvidor.tv.components.user;

import cn.evvidor.core.common.components.ComponentConfig;
import cn.evvidor.tv.R;
import cn.evvidor.tv.components.TvComponentType;
import cn.evvidor.tv.components.background.BackgroundStyle;
import cn.evvidor.tv.ui.BaseTvComponentActivity;

import com.google.common.collect.ImmutableList;

import java.util.List;

import org.json.JSONObject;

public class WatchRecordActivity extends BaseTvComponentActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.cloud_epg_tv_list_root_layout;
    }

    @Override
    protected List<ComponentConfig> getExtraComponents(String pageId) {
        // ImmutableList keeps the background before the watch-record component, and callers cannot
        // add or remove entries.
        return ImmutableList.of(
                ComponentConfig.withStyle(TvComponentType.TV_BACKGROUND_TYPE, BackgroundStyle.COMMON),
                new ComponentConfig(TvComponentType.TV_WATCH_RECORD_TYPE)
        );
    }

    @Override
    protected boolean isLocalComponent() {
        return true;
    }

    @Override
    protected String provideLocalComponent() {
        return "Watch-Record-local-component";
    }

    @Override
    public ComponentConfig buildConfig(TvComponentType type, JSONObject valueJsonObject, JSONObject styleJsonObject) {
        return null;
    }

    @Override
    protected boolean shouldLoadLocalComponents() {
        return false;
    }
}
