/*
 * Binds a banner row: loads the film image into the cover, shows a focus frame and scales the card
 * while focused, and on click forwards the film's click event to the hosting
 * BaseTvComponentActivity. The parent view group kept at construction supplies the context for
 * image loading and clicks, and is redrawn on each focus change.
 */
package cn.evvidor.tv.components.tab.film;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.ImageLoader;
import cn.evvidor.core.common.adapter.TvViewHolder;
import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.CompomentFilmListBean;
import cn.evvidor.tv.focus.FocusSizes;
import cn.evvidor.tv.ui.BaseTvComponentActivity;
import cn.evvidor.tv.utils.ViewScaleUtils;

public class BannerHolder extends TvViewHolder {

  ImageView focusView;

  ImageView cover;

  ViewGroup container;

  @Override
  public void bindData(Object data) {
    CompomentFilmListBean film = (CompomentFilmListBean) data;
    fillFilm(film);
  }

  public BannerHolder(ViewGroup parent) {
    super(parent, R.layout.cloud_epg_tab_banner_holder_layout);
    // The parent's context is later cast to Activity and to BaseTvComponentActivity, so the holder
    // only works inside such an activity.
    container = parent;
  }

  @Override
  public void initView() {
    focusView = (ImageView) itemView.findViewById(R.id.focus);
    cover = (ImageView) itemView.findViewById(R.id.img);

    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) focusView.getLayoutParams();
    // Negative margins push the focus frame past the cover's edges so it outlines the card; the
    // right side gets one extra pixel.
    lp.leftMargin = -FocusSizes.focusOffsetY;
    lp.rightMargin = -FocusSizes.focusOffsetY - 1;
    lp.topMargin = -FocusSizes.focusInset;
    lp.bottomMargin = -FocusSizes.focusOffsetX;
    focusView.setLayoutParams(lp);
  }

  public void fillFilm(final CompomentFilmListBean film) {
    if (film != null && film.getImg() != null) {
      ImageLoader.getInstance().load((Activity) container.getContext(), film.getImg(),
              cover, R.drawable.share_default_image, R.drawable.share_default_image);
    }

    itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        container.invalidate();
        if (hasFocus) {
          ViewScaleUtils.enlargeBySize(v);
          // The frame is only drawn while canScroll() is false; refreshData sets it without that
          // check.
          if (!canScroll()) {
            focusView.setImageResource(R.mipmap.focus);
          }
        } else {
          focusView.setImageResource(android.R.color.transparent);
          ViewScaleUtils.resetScale(v);
        }
      }
    });

    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (film.getEvents() == null || film.getEvents().getClick() == null) {
          return;
        }
        // Component type, id and sequence are copied onto the film's click event on every click,
        // so the receiver knows which card fired it.
        film.getEvents().getClick().setCompType(film.getCompType());
        film.getEvents().getClick().setCompId(film.getCompId());
        film.getEvents().getClick().setSeq(film.getSeq());
        ((BaseTvComponentActivity) container.getContext()).onComponentClick(container.getContext(), film.getEvents().getClick());
      }
    });

    // Each bind sets 20 screen-adapted units of margin on every side of the row.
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
