/*
 * View holder for a text-only grid item that hides its text view on bind, leaving an empty cell
 * that still takes up its space. bindData casts the item to CompomentFilmListBean, but hideText
 * never reads it.
 */
package cn.evvidor.tv.components.tab.film;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evvidor.core.common.adapter.BaseViewHolder;
import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.CompomentFilmListBean;

public class FilmTextHolder extends BaseViewHolder {

    TextView textView;

    @Override
    public void bindData(Object object) {
        hideText((CompomentFilmListBean) object);
    }

    public FilmTextHolder(ViewGroup parent) {

        super(parent, R.layout.text_only_item);
    }

    @Override
    public void initView() {
        textView = itemView.findViewById(R.id.text);
    }


    public void hideText(CompomentFilmListBean filmTitle) {
        textView.setVisibility(View.INVISIBLE);
    }

}
