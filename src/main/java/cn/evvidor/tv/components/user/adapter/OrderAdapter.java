/*
 * Binds orders into fixed-height list rows that show the number, goods name, price, time and a
 * state label, and handles focus and clicks for remote-control navigation. The base class passes
 * each item to bindItem, which casts it to OrderBean for bindOrderItem. Outside edit mode a click
 * opens OrderDetailActivity for that order. In edit mode a click calls removeItem and then the
 * order click listener. setEditMode and the focus callback share the editMode flag, which shows
 * the check box on the focused row.
 */
package cn.evvidor.tv.components.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.focus.DeviceUtils;
import cn.evvidor.core.common.widgets.CTextView;
import cn.evvidor.entry.OrderBean;
import cn.evvidor.tv.R;
import cn.evvidor.tv.components.user.widget.UserCTvRecyclerView;
import cn.evvidor.tv.focus.FocusSizes;
import cn.evvidor.tv.ui.user.OrderDetailActivity;
import cn.evvidor.tv.utils.PriceUtils;
import cn.evvidor.tv.utils.ViewScaleUtils;

import java.math.BigDecimal;

public class OrderAdapter extends BaseListAdapter {
    private static final String TAG = "OrderAdapter";
    private Context context;
    private OnOrderClickListener orderClickListener;
    private boolean editMode;
    private OnFocusListener focusListener;
    /**
     * Set by the constructor and written to the log; binding does not branch on it.
     */
    public String flagFragment;

    public OrderAdapter(Context context,String fragmentName) {
        this.context = context;
        flagFragment = fragmentName;
        Log.d(TAG, "OrderAdapter ----> flagFragment = "+flagFragment);

    }

    public void setOrderClickListener(OnOrderClickListener listener) {
        this.orderClickListener = listener;
    }
    public void setFocusListener(OnFocusListener listener) {
        this.focusListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position, Object item) {
        // Unchecked casts: the items must be OrderBean and the holders must come from
        // inflateHolder.
        bindOrderItem((OrderHolder) holder, position, (OrderBean) item);
    }

