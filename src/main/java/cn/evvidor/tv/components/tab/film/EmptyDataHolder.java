/*
 * Shows a text tile for the empty-data viewtypes: the film name goes into a text view, and focus
 * swaps a second text view between focused and unfocused backgrounds while scaling it. Clicks are
 * taken with no action.
 */
package cn.evvidor.tv.components.tab.film;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.adapter.TvViewHolder;
import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.CompomentFilmListBean;
import cn.evvidor.tv.utils.ViewScaleUtils;

public class EmptyDataHolder extends TvViewHolder {

  TextView focusView;
  TextView nameView;

  ViewGroup container;

  @Override
  public void bindData(Object data) {
    CompomentFilmListBean film = (CompomentFilmListBean) data;
    fillFilm(film);
  }

  public EmptyDataHolder(ViewGroup parent) {
    super(parent, R.layout.cloud_epg_tab_emptydata_holder_layout);
    container = parent;
  }

  @Override
  public void initView() {
    focusView = (TextView) itemView.findViewById(R.id.focus);
    nameView = (TextView) itemView.findViewById(R.id.tv);

  }

  /**
   * Expects a non-null film, since its name is read without a check.
   */
  public void fillFilm(final CompomentFilmListBean film) {

    nameView.setText(film.getFilmName());

    itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        container.invalidate();
        if (hasFocus) {
          // Unlike the image holders, the inner focus view scales here, not the whole item.
          ViewScaleUtils.enlargeBySize(focusView);

          // The focused background is only set while canScroll() is false; losing focus always
          // restores the unfocused one.
          if (!canScroll()) {
            focusView.setBackgroundResource(R.drawable.home_big_btn_focus);
          }

        } else {
          focusView.setBackgroundResource(R.drawable.home_big_btn_unfocus);
          ViewScaleUtils.resetScale(focusView);
        }
      }
    });

    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

      }
    });

    // Each bind gives the row 20 screen-adapted units of margin on every side.
    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
    lp.leftMargin = ScreenAdapter.toPx(20);
    lp.rightMargin = ScreenAdapter.toPx(20);
    lp.topMargin = ScreenAdapter.toPx(20);
    lp.bottomMargin = ScreenAdapter.toPx(20);
    lp.topMargin = ScreenAdapter.toPx(20);
    itemView.setLayoutParams(lp);
  }

  @Override
  public void refreshData() {
    // Forces the focused background regardless of canScroll().
    focusView.setBackgroundResource(R.drawable.home_big_btn_focus);
  }

  @Override
  public void resetView() {
    super.resetView();
  }

}
