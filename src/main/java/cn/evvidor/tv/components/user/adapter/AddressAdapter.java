/*
 * Binds address entries into fixed-height RecyclerView rows and turns focus changes into visual
 * feedback for remote-control navigation. The base class passes each holder its item through
 * bindItem, which casts it to AddressInfoBean and fills the row. Focus and click listeners are
 * attached on each bind and forward to the listeners set by the caller. The editMode flag is
 * shared by setEditMode and the focus callback: while it is on, the check icon follows focus, and
 * setEditMode updates the row that is focused at that moment.
 */
package cn.evvidor.tv.components.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.focus.ResourceUtils;
import cn.evvidor.core.common.widgets.CRelativeLayout;
import cn.evvidor.core.common.widgets.CTextView;
import cn.evvidor.entry.AddressInfoBean;
import cn.evvidor.tv.R;
import cn.evvidor.tv.components.user.widget.UserCTvRecyclerView;
import cn.evvidor.tv.utils.ViewScaleUtils;

public class AddressAdapter extends BaseListAdapter {

    private Context context;
    private OnItemClickListener clickListener;
    private OnAddressClickListener addressListener;
    private OnItemFocusListener focusListener;
    /**
     * When true, focus changes also show or hide each row's check icon; it changes only through
     * setEditMode.
     */
    private boolean editMode;

    public AddressAdapter(Context context) {
        this.context = context;

    }


    public void setItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setAddressListener(OnAddressClickListener listener) {
        this.addressListener = listener;
    }

    public void setFocusListener(OnItemFocusListener listener) {
        this.focusListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position, Object item) {
        // Casts without checks, so the base class's items must all be AddressInfoBean and the
        // holders must come from inflateHolder.
        bindAddressItem((AddressHolder) holder, position, (AddressInfoBean) item);

    }

    protected void bindAddressItem(AddressHolder holder, final int position, final AddressInfoBean bean) {

        // Only state 1 shows the right-hand panel and every other value hides it with GONE; both
        // branches set visibility because a recycled holder keeps whatever the last bind set.
        if (bean.getState() == 1) {
            holder.rightLayout.setVisibility(View.VISIBLE);
        } else {
            holder.rightLayout.setVisibility(View.GONE);

        }
        holder.nameText.setText(bean.getAddressee());
        holder.phoneText.setText(bean.getMobile());
        // The four parts are joined with single spaces in province, city, county, street order.
        holder.addressText.setText(bean.getProvinceName() + " " + bean.getCityName() + " " + bean.getCountyName() + " " + bean.getAddress());

        // A new listener replaces the old one on every bind, so the captured holder and position
        // match the latest binding of this row.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                holder.focusIcon.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                // The check icon is touched only while edit mode is on; once edit mode is off this
                // callback leaves it alone, which is why setEditMode hides it on the focused row
                // itself.
                if(editMode){
                    holder.checkIcon.setVisibility(hasFocus?View.VISIBLE:View.GONE);
                }
                // Gaining focus turns all three texts black, notifies the focus listener and
                // scales the row to 104%; losing focus restores white text and normal scale. The
                // listener gets the same arguments in both cases, so it has to read
                // view.hasFocus() to tell them apart.
                if (hasFocus) {
                    holder.nameText.setTextColor(ResourceUtils.getColor(R.color.color_text_black));
                    holder.phoneText.setTextColor(ResourceUtils.getColor(R.color.color_text_black));
                    holder.addressText.setTextColor(ResourceUtils.getColor(R.color.color_text_black));

                    if (focusListener != null) {
                        focusListener.onItemFocused(view, position);
                    }
                    ViewScaleUtils.scaleView(view, 1.04f);
                } else {
                    holder.nameText.setTextColor(ResourceUtils.getColor(R.color.color_text_white));
                    holder.phoneText.setTextColor(ResourceUtils.getColor(R.color.color_text_white));
                    holder.addressText.setTextColor(ResourceUtils.getColor(R.color.color_text_white));

                    if (focusListener != null) {
                        focusListener.onItemFocused(view, position);
                    }
                    ViewScaleUtils.resetScale(view);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards the position captured at bind time; setItemClickListener has to be
                // called before rows can be clicked, since the listener is used here without a
                // null check.
                clickListener.onItemClicked(view, position);
            }
        });
    }
    /**
     * Does nothing when the mode is unchanged. Otherwise it stores the new mode and updates the
     * check icon of the focused row at once, because other rows only change it on their next focus
     * change. The list's children must be AddressHolder rows, as the holder is cast directly.
     */
    public void setEditMode(boolean edit,final UserCTvRecyclerView recyc) {
        if (this.editMode == edit) {
            return;
        } else {
            this.editMode = edit;
            if (recyc.getFocusedChild()!=null){
                AddressHolder holder = (AddressHolder) recyc.getChildViewHolder(recyc.getFocusedChild());
                if(holder!=null){
                    holder.checkIcon.setVisibility(this.editMode?View.VISIBLE:View.GONE);
                }
            }

        }

    }

    public AddressHolder inflateHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but not attaching gives the view RecyclerView layout params,
        // which AddressHolder then resizes.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_item, parent, false);
        return new AddressHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever items before it are added or
        // removed.
        return position;
    }

    public interface OnItemClickListener {
        void onItemClicked(View view, int position);
    }

    public interface OnAddressClickListener {
        void onAddressSelected(AddressInfoBean bean, int position);
    }

    public interface OnItemFocusListener {
        void onItemFocused(View view, int position);
    }

    class AddressHolder extends RecyclerView.ViewHolder {
        CTextView nameText;
        CTextView phoneText;
        CTextView addressText;
        CTextView flagHint;
        ImageView focusIcon;
        ImageView checkIcon;
        CRelativeLayout rightLayout;

        public AddressHolder(View itemView) {
            super(itemView);
            focusIcon = itemView.findViewById(R.id.focus);
            nameText = itemView.findViewById(R.id.tv_address_name);
            phoneText = itemView.findViewById(R.id.tv_address_phone);
            addressText = itemView.findViewById(R.id.tv_address);
            flagHint = itemView.findViewById(R.id.tv_flag_hint);
            checkIcon = itemView.findViewById(R.id.iv_check);
            rightLayout = (CRelativeLayout) itemView.findViewById(R.id.ll_item_right);

            // This cast depends on inflateHolder passing the RecyclerView as parent; the row is
            // then forced to full width and a height of ScreenAdapter.toPx(160).
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ScreenAdapter.toPx(160);
            itemView.setLayoutParams(params);
        }

    }
}
