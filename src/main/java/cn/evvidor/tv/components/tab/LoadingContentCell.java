/*
 * Placeholder ComponentCell with LayoutItem(120, 60), view type 1, a fixed film id and name;
 * createView shows it alone.
 */
package cn.evvidor.tv.components.tab;

import cn.evvidor.tv.entity.CompomentFilmListBean;

public class LoadingContentCell extends ComponentCell {
    public LoadingContentCell() {
        super();
        layout = new LayoutItem(120, 60);
        film = new CompomentFilmListBean();
        film.setFilmId("loading-content-id");
        film.setViewtype(1);
        film.setFilmName("loading");
    }
}
