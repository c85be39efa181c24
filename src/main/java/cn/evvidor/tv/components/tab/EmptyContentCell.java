/*
 * Placeholder ComponentCell with LayoutItem(120, 60), view type 2, a fixed film id and message;
 * initViews shows it alone.
 */
package cn.evvidor.tv.components.tab;

import cn.evvidor.tv.entity.CompomentFilmListBean;

public class EmptyContentCell extends ComponentCell {
    public EmptyContentCell() {
        super();
        layout = new LayoutItem(120, 60);
        film = new CompomentFilmListBean();
        film.setFilmId("empty-content-id");
        film.setViewtype(2);
        film.setFilmName("没有发现任何内容推荐，请稍后刷新重试");
    }
}
