/*
 * Shows a loading row from its layout with a progress bar; binding, refreshing and resetting add
 * nothing beyond the base holder, so the bound film is ignored.
 */
package cn.evvidor.tv.components.tab.film;

import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.evvidor.core.common.adapter.TvViewHolder;
import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.CompomentFilmListBean;

public class LoadingHolder extends TvViewHolder {

  private ProgressBar progressBar;

  ViewGroup container;

  @Override
  public void bindData(Object data) {
    CompomentFilmListBean film = (CompomentFilmListBean) data;
    fillFilm(film);
  }

  public LoadingHolder(ViewGroup parent) {
    super(parent, R.layout.cloud_epg_tab_loaddata_holder_layout);
    container = parent;
  }

  @Override
  public void initView() {
    // The bar is only looked up; its state is whatever the layout gives it.
    progressBar = (ProgressBar) itemView.findViewById(R.id.loadingBar);

  }

  public void fillFilm(final CompomentFilmListBean film) {

  }

  @Override
  public void refreshData() {

  }

  @Override
  public void resetView() {
    super.resetView();
  }

}
