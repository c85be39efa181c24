/*
 * Base for player overlay views: each one supplies its inflated View and can be released.
 */
package cn.evvidor.tv.components.tab.player;

import android.view.View;

public abstract class BasePlayerView {

    public abstract View getView();

    public abstract void release();

    public abstract boolean isReleased();

}
