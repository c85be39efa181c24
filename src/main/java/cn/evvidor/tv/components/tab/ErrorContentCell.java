/*
 * Placeholder ComponentCell with LayoutItem(120, 60), view type 3, a fixed film id and message;
 * bindData shows it alone.
 */
package cn.evvidor.tv.components.tab;

import cn.evvidor.tv.entity.CompomentFilmListBean;

public class ErrorContentCell extends ComponentCell {
    public ErrorContentCell() {
        super();
        layout = new LayoutItem(120, 60);
        film = new CompomentFilmListBean();
        film.setFilmId("error-content-id");
        film.setViewtype(3);
        film.setFilmName("抱歉，没有发现任何内容，请稍后刷新重试");
    }
}
