/*
 * Wraps a TvTopViewBuilder as a component: style and data objects go straight to the builder's
 * applyStyle and applyData, and a "tv_top_gone" event reaching onEvent, matched
 * case-insensitively, hides the builder's root view. The constructor sends that event name, and
 * destroy sends it again as an update after the base cleanup.
 */
package cn.evvidor.tv.components.top;

import android.content.Context;

import cn.evvidor.core.common.components.BaseComponent;

public class TvTopComponent extends BaseComponent<TvTopViewBuilder, TvTopStyle, TvTopData> {

    @Override
    public void setStyle(TvTopStyle styleObj) {
        applyStyle(styleObj);
    }

    @Override
    public void setData(TvTopData dataObj) {
        applyData(dataObj);
    }

    public TvTopComponent(Context context) {
        super(context);
        sendEvent("tv_top_gone");
    }

    /**
     * Casts the inherited builder, so it must be a TvTopViewBuilder or the call throws
     * ClassCastException.
     */
    public void applyStyle(TvTopStyle topStyle) {
        ((TvTopViewBuilder) builder).applyStyle(topStyle);
    }

    public void applyData(TvTopData topData) {
        ((TvTopViewBuilder) builder).applyData(topData);
    }

    @Override
    public void onEvent(String event, Object extra) {
        super.onEvent(event, extra);
        if ("tv_top_gone".equalsIgnoreCase(event)) {
            ((TvTopViewBuilder) builder).hide();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        sendUpdate("tv_top_gone");
    }
}
