/*
 * View holder that shows a section title and subtitle from a CompomentFilmListBean, using the same
 * text-only layout as FilmTextHolder.
 */
package cn.evvidor.tv.components.tab.film;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.adapter.BaseViewHolder;
import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.CompomentFilmListBean;

public class FilmTitleHolder extends BaseViewHolder {

    TextView titleView;
    TextView subTitleView;

    @Override
    public void bindData(Object object) {
        bindTitle((CompomentFilmListBean) object);
    }

    public FilmTitleHolder(ViewGroup parent) {

        super(parent, R.layout.text_only_item);

    }

    @Override
    public void initView() {
        titleView = itemView.findViewById(R.id.text);
        subTitleView=itemView.findViewById(R.id.sub_text);
    }


    /**
     * Expects a non-null bean. The margins are 20 converted units on the top and sides but only 10
     * below, so the title sits closer to the row beneath it than to the content above.
     */
    public void bindTitle(CompomentFilmListBean filmTitle) {
        titleView.setText(filmTitle.getFilmName());
        subTitleView.setText(filmTitle.getSubFilmName());
        RecyclerView.LayoutParams itemLayout = (RecyclerView.LayoutParams)itemView
                .getLayoutParams();
        itemLayout.leftMargin = ScreenAdapter.toPx(20);
        itemLayout.rightMargin = ScreenAdapter.toPx(20);
        itemLayout.topMargin = ScreenAdapter.toPx(20);
        itemLayout.bottomMargin = ScreenAdapter.toPx(10);
        itemLayout.topMargin = ScreenAdapter.toPx(20);
        itemView.setLayoutParams(itemLayout);
    }

}
