/*
 * Acts as a focus relay card with no content of its own. When it gains focus, it passes focus at
 * once to the neighbour below or above, so focus never rests on it. The direction depends on the
 * last selected position that the parent MultiTvRecyclerView recorded.
 */
package cn.evvidor.tv.components.tab.film;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.adapter.TvViewHolder;
import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.widgets.tvrecyclerview.widget.MultiTvRecyclerView;
import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.CompomentFilmListBean;

public class LiveTransitionHolder extends TvViewHolder {

    ViewGroup container;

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



    public LiveTransitionHolder(ViewGroup parent) {
        super(parent, R.layout.cloud_epg_tab_live_transition_holder_layout);

        this.container = parent ;

    }

    /**
     * 填充电影的数据
     */
    public void fillFilm(CompomentFilmListBean film) {

        //设置焦点变化事件
        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    try {
                        // A last selected position of 0 sends focus down. Otherwise the card
                        // records its own position and sends focus up.
                        if(((MultiTvRecyclerView) container).getOldSelectedPosition() == 0){
                            View new_view = ((MultiTvRecyclerView) container).focusSearch(view, View.FOCUS_DOWN);
                            new_view.requestFocus();
                        }else {
                            ((MultiTvRecyclerView) container).setOldSelectedPosition(getPosition());
                            View new_view = ((MultiTvRecyclerView) container).focusSearch(view, View.FOCUS_UP);
                            new_view.requestFocus();
                        }
                    } catch (Throwable e) {

                    }
                }
            }
        });

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)itemView.getLayoutParams();
        params.leftMargin = ScreenAdapter.toPx(20);
        params.rightMargin = ScreenAdapter.toPx(20);
        // Zero top and bottom margins, unlike the 20 used by the other cards, keep this relay row
        // tight vertically.
        params.topMargin = ScreenAdapter.toPx(0);
        params.bottomMargin = ScreenAdapter.toPx(0);
        itemView.setLayoutParams(params);
    }

    @Override
    public void resetView() {
        super.resetView();

    }
}
