package cn.evvidor.tv.api;

import cn.evvidor.tv.components.detail.DetailTaoBaoPresenter;

/**
 * Gets the presenter once onTaoBaoReady fires, as a single callback.
 */
public interface DetailTaoBaoListener {
    void onTaoBaoReady(DetailTaoBaoPresenter presenter);
}
