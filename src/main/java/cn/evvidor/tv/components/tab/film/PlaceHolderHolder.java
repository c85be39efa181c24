/*
 * Fills a grid cell with a fixed layout and no data. bindData still casts its argument, so a value
 * that is not a CompomentFilmListBean throws, while fillFilm ignores the card it receives.
 */
package cn.evvidor.tv.components.tab.film;

import android.view.ViewGroup;

import cn.evvidor.core.common.adapter.TvViewHolder;
import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.CompomentFilmListBean;

public class PlaceHolderHolder extends TvViewHolder {

    public PlaceHolderHolder(ViewGroup parent) {
        super(parent, R.layout.cloud_epg_tab_place_holder_layout);

    }

    @Override
    public void bindData(Object video) {
        fillFilm((CompomentFilmListBean) video);
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void initView() {

    }
    public void fillFilm(CompomentFilmListBean film) {

    }
}
