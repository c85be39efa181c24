/*
 * Wraps the tab view builder as a component: data goes straight to the builder, style is accepted
 * without effect, and a tab_request_default_focus event resets the builder's indicator.
 */
package cn.evvidor.tv.components.tab;

import android.content.Context;

import androidx.fragment.app.Fragment;

import cn.evvidor.core.common.components.BaseComponent;

public class TvTabComponent extends BaseComponent<TvTabViewBuilder, TvTabStyle, TvTabData> {

  @Override
  public void setStyle(TvTabStyle style) {
    applyStyle(style);
  }

  @Override
  public void setData(TvTabData data) {
    bindData(data);
  }

  public TvTabComponent(Context context) {
    super(context);
    // Only the Context constructor sends these two events; the Fragment constructor sends none.
    sendEvent("tv_tab_update");
    sendEvent("tab_request_default_focus");
  }

  public TvTabComponent(Fragment fragment) {
    super(fragment);
  }

  public void bindData(TvTabData data) {
    TvTabViewBuilder viewBuilder = (TvTabViewBuilder) builder;
    viewBuilder.setData(data);
  }

  @Override
  public void onEvent(String event, Object message) {
    super.onEvent(event, message);
    // Since the second test already excludes tv_tab_update, only tab_request_default_focus, in any
    // letter case, reaches resetIndicator.
    if (!"tv_tab_update".equalsIgnoreCase(event)
        && "tab_request_default_focus".equalsIgnoreCase(event)) {
      TvTabViewBuilder viewBuilder = (TvTabViewBuilder) builder;
      viewBuilder.resetIndicator();
    }
  }

  public void applyStyle(TvTabStyle style) {
  }

}
