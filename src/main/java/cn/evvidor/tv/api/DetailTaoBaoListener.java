package cn.evvidor.tv.api;

import cn.evvidor.tv.components.detail.DetailTaoBaoPresenter;

/**
 * Gets the presenter once setPresenter is called, as a single callback.
 */
public interface DetailTaoBaoListener {
    void setPresenter(DetailTaoBaoPresenter presenter);
}
