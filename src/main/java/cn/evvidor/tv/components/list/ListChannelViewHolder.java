/*
 * Shows one channel name in a focusable menu row and maps the tab callbacks of BaseTabViewHolder
 * onto marquee and colour states. initView finds the name and focus views and fixes the row at
 * full width and 75 scaled pixels high. bindData sets the text, and resetView clears it when the
 * row is recycled.
 */
package cn.evvidor.tv.components.list;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.focus.ResourceUtils;
import cn.evvidor.core.common.focus.ViewUtils;
import cn.evvidor.core.common.widgets.AlwaysMarqueeTextView;
import cn.evvidor.core.common.widgets.tabs.BaseTabViewHolder;
import cn.evvidor.tv.R;

public class ListChannelViewHolder extends BaseTabViewHolder {


    private ImageView focusView;
    public AlwaysMarqueeTextView nameView;

    public ListChannelViewHolder(ViewGroup parent) {
        super(parent, R.layout.cloud_epg_common_menu_item_layout);
    }

    @Override
    public void initView() {
        nameView = (AlwaysMarqueeTextView) itemView.findViewById(R.id.tvMenuName);
        focusView = (ImageView) itemView.findViewById(R.id.tvMenuFocus);
        itemView.setFocusable(true);
        itemView.setFocusableInTouchMode(true);

        // The cast requires itemView's params to be RecyclerView.LayoutParams; any other type
        // throws ClassCastException.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        params.width = RecyclerView.LayoutParams.MATCH_PARENT;
        params.height = ScreenAdapter.toPx(75);
        itemView.setLayoutParams(params);
    }

    @Override
    public void bindData(Object data) {
        // The marquee is switched on even when data is not a ListChannelDataEntity; in that case
        // the earlier text stays.
        nameView.setMarquee(true);
        if (data instanceof ListChannelDataEntity) {
            nameView.setText(((ListChannelDataEntity) data).getName());
        }
    }

    @Override
    public void resetView() {
        super.resetView();
        // Stops the marquee and empties the text, so a recycled row shows nothing until it is
        // bound again.
        nameView.marqueeActive = false;
        ViewUtils.stopMarquee(nameView);
        nameView.setText("");
    }

    @Override
    public void onTabReset() {
        // When shouldInterceptFocus is true, the row goes to the onTabLoseFocus state, which
        // starts the marquee.
        if (shouldInterceptFocus()) {
            onTabLoseFocus();
        }
    }

    @Override
    public void onTabGainFocus() {
        // The marquee runs on an unfocused tab and stops on a focused one: onTabGainFocus stops it
        // and onTabLoseFocus starts it.
        nameView.marqueeActive = false;
        ViewUtils.stopMarquee(nameView);
    }

    @Override
    public void onTabLoseFocus() {
        nameView.marqueeActive = true;
        ViewUtils.startMarquee(nameView);
    }

    @Override
    public void onTabFocusGained() {
        // Four visual states: focus-gained uses the select colour with no focus background;
        // attached and recycled share the focus colour with the gradient; updated uses the normal
        // colour with no background.
        nameView.setTextColor(ResourceUtils.getColor(R.color.home_tab_select_color));
        focusView.setBackgroundResource(android.R.color.transparent);
    }

    @Override
    public void onTabAttached() {
        nameView.setTextColor(ResourceUtils.getColor(R.color.tv_menu_text_focus));
        focusView.setBackgroundResource(R.drawable.gradual_background_series);
    }

    @Override
    public void onTabUpdated() {
        nameView.setTextColor(ResourceUtils.getColor(R.color.tv_menu_text_normal));
        focusView.setBackgroundResource(android.R.color.transparent);
    }

    @Override
    public void onTabRecycled() {
        nameView.setTextColor(ResourceUtils.getColor(R.color.tv_menu_text_focus));
        focusView.setBackgroundResource(R.drawable.gradual_background_series);
    }

    @Override
    public void onTabFocusLost() {
    }
}
