/*
 * Configures the user page on top of the component-based TV activity: it supplies the root layout
 * and two extra components, a common-style background followed by the user component. It declares
 * itself a local component named "User-local-component" but turns off loading of local components.
 * buildConfig returns null for every type, config and data.
 */
package cn.evvidor.tv.ui.user;

import cn.evvidor.core.common.components.ComponentConfig;
import cn.evvidor.tv.R;
import cn.evvidor.tv.components.TvComponentType;
import cn.evvidor.tv.components.background.BackgroundStyle;
import cn.evvidor.tv.ui.BaseTvComponentActivity;

import com.google.common.collect.ImmutableList;

import java.util.List;

import org.json.JSONObject;

public class UserActivity extends BaseTvComponentActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.cloud_epg_tv_user_root_layout;
    }

    @Override
    protected List<ComponentConfig> getExtraComponents(String pageId) {
        // The background is listed before the user component; pageId is not used.
        return ImmutableList.of(
                ComponentConfig.withStyle(TvComponentType.TV_BACKGROUND_TYPE, BackgroundStyle.COMMON),
                new ComponentConfig(TvComponentType.TV_USER_TYPE)
        );
    }

    @Override
    protected boolean isLocalComponent() {
        return true;
    }

    @Override
    protected String provideLocalComponent() {
        return "User-local-component";
    }

    @Override
    protected boolean shouldLoadLocalComponents() {
        return false;
    }

    @Override
    public ComponentConfig buildConfig(TvComponentType type, JSONObject config, JSONObject data) {
        return null;
    }
}
