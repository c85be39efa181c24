/*
 * Binds an image card with an optional title: the film image fills the cover, titleStyle chooses
 * between no title, a title over a mask or an underlined title, and focus scales the card, shows a
 * frame and recolours the underlined title. A click forwards the film's click event, tagged with
 * component type, id and sequence, to the hosting BaseTvComponentActivity.
 */
package cn.evvidor.tv.components.tab.film;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.ImageLoader;
import cn.evvidor.core.common.adapter.TvViewHolder;
import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.CompomentFilmListBean;
import cn.evvidor.tv.focus.FocusSizes;
import cn.evvidor.tv.ui.BaseTvComponentActivity;
import cn.evvidor.tv.utils.ViewScaleUtils;

public class TitleCardHolder extends TvViewHolder {

  ImageView focusView;
  ImageView cover;
  TextView maskTitleView;
  TextView underlineTitleView;

  ViewGroup container;

  @Override
  public void bindData(Object data) {
    CompomentFilmListBean film = (CompomentFilmListBean) data;
    fillFilm(film);
  }

  public TitleCardHolder(ViewGroup parent) {
    super(parent, R.layout.cloud_epg_tab_common_holder_layout);
    container = parent;
  }

  @Override
  public void initView() {
    focusView = (ImageView) itemView.findViewById(R.id.focus);
    cover = (ImageView) itemView.findViewById(R.id.img);
    maskTitleView = (TextView) itemView.findViewById(R.id.title_name_mask);
    underlineTitleView = (TextView) itemView.findViewById(R.id.title_name_underline);



    // Negative margins let the focus frame overhang the cover, with one extra pixel on the right.
    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) focusView.getLayoutParams();
    lp.leftMargin = -FocusSizes.focusOffsetY;
    lp.rightMargin = -FocusSizes.focusOffsetY - 1;
    lp.topMargin = -FocusSizes.focusInset;
    lp.bottomMargin = -FocusSizes.focusOffsetX;
    focusView.setLayoutParams(lp);
  }

  public void fillFilm(final CompomentFilmListBean film) {
    // A null film returns before any listener or margin is set, leaving whatever the previous bind
    // attached.
    if (film == null) return;

    if (film.getImg() != null) {
      ImageLoader.getInstance().load((Activity) container.getContext(), film.getImg(),
              cover, R.drawable.share_default_image, R.drawable.share_default_image);
    }

    // Style values other than 0, 1 and 2 touch neither title view, so their visibility stays as
    // the layout or the last bind left it.
    if (film.getTitleStyle() == 0) {
      underlineTitleView.setVisibility(View.GONE);
      maskTitleView.setVisibility(View.GONE);
    } else if (film.getTitleStyle() == 1) {
      underlineTitleView.setVisibility(View.GONE);
      maskTitleView.setVisibility(View.VISIBLE);
      maskTitleView.setText(film.getFilmName());
    } else if (film.getTitleStyle() == 2) {
      underlineTitleView.setVisibility(View.VISIBLE);
      maskTitleView.setVisibility(View.GONE);
      underlineTitleView.setText(film.getFilmName());
    }

    itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          ViewScaleUtils.enlargeBySize(v);

          // The frame appears only while canScroll() is false; refreshData sets it
          // unconditionally.
          if (!canScroll()) {
            focusView.setImageResource(R.mipmap.focus);
          }
          if (film.getTitleStyle() == 2) {
            // Focused underline title: dark grey text on opaque white; on blur it goes back to
            // white text on a fully transparent background (alpha 0x00).
            underlineTitleView.setTextColor(0xFF333333);
            underlineTitleView.setBackgroundColor(0xFFFFFFFF);
          }

        } else {
          focusView.setImageResource(android.R.color.transparent);
          ViewScaleUtils.resetScale(v);
          if (film.getTitleStyle() == 2) {
            underlineTitleView.setTextColor(0xFFFFFFFF);
            underlineTitleView.setBackgroundColor(0x00FFFFFF);
          }
        }
      }
    });

    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (film.getEvents() == null || film.getEvents().getClick() == null) {
          return;
        }
        // The click event is stamped with this card's component type, id and sequence before
        // dispatch; without events or a click entry nothing happens.
        film.getEvents().getClick().setCompType(film.getCompType());
        film.getEvents().getClick().setCompId(film.getCompId());
        film.getEvents().getClick().setSeq(film.getSeq());
        ((BaseTvComponentActivity) container.getContext()).onComponentClick(container.getContext(), film.getEvents().getClick());
      }
    });

    // Each bind sets 20 screen-adapted units of margin on all four sides.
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
    focusView.setImageResource(R.mipmap.focus);
  }

  @Override
  public void resetView() {
    super.resetView();
  }

}
