/*
 * Wraps a BackgroundViewBuilder as a component: the style and info set here are kept and passed on
 * to the builder, which draws them. When the "tv_background_update_blur" event arrives, a String
 * in ext replaces the image URL, but only while the style is COMMON_BLUR. Set the style before the
 * info, because the builder picks what to draw from the style it already holds.
 */
package cn.evvidor.tv.components.background;

import android.content.Context;

import cn.evvidor.core.common.components.BaseComponent;
import cn.evvidor.tv.R;

/**
 * 背景图片组件
 */
public class BackgroundComponent extends BaseComponent<BackgroundViewBuilder, BackgroundStyle, BackgroundInfo> {

    private BackgroundStyle style;
    private BackgroundInfo info;

    @Override
    public void setData(BackgroundInfo data) {
        this.setInfo(data);
    }

    public BackgroundComponent(Context context) {
        super(context);
        //组件事件API实例，内容变更监听！
        this.sendEvent("tv_background_update_blur");
    }

    @Override
    public void setStyle(BackgroundStyle style) {
        this.style = style;
        ((BackgroundViewBuilder) builder).setStyle(style);
    }

    public void setInfo(BackgroundInfo info) {
        this.info = info;
        ((BackgroundViewBuilder) builder).setInfo(info);
    }

    @Override
    public void onEvent(String key, Object ext) {
        super.onEvent(key, ext);
        if ("tv_background_update_blur".equalsIgnoreCase(key)) {
            if(style == BackgroundStyle.COMMON_BLUR) {
                if(info == null) {
                    info = BackgroundInfo.create(R.drawable.background,(String) ext);
                } else {
                    // This changes the same object the builder already holds, then hands it over
                    // again so the builder loads the new URL.
                    info.url = (String)ext;
                }
                ((BackgroundViewBuilder) builder).setInfo(info);
            }

        }
    }

    @Override
    public void destroy() {
        super.destroy();
        //组件事件API实例，内容变更监听！
        this.sendUpdate("tv_background_update_blur");
    }
}
