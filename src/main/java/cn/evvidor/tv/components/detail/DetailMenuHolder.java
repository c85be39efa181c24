/*
 * Tab view holder for one menu entry. It shows the entry name in a marquee text view. It changes
 * text color, background and marquee state as the tab framework reports attach, focus, update,
 * reset and recycle events.
 */
package cn.evvidor.tv.components.detail;

import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import cn.evvidor.core.common.focus.ResourceUtils;
import cn.evvidor.core.common.focus.ViewUtils;
import cn.evvidor.core.common.widgets.AlwaysMarqueeTextView;
import cn.evvidor.core.common.widgets.tabs.BaseTabViewHolder;
import cn.evvidor.tv.R;
import cn.evvidor.tv.components.list.ListChannelDataEntity;

public class DetailMenuHolder extends BaseTabViewHolder {
    public AlwaysMarqueeTextView nameView;

    public DetailMenuHolder(@NonNull ViewGroup parent) {
        // The base constructor inflates detail_menu_item_layout into the parent; initView then
        // looks up the name view in it.
        super(parent, R.layout.detail_menu_item_layout);
    }

    @Override
    @CallSuper
    public void initView() {
        nameView = (AlwaysMarqueeTextView) itemView.findViewById(R.id.tvMenuName);
        // Focusable in touch mode as well, so the entry can hold focus when touch input is used as
        // well as key input.
        itemView.setFocusable(true);
        itemView.setFocusableInTouchMode(true);
    }

    @Override
    public void onTabReset() {
        if (shouldInterceptFocus()) onTabLoseFocus();
    }


    @Override
    public void onTabLoseFocus() {
        // Losing tab focus switches the marquee on; gaining focus switches it off again.
        // marqueeActive is set before the start and stop calls.
        nameView.marqueeActive = true;
        ViewUtils.startMarquee(nameView);
    }

    @Override
    public void onTabGainFocus() {
        nameView.marqueeActive = false;
        ViewUtils.stopMarquee(nameView);
    }

    @Override
    public void onTabAttached() {
        // Attach and recycle use the same focus text color and blue background. Focus gained
        // switches to the activated color on black.
        nameView.setTextColor(ResourceUtils.getColor(R.color.tv_menu_text_focus));
        itemView.setBackgroundResource(R.color.blue_01);
    }

    @Override
    public void onTabRecycled() {
        nameView.setTextColor(ResourceUtils.getColor(R.color.tv_menu_text_focus));
        itemView.setBackgroundResource(R.color.blue_01);
    }

    @Override
    public void onTabFocusGained() {
        nameView.setTextColor(ResourceUtils.getColor(R.color.tv_menu_text_activated));
        itemView.setBackgroundResource(R.color.black);
    }

    @Override
    public void onTabFocusLost() {

    }

    @Override
    public void onTabUpdated() {
        // The updated state uses the normal text color on a half-transparent black background.
        nameView.setTextColor(ResourceUtils.getColor(R.color.tv_menu_text_normal));
        itemView.setBackgroundResource(R.color.black_50);
    }

    @Override
    public void resetView() {
        // After the base reset, this stops the marquee and clears the text, so a recycled holder
        // shows nothing from its previous entry.
        super.resetView();
        nameView.marqueeActive = false;
        ViewUtils.stopMarquee(nameView);
        nameView.setText("");
    }

    @Override
    public void bindData(Object data) {
        // The marquee is enabled for any data, but the text is set only for a
        // ListChannelDataEntity. Other data leaves the text as it was.
        nameView.setMarquee(true);
        if (data instanceof ListChannelDataEntity)
            nameView.setText(((ListChannelDataEntity) data).getName());
    }
}