    /**
     * Price is set for a non-zero amount and cleared otherwise. Time is set only when ctime is
     * non-null; otherwise the holder keeps its previous time text.
     */
    protected void bindOrderItem(final OrderHolder holder, final int position, final OrderBean bean) {
        holder.orderNumberText.setText(bean.getOrderNo());
        holder.orderContentText.setText(bean.getGoodsName());

        // Amount is stored in cents
        if (bean.getAmount() != 0) {
            // Example: an amount of 12345 becomes BigDecimal 123.45, is passed to formatPrice and
            // is prefixed with ￥; an amount of 0 clears the text.
            holder.priceText.setText("￥"+PriceUtils.formatPrice(BigDecimal.valueOf(Long.valueOf(bean.getAmount())).divide(new BigDecimal(100))));
        } else {
            holder.priceText.setText("");
        }
        Log.d(TAG, "onBind flagFragment = " + flagFragment);

        if (bean.getCtime() != null) {
            holder.orderTimeText.setText(DeviceUtils.formatTime(bean.getCtime()));
        }
        // States 1 to 9 and 0 each get their own label. State 1 uses the orange background, state
        // 2 the green one and all others the normal one. Any other value leaves the label and
        // background from the holder's previous bind.
        if (bean.getOrderState() == 1) {
            holder.statusText.setText("待支付");
            holder.statusText.setBackgroundResource(R.drawable.order_list_status_oringe_bg);
        } else if (bean.getOrderState() == 2) {
            holder.statusText.setText("待确认");
            holder.statusText.setBackgroundResource(R.drawable.order_list_status_green_bg);
        } else if (bean.getOrderState() == 3) {
            // For state 3 the time field shows the payment time instead of ctime, or a fixed
            // notice when the payment time is null.
            if (bean.getPayTime() != null) {
                holder.orderTimeText.setText(DeviceUtils.formatTime(bean.getPayTime()));
            }else{
                holder.orderTimeText.setText("未获取付款时间");
            }
            holder.statusText.setText("待发货");
            holder.statusText.setBackgroundResource(R.drawable.order_list_status_normal_bg);
        } else if (bean.getOrderState() == 4) {
            holder.statusText.setText("待收货");
            holder.statusText.setBackgroundResource(R.drawable.order_list_status_normal_bg);
        } else if (bean.getOrderState() == 5) {
            holder.statusText.setText("确认收货");
            holder.statusText.setBackgroundResource(R.drawable.order_list_status_normal_bg);
        } else if (bean.getOrderState() == 6) {
            holder.statusText.setText("申请退款");
            holder.statusText.setBackgroundResource(R.drawable.order_list_status_normal_bg);
        } else if (bean.getOrderState() == 7) {
            holder.statusText.setText("申请退货");
            holder.statusText.setBackgroundResource(R.drawable.order_list_status_normal_bg);
        } else if (bean.getOrderState() == 8) {
            holder.statusText.setText("已退款");
            holder.statusText.setBackgroundResource(R.drawable.order_list_status_normal_bg);
        } else if (bean.getOrderState() == 9) {
            holder.statusText.setText("已完成");
            holder.statusText.setBackgroundResource(R.drawable.order_list_status_normal_bg);
        } else if (bean.getOrderState() == 0) {
            holder.statusText.setText("已过期");
            holder.statusText.setBackgroundResource(R.drawable.order_list_status_normal_bg);
        }

        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The icon image is reset on every focus change, and visibility is set here and
                // again in the branches below, ending VISIBLE on focus and GONE on blur.
                holder.focusIcon.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                holder.focusIcon.setImageResource(R.mipmap.focus);
                // The check box follows focus only in edit mode; with edit mode off it keeps its
                // current visibility.
                if (editMode) {
                    holder.checkBox.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                }
                if (hasFocus) {
                    holder.focusIcon.setVisibility(View.VISIBLE);

                    // The listener gets the same call on gain and on loss, so it has to check
                    // view.hasFocus(); the row is scaled to 104% while it is focused.
                    if (focusListener != null) {
                        focusListener.onFocusChanged(view, position);

                    }
                    ViewScaleUtils.scaleView(view, 1.04f);
                } else {
                    holder.focusIcon.setVisibility(View.GONE);
                    if (focusListener != null) {
                        focusListener.onFocusChanged(view, position);
                    }
                    ViewScaleUtils.resetScale(view);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editMode) {
                    // Removal uses getAdapterPosition, which reflects rows already removed, while
                    // the listener still receives the position captured at bind time.
                    int adapterPosition = holder.getAdapterPosition();
                    removeItem(adapterPosition);
                    if (orderClickListener != null) {
                        orderClickListener.onOrderClicked(bean, position);
                    }
                } else {
                    if (bean == null) {
                        return;
                    }
                    // The detail screen receives only the order number, under the extra key
                    // intent_param_order.
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("intent_param_order", bean.getOrderNo());
                    context.startActivity(intent);

                }
            }
        });
    }

    /**
     * Does nothing when the mode is unchanged. Otherwise it records the mode and updates the
     * focused row's check box right away, since other rows only change it on their next focus
     * change. The list's children must be OrderHolder rows.
     */
    public void setEditMode(boolean edit, final UserCTvRecyclerView recyc) {
        if (this.editMode == edit) {
            return;
        } else {
            this.editMode = edit;
            if (recyc.getFocusedChild() != null) {
                OrderHolder holder = (OrderHolder) recyc.getChildViewHolder(recyc.getFocusedChild());
                if (holder != null) {
                    holder.checkBox.setVisibility(this.editMode ? View.VISIBLE : View.GONE);
                }
            }

        }

    }

    public OrderHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item, parent, false);
        return new OrderHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so after removeItem the ids of later rows shift.
        return position;
    }

    public interface OnOrderClickListener {
        void onOrderClicked(OrderBean bean, int position);
    }
    public interface OnFocusListener {
        void onFocusChanged(View view, int position);
    }

    class OrderHolder extends RecyclerView.ViewHolder {
        CTextView orderNumberText;
        CTextView orderContentText;
        CTextView orderTimeText;
        CTextView priceText;
        CTextView statusText;
        ImageView focusIcon;
        ImageView checkBox;
        ImageView selectIcon;

        public OrderHolder(View itemView) {
            super(itemView);
            focusIcon = itemView.findViewById(R.id.focus);
            orderNumberText = itemView.findViewById(R.id.tv_order_number);
            orderContentText = itemView.findViewById(R.id.tv_order_content);
            orderTimeText = itemView.findViewById(R.id.tv_order_time);
            priceText = itemView.findViewById(R.id.tv_price);
            statusText = itemView.findViewById(R.id.tv_status);
            checkBox = itemView.findViewById(R.id.iv_check);

            // This cast works because inflateHolder inflates with the RecyclerView as parent; the
            // row is then forced to full width and a height of ScreenAdapter.toPx(210).
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ScreenAdapter.toPx(210);
            itemView.setLayoutParams(params);
            // Negative margins let the focus frame extend beyond the item bounds
            RelativeLayout.LayoutParams myRelativeLayoutParams = (RelativeLayout.LayoutParams) focusIcon.getLayoutParams();
            // The left and right margins both use focusOffsetY, the right one a pixel more, while
            // the top uses focusInset and the bottom uses focusOffsetX.
            myRelativeLayoutParams.leftMargin = -FocusSizes.focusOffsetY;
            myRelativeLayoutParams.rightMargin = -FocusSizes.focusOffsetY - 1;
            myRelativeLayoutParams.topMargin = -FocusSizes.focusInset;
            myRelativeLayoutParams.bottomMargin = -FocusSizes.focusOffsetX;
            focusIcon.setLayoutParams(myRelativeLayoutParams);

        }

    }

}
