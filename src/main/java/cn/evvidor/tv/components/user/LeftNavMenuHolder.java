/*
 * Provides a left-navigation menu row that uses the same item layout as the cloud menu row, sized
 * to a fixed scaled 256 by 112 with a left margin of 6. Its background is drawn on the row itself.
 * String data becomes marquee text, and the tab callbacks toggle the marquee and pick text colours
 * and a leftnav_btn0, leftnav_btn1 or transparent background.
 */
package cn.evvidor.tv.components.user;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.focus.ResourceUtils;
import cn.evvidor.core.common.focus.ViewUtils;
import cn.evvidor.core.common.widgets.AlwaysMarqueeTextView;
import cn.evvidor.core.common.widgets.tabs.BaseTabViewHolder;
import cn.evvidor.tv.R;

/**
 * 左侧导航样式的菜单viewholder
 */

public class LeftNavMenuHolder extends BaseTabViewHolder {


    public AlwaysMarqueeTextView menuName;

    public LeftNavMenuHolder(ViewGroup parent) {
        super(parent, R.layout.cloud_epg_common_menu_item_layout);
    }

    @Override
    public void initView() {
        menuName = (AlwaysMarqueeTextView) itemView.findViewById(R.id.tvMenuName);
        itemView.setFocusable(true);
        itemView.setFocusableInTouchMode(true);
        // The cast requires itemView to hold RecyclerView.LayoutParams already. initView must run
        // before bindData or the tab callbacks, because they all read menuName.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        lp.width = ScreenAdapter.toPx(256);
        lp.height = ScreenAdapter.toPx(112);
        lp.leftMargin= ScreenAdapter.toPx(6);
        itemView.setLayoutParams(lp);
    }

    @Override
    public void bindData(Object data) {
        menuName.setMarquee(true);
        if (data instanceof String) {
            // Other types leave the current text, which resetView clears to empty when the row is
            // reused.
            menuName.setText((String) data);
        }
    }

    @Override
    public void resetView() {
        super.resetView();
        menuName.marqueeActive = false;
        ViewUtils.stopMarquee(menuName);
        menuName.setText("");
    }

    @Override
    public void onTabReset() {
        if (shouldInterceptFocus()) {
            // Starts the marquee only when shouldInterceptFocus returns true; otherwise nothing
            // changes.
            onTabLoseFocus();
        }
    }

    @Override
    public void onTabGainFocus() {
        menuName.marqueeActive = false;
        ViewUtils.stopMarquee(menuName);
    }

    @Override
    public void onTabLoseFocus() {
        menuName.marqueeActive = true;
        ViewUtils.startMarquee(menuName);
    }

    @Override
    public void onTabFocusGained() {

        menuName.setTextColor(ResourceUtils.getColor(R.color.tv_menu_text_activated));
        itemView.setBackgroundResource(R.drawable.leftnav_btn0);
    }

    @Override
    public void onTabFocusLost() {

    }

    @Override
    public void onTabAttached() {
        menuName.setTextColor(ResourceUtils.getColor(R.color.tv_menu_text_focus));
        itemView.setBackgroundResource(R.drawable.leftnav_btn1);
    }

    @Override
    public void onTabUpdated() {
        menuName.setTextColor(ResourceUtils.getColor(R.color.tv_menu_text_normal));
        itemView.setBackgroundResource(android.R.color.transparent);
    }

    @Override
    public void onTabRecycled() {
        // Matches onTabAttached exactly, so a recycled row returns to the attached look.
        menuName.setTextColor(ResourceUtils.getColor(R.color.tv_menu_text_focus));
        itemView.setBackgroundResource(R.drawable.leftnav_btn1);
    }
}
