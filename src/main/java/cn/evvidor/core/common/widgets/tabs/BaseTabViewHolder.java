/*
 * Base holder for tab items that decides whether focus should be intercepted, using its parent
 * view as a TabScrollStateHost found on the first query and cached. Subclasses supply the
 * remaining focus and lifecycle callbacks.
 */
package cn.evvidor.core.common.widgets.tabs;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import cn.evvidor.core.common.adapter.BaseViewHolder;
import cn.evvidor.core.common.focus.Logger;

/**
 * Holder implement基类(Holder继承)
 *
 *
 * @see TabFocusCallback 当焦点变化时可执行操作
 * @see TabScrollStateHost 当滑动变化时做可执行操作
 */
public abstract class BaseTabViewHolder<T> extends BaseViewHolder<T>
        implements TabFocusCallback, TabLifecycleCallback {

    private static final String TAG = "BaseTabViewHolder";

    private TabScrollStateHost scrollStateHost;

    public BaseTabViewHolder(View view) {
        super(view);
    }

    public BaseTabViewHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    public boolean isTabEnabled() {
        return true;
    }

    /* 有焦点时：父控件不是TabScrollStateHost、未处于长按（按键重复）状态或子控件已在边缘时返回true */
    @Override
    public boolean shouldInterceptFocus() {
        // Only an item that holds or contains focus can intercept.
        if (!itemView.hasFocus()) {
            return false;
        }
        // When the parent is not a host, interception is allowed and the lookup is repeated on the
        // next call.
        if (scrollStateHost == null && !fetchScrollStateInterface()) {
            return true;
        }
        // Intercept when no key repeats on the host or the item sits at its top or bottom edge.
        return !scrollStateHost.isKeyRepeating()
                || scrollStateHost.isViewAboveBounds(itemView) || scrollStateHost.isViewBelowBounds(itemView);
    }

    private boolean fetchScrollStateInterface() {
        ViewParent parent = itemView.getParent();
        if(parent instanceof TabScrollStateHost) {
            // Cached for later calls; it is never refreshed if the item moves to another parent.
            scrollStateHost = (TabScrollStateHost) parent;
            return true;
        }
        Logger.d(TAG, "TabRecyclerView must implements TabScrollStateInterface !!!");
        return false;
    }

    /**
     * 长按（按键重复）结束时调用，默认不处理
     */
    public void onLongPressReleased() {
    }
}
