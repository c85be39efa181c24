package cn.evvidor.tv.components.tab.film;

import android.view.ViewGroup;

import cn.evvidor.core.common.adapter.TvViewHolder;
import cn.evvidor.tv.components.tab.player.HomePlayerParamsProvider;
import cn.evvidor.tv.entity.CompomentFilmListBean;

/**
 * Base for film holders that also supply player parameters. playerType defaults to TYPE_ONE and tag
 * to null. resetView restores both so a recycled holder carries nothing over.
 */
public abstract class BaseFilmHolder extends TvViewHolder<CompomentFilmListBean>
    implements HomePlayerParamsProvider {

  private int playerType = TYPE_ONE;
  private Object tag = null;

  public BaseFilmHolder(ViewGroup root, int layoutId) {
    super(root, layoutId);
  }

  public final void setPlayerType(int type) {
    this.playerType = type;
  }

  @Override
  public final int getPlayerType() {
    return this.playerType;
  }

  public final void setTag(Object tag) {
    this.tag = tag;
  }

  @Override
  public Object getTag() {
    return tag;
  }

  public abstract void loadPoster(String imageUrl);

  public abstract void loadDefaultPoster();

  @Override
  public void resetView() {
    super.resetView();
    tag = null;
    playerType = TYPE_ONE;
  }
}
