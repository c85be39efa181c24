/*
 * Renders one price option of PricesDialog and switches it between a normal and a focused look.
 * initView looks up the texts and two focus frame images and fixes the row at full width and 140
 * scaled units high. bindData writes the name, first tag, intro, price, struck-through original
 * price and days. The tab callbacks choose the look: attach, detach and recycle give the normal
 * style, gaining focus or an update gives the focused style, and losing focus changes nothing.
 */
package cn.evvidor.tv.components.detail.prices;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.focus.ResourceUtils;
import cn.evvidor.core.common.widgets.tabs.BaseTabViewHolder;
import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.PricesItem;
import cn.evvidor.tv.utils.ViewScaleUtils;

public class PricesViewHolder extends BaseTabViewHolder {
    private TextView nameText;
    private TextView introText;
    private TextView priceText;
    private TextView daysText;
    private RelativeLayout tagLayout;
    private TextView tagText;
    private TextView priceSuffixText;
    private TextView originalPriceText;
    private ImageView normalFocus;
    private ImageView selectedFocus;

    public PricesViewHolder(ViewGroup parent) {
        super(parent, R.layout.prices_view_item_layout);
    }

    @Override
    public void initView() {
        nameText = itemView.findViewById(R.id.name1);
        introText = itemView.findViewById(R.id.name2);
        priceText = itemView.findViewById(R.id.name3);
        daysText = itemView.findViewById(R.id.name4);
        tagLayout = itemView.findViewById(R.id.name22Layout);
        tagText = itemView.findViewById(R.id.name22);
        priceSuffixText = itemView.findViewById(R.id.name3end);
        originalPriceText = itemView.findViewById(R.id.name33);
        // Strike-through is added to the paint's existing flags on the original price.
        originalPriceText.getPaint().setFlags(originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        normalFocus = itemView.findViewById(R.id.itemFocus1);
        selectedFocus = itemView.findViewById(R.id.itemFocus2);

        itemView.setFocusable(true);
        itemView.setFocusableInTouchMode(true);
        // Set once at creation; the adapter does not resize rows when binding.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ScreenAdapter.toPx(140);
        itemView.setLayoutParams(layoutParams);

    }

    @Override
    public void bindData(Object data) {
        if (data instanceof PricesItem) {
            // Text fields are cleared first so a reused holder shows no stale values where this
            // item has none; the tag and price are handled through visibility instead.
            nameText.setText("");
            introText.setText("");
            priceText.setText("");
            daysText.setText("");
            originalPriceText.setText("");
            PricesItem item = (PricesItem) data;
            if (!TextUtils.isEmpty(item.getName())) {
                nameText.setText(item.getName());
            }
            // Only the first tag is shown, and only when it is non-empty; a list like ["", "x"]
            // hides the tag.
            if (item.getTags() != null && item.getTags().size() > 0 && !TextUtils.isEmpty(item.getTags().get(0))) {
                tagLayout.setVisibility(View.VISIBLE);
                tagText.setText(item.getTags().get(0));
            } else {
                tagLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.getIntro())) {
                introText.setText(item.getIntro());
            }
            // An empty current price hides its text view entirely, while an empty name, intro or
            // original price just stays blank.
            if (!TextUtils.isEmpty(item.getPprice())) {
                priceText.setVisibility(View.VISIBLE);
                priceText.setText(item.getPprice());
            } else {
                priceText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.getOprice())) {
                originalPriceText.setText(item.getOprice());
            }
            // The days text is always written, joined with a fixed label, since there is no empty
            // check.
            daysText.setText(item.getDays() + "天付费内容观看");
        }
    }

    @Override
    public void resetView() {
        super.resetView();
    }

    @Override
    public void onTabRecycled() {
        showNormalState();
    }

    @Override
    public void onTabAttached() {
        showNormalState();
    }

    @Override
    public void onTabDetached() {
        showNormalState();
    }

    @Override
    public void onTabFocusGained() {
        showFocusedState();
    }

    @Override
    public void onTabFocusLost() {
    }

    /**
     * onTabLoseFocus is empty here, so a reset changes nothing visible even when
     * shouldInterceptFocus holds.
     */
    @Override
    public void onTabReset() {
        if (shouldInterceptFocus()) {
            onTabLoseFocus();
        }
    }

    @Override
    public void onTabGainFocus() {
    }

    @Override
    public void onTabUpdated() {
        showFocusedState();
    }

    @Override
    public void onTabLoseFocus() {
    }


    /**
     * Normal look: the plain frame is visible, the highlighted frame hidden, and the item is
     * passed to enlargeBySize; texts use _5C3514, and the original price uses _995C3514.
     */
    private void showNormalState() {
        normalFocus.setVisibility(View.VISIBLE);
        selectedFocus.setVisibility(View.GONE);
        ViewScaleUtils.enlargeBySize(itemView);
        nameText.setTextColor(ResourceUtils.getColor(R.color._5C3514));
        introText.setTextColor(ResourceUtils.getColor(R.color._5C3514));
        originalPriceText.setTextColor(ResourceUtils.getColor(R.color._995C3514));
        priceText.setTextColor(ResourceUtils.getColor(R.color._5C3514));
        priceSuffixText.setTextColor(ResourceUtils.getColor(R.color._5C3514));
        daysText.setTextColor(ResourceUtils.getColor(R.color._5C3514));
    }

    /**
     * Focused look: the scale is reset through resetScale and the highlighted frame shown; name,
     * price and suffix turn white, and the other texts use the lighter white_40 and white_30
     * colors.
     */
    private void showFocusedState() {
        ViewScaleUtils.resetScale(itemView);
        normalFocus.setVisibility(View.GONE);
        selectedFocus.setVisibility(View.VISIBLE);
        nameText.setTextColor(ResourceUtils.getColor(R.color.white));
        introText.setTextColor(ResourceUtils.getColor(R.color.white_40));
        originalPriceText.setTextColor(ResourceUtils.getColor(R.color.white_30));
        priceText.setTextColor(ResourceUtils.getColor(R.color.white));
        priceSuffixText.setTextColor(ResourceUtils.getColor(R.color.white));
        daysText.setTextColor(ResourceUtils.getColor(R.color.white_40));
    }
}
