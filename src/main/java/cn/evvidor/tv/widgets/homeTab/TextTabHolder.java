/*
 * Draws a text-only navigation tab whose title color, padding and background image change with the
 * tab callbacks. onTabReset gives the focus look, onTabFocusGained the select look, and
 * onTabUpdated and resetView the unfocused look. Binding sets the title and a key listener on the
 * item view. The listener swallows left presses on the first tab and, on other left or right
 * key-downs, sends the home player to the background and notifies its listeners.
 */
package cn.evvidor.tv.widgets.homeTab;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.focus.ResourceUtils;
import cn.evvidor.core.common.widgets.tabs.BaseTabViewHolder;
import cn.evvidor.tv.R;
import cn.evvidor.tv.components.tab.player.HomePlayerManager;
import cn.evvidor.tv.entity.NavigationItemBean;

public class TextTabHolder extends BaseTabViewHolder {
    public TextView titleView;
    /**
     * Image view whose drawable switches between the unfocus, focus and select mipmaps.
     */
    private ImageView focusView;

    @Override
    public void bindData(Object data) {
        bindItem((NavigationItemBean) data);
    }

    public TextTabHolder(ViewGroup parent) {
        super(parent, R.layout.cloud_epg_home_arch_tab_item);
    }

    @Override
    public void initView() {
        titleView = itemView.findViewById(R.id.text);
        focusView = itemView.findViewById(R.id.focus);
    }

    public void bindItem(NavigationItemBean itemData) {
        // Cleared first so a recycled holder never keeps the previous item's name when the new
        // item has none.
        titleView.setText("");
        if (itemData != null && !TextUtils.isEmpty(itemData.getName())) {
            titleView.setText(itemData.getName());
        }
        // A new listener replaces the old one on each bind; getLayoutPosition is read when a key
        // arrives, so it follows the holder's current place.
        itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // When getLayoutPosition() is 0, the left key is consumed for both down and up, so it never
                    // reaches default handling.
                    if (getLayoutPosition() == 0) {
                        return true;
                    } else {
                        // Only key-down acts; left on the first tab has already returned, so it
                        // never touches the player.
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            HomePlayerManager.getInstance().onBackground();
                            HomePlayerManager.getInstance().notifyAllListeners();
                        } else if (event.getAction() == KeyEvent.ACTION_UP) {
                        }
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // Right key-down acts on every tab, including the last one.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        HomePlayerManager.getInstance().onBackground();
                        HomePlayerManager.getInstance().notifyAllListeners();
                    } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    }
                }
                // Returning false passes the event on to normal key handling.
                return false;
            }
        });
    }

    @Override
    public void onTabGainFocus() {

    }

    @Override
    public void onTabLoseFocus() {

    }

    @Override
    public void onTabFocusLost() {

    }

    @Override
    public void onTabReset() {
        titleView.setTextColor(ResourceUtils.getColor(R.color.home_tab_focus_color));
        // 36 units of padding per side here, against 45 in ImageTabHolder.
        titleView.setPadding(ScreenAdapter.toPx(36), 0, ScreenAdapter.toPx(36), 0);
        focusView.setImageResource(R.mipmap.home_nav_focus);
    }

    @Override
    public void onTabFocusGained() {
        titleView.setTextColor(ResourceUtils.getColor(R.color.home_tab_select_color));
        titleView.setPadding(ScreenAdapter.toPx(36), 0, ScreenAdapter.toPx(36), 0);
        focusView.setImageResource(R.mipmap.home_nav_select);
    }

    @Override
    public void onTabUpdated() {
        titleView.setTextColor(ResourceUtils.getColor(R.color.home_tab_unfocus_color));
        titleView.setPadding(ScreenAdapter.toPx(36), 0, ScreenAdapter.toPx(36), 0);
        focusView.setImageResource(R.mipmap.home_nav_unfocus);
    }

    @Override
    public void resetView() {
        super.resetView();
        titleView.setTextColor(itemView.getResources().getColor(R.color.home_tab_unfocus_color));
        titleView.setPadding(ScreenAdapter.toPx(36), 0, ScreenAdapter.toPx(36), 0);
        focusView.setImageResource(R.mipmap.home_nav_unfocus);
    }

}
