/*
 * Provides a focusable menu row for a tab-style list: it finds the name text and a focus image in
 * the item layout, stretches the row to full width at a scaled height of 75, and shows String data
 * as marquee text. The tab callbacks switch the marquee on or off and swap the text colour and the
 * focus-image background. resetView returns a reused row to a stopped marquee and empty text.
 * initView must run first, since every other method reads the fields it assigns.
 */
package cn.evvidor.tv.components.user;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.focus.ResourceUtils;
import cn.evvidor.core.common.focus.ViewUtils;
import cn.evvidor.core.common.widgets.AlwaysMarqueeTextView;
import cn.evvidor.core.common.widgets.tabs.BaseTabViewHolder;
import cn.evvidor.tv.R;

/**
 * Description : cloud_epg_common_menu_item_layout布局的通用菜单viewholder
 */

public class CloudMenuHolder extends BaseTabViewHolder {

    public AlwaysMarqueeTextView menuName;
    private ImageView focusImage;

    public CloudMenuHolder(ViewGroup parent) {
        super(parent, R.layout.cloud_epg_common_menu_item_layout);
    }

    @Override
    public void initView() {
        menuName = (AlwaysMarqueeTextView) itemView.findViewById(R.id.tvMenuName);
        focusImage = (ImageView) itemView.findViewById(R.id.tvMenuFocus);
        itemView.setFocusable(true);
        itemView.setFocusableInTouchMode(true);
        //根据布局设计的比例，设置width,height大小。
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // The cast above only works if itemView already carries RecyclerView.LayoutParams. Width
        // fills the list, and only the height is scaled.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ScreenAdapter.toPx(75);
        itemView.setLayoutParams(lp);
    }

    @Override
    public void bindData(Object data) {
        menuName.setMarquee(true);
        // Non-String data leaves the text as it was, so a reused row keeps its old title unless
        // resetView cleared it.
        if (data instanceof String) {
            menuName.setText(data.toString());
        }
    }

    @Override
    public void resetView() {
        super.resetView();
        //是否是跑马灯效果
        menuName.marqueeActive = false;
        //停止跑马灯效果
        ViewUtils.stopMarquee(menuName);
        //设置为空
        menuName.setText("");
    }

    @Override
    public void onTabReset() {
        //如果需要拦截焦点事件，则执行onTabLoseFocus
        if (shouldInterceptFocus()) {
            onTabLoseFocus();
        }
    }

    @Override
    public void onTabGainFocus() {
        //停止跑马灯效果
        menuName.marqueeActive = false;
        // Clearing marqueeActive along with stopMarquee keeps the flag and the running animation
        // in step.
        ViewUtils.stopMarquee(menuName);
    }

    @Override
    public void onTabLoseFocus() {
        //跑马灯效果
        menuName.marqueeActive = true;
        ViewUtils.startMarquee(menuName);
    }

    @Override
    public void onTabFocusGained() {
        //设置字体颜色为tv_menu_text_normal
        menuName.setTextColor(ResourceUtils.getColor(R.color.tv_menu_text_normal));
        //背景色为item_bg_color_menu，背景色
        focusImage.setBackgroundResource(R.color.item_bg_color_menu);
    }

    /**
     * Left empty, so the row keeps whatever look the previous callback gave it.
     */
    @Override
    public void onTabFocusLost() {

    }

    /**
     * Matches onTabRecycled exactly. onTabFocusGained differs only in its text colour, and only
     * onTabUpdated makes the focus image transparent.
     */
    @Override
    public void onTabAttached() {
        //设置字体颜色为pay_order_text_color
        menuName.setTextColor(ResourceUtils.getColor(R.color.pay_order_text_color));
        //背景色为item_bg_color_menu，背景色
        focusImage.setBackgroundResource(R.color.item_bg_color_menu);

    }

    @Override
    public void onTabUpdated() {
        //设置字体颜色为tv_menu_text_normal
        menuName.setTextColor(ResourceUtils.getColor(R.color.tv_menu_text_normal));
        //背景色位透明色
        focusImage.setBackgroundResource(android.R.color.transparent);
    }

    @Override
    public void onTabRecycled() {
        //设置字体颜色为pay_order_text_color
        menuName.setTextColor(ResourceUtils.getColor(R.color.pay_order_text_color));
        //背景色为item_bg_color_menu，背景色
        focusImage.setBackgroundResource(R.color.item_bg_color_menu);
    }
}
