/*
 * Feeds a grid RecyclerView with ComponentCell rows, each pairing a layout item (row and column
 * spans) with a film bean. getItemViewType reads the film's viewtype, createHolder turns that
 * number into a holder class, and bindHolder first copies the cell's spans onto the
 * HomeSpannableGridLayoutManager params and then hands the film to the holder. When a view is
 * recycled, the holder's resetView runs so state from one row does not carry into the next. The
 * list is set from outside and read by position.
 */
package cn.evvidor.tv.components.tab;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.adapter.BaseViewHolder;
import cn.evvidor.core.common.widgets.tvrecyclerview.widget.HomeSpannableGridLayoutManager;
import cn.evvidor.tv.components.tab.film.BannerHolder;
import cn.evvidor.tv.components.tab.film.CommonGoodsHolder;
import cn.evvidor.tv.components.tab.film.EmptyDataHolder;
import cn.evvidor.tv.components.tab.film.FilmCardHolder;
import cn.evvidor.tv.components.tab.film.FilmListHolder;
import cn.evvidor.tv.components.tab.film.FilmListHolder2;
import cn.evvidor.tv.components.tab.film.FilmTextHolder;
import cn.evvidor.tv.components.tab.film.FilmTitleHolder;
import cn.evvidor.tv.components.tab.film.LiveTransitionHolder;
import cn.evvidor.tv.components.tab.film.LoadingHolder;
import cn.evvidor.tv.components.tab.film.PlaceHolderHolder;
import cn.evvidor.tv.components.tab.film.TitleCardHolder;
import cn.evvidor.tv.entity.CompomentFilmListBean;

import java.util.ArrayList;
import java.util.List;

public class TabAdapter extends RecyclerView.Adapter {

  /**
   * Starts empty so the count is 0 before setItems; the list is replaced as a whole and never
   * edited in place here.
   */
  private List<ComponentCell> items = new ArrayList<>();

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because createHolder returns a BaseViewHolder for every viewtype, including
    // the default branch.
    bindHolder((BaseViewHolder<CompomentFilmListBean>) holder, position);
  }

  @Override
  public void onViewRecycled(RecyclerView.ViewHolder holder) {
    recycleHolder((BaseViewHolder<CompomentFilmListBean>) holder);
  }

  /**
   * Keeps the caller's list reference itself; no change notification is sent from this method, and
   * a null list makes getItemCount report 0.
   */
  public void setItems(List<ComponentCell> items) {
    this.items = items;
  }

  /**
   * Maps viewtype to holder, with the numbers ComponentLayout gives: 5 title, 6 round anchors,
   * 8 live card, 9 top live composite, 10 big live card, 12 transition, 0 padding. 2 and 3 both give
   * EmptyDataHolder. 11 (back), 13 and any other unlisted value fall through to FilmTextHolder.
   */
  public BaseViewHolder<CompomentFilmListBean> createHolder(ViewGroup root, int viewType) {
    BaseViewHolder<CompomentFilmListBean> holder;
    switch (viewType) {
      case 5:
        holder = new FilmTitleHolder(root);
        break;
      // Loading row; 4 and 7 below give the title card and the banner.
      case 1:
        holder = new LoadingHolder(root);
        break;
      case 2:
      case 3:
        holder = new EmptyDataHolder(root);
        break;
      case 4:
        holder = new TitleCardHolder(root);
        break;
      case 6:
        holder = new FilmListHolder(root);
        break;
      case 10:
        holder = new CommonGoodsHolder(root);
        break;
      case 7:
        holder = new BannerHolder(root);
        break;
      case 9:
        holder = new FilmListHolder2(root);
        break;
      case 8:
        holder = new FilmCardHolder(root);
        break;
      case 12:
        holder = new LiveTransitionHolder(root);
        break;
      case 0:
        holder = new PlaceHolderHolder(root);
        break;
      default:
        holder = new FilmTextHolder(root);
        break;
    }
    return holder;
  }

  public void bindHolder(BaseViewHolder<CompomentFilmListBean> holder, int position) {
    View itemView = holder.itemView;
    ComponentCell cell = getItem(position);
    LayoutItem item = cell.layout;
    // Spans are applied before bindData so the holder binds into a view that already has its grid
    // size for this position.
    applyLayoutParams(itemView, item);
    holder.bindData(cell.film);
  }

  public void recycleHolder(BaseViewHolder<CompomentFilmListBean> holder) {
    // Runs the base adapter hook first, then clears the holder's per-bind state through resetView.
    super.onViewRecycled(holder);
    holder.resetView();
  }

  // Copies the row/column spans of the layout item onto the grid layout params.
  private void applyLayoutParams(View itemView, LayoutItem item) {
    HomeSpannableGridLayoutManager.LayoutParams layoutParams =
        (HomeSpannableGridLayoutManager.LayoutParams) itemView.getLayoutParams();
    double column = item.getC();
    double row = item.getR();
    // Fields are only rewritten when a span differs, but setLayoutParams below runs every time, so
    // each bind still requests a layout.
    if (layoutParams.rowSpan != row || layoutParams.colSpan != column) {
      layoutParams.rowSpan = row;
      layoutParams.colSpan = column;
    }
    itemView.setLayoutParams(layoutParams);
  }

  @Override
  public int getItemViewType(int position) {
    // This number is the viewType later passed to createHolder, e.g. a film with viewtype 8 gets a
    // FilmCardHolder.
    return getItem(position).getFilm().getViewtype();
  }

  private ComponentCell getItem(int position) {
    return items.get(position);
  }

  @Override
  public int getItemCount() {
    return items != null ? items.size() : 0;
  }
}
