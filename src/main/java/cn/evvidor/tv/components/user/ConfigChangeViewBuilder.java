/*
 * A typed watch-record builder in which setStyle and setData forward to empty hooks, back presses
 * are never intercepted, and configuration changes do nothing. Its type arguments fix the style
 * and data types, so unlike CommonWatchRecordBuilder it needs no casts.
 */
package cn.evvidor.tv.components.user;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

public class ConfigChangeViewBuilder extends BaseStyledViewBuilder<CommonWatchRecordBuilder, WatchRecordEvent, CommonWatchRecordData> {
    public ConfigChangeViewBuilder(Context context) {
        super(context);
    }

    @Override
    public void setStyle(WatchRecordEvent style) {
        onWatchRecordEvent(style);
    }

    @Override
    public void setData(CommonWatchRecordData data) {
        onWatchRecordData(data);
    }

    public void onWatchRecordEvent(WatchRecordEvent event) {

    }

    public void onWatchRecordData(CommonWatchRecordData data) {

    }

    @Override
    public boolean isBackIntercepted() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }
}
