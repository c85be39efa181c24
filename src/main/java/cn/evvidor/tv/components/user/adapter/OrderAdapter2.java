/*
 * Shows OrderBean entries as full-width order rows. Each row has an order number, content name,
 * price, creation time and a state badge. bindOrder fills those views and attaches a focus
 * listener and a click listener; both read editMode when they fire. Focus shows a frame image and
 * scales the row. A click removes the row in edit mode, or otherwise opens VodOrderDetailActivity
 * with the order number. setEditMode updates the delete icon of the focused row directly, and
 * other rows follow on their next focus change.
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
import cn.evvidor.tv.ui.user.VodOrderDetailActivity;
import cn.evvidor.tv.utils.PriceUtils;
import cn.evvidor.tv.utils.ViewScaleUtils;

import java.math.BigDecimal;

public class OrderAdapter2 extends BaseListAdapter {

    private final static String TAG = "OrderAdapter";
    private OnItemClickListener onItemClickListener;
    private OnItemFocusListener onItemFocusListener;
    private boolean editMode;
    private Context context;
    /**
     * This class only uses the value in its log output, in the constructor and on each bind.
     */
    public String flagFragment; //Fragment的标志位

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int p, Object item) {
        // The casts rely on createItemViewHolder and on callers that supply only OrderBean items,
        // because the raw base type passes Object.
        bindOrder((OrderViewHolder) holder, p, (OrderBean) item);
    }

    public OrderAdapter2( Context context,String flagFragment) {
        this.context = context;
        this.flagFragment = flagFragment;
        Log.d(TAG,"OrderAdapter ----> flagFragment = " + this.flagFragment);
    }

    public interface OnItemClickListener {
        void onItemClick(OrderBean bean, int p);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemFocusListener {
        void onItemFocus(View v, int p);
    }

    public void setOnItemFocusListener(OnItemFocusListener l) {
        onItemFocusListener = l;
    }

    protected void bindOrder(OrderViewHolder holder, int p, final OrderBean bean) {

        //订单编号
        holder.orderNoText.setText(bean.getOrderNo());

        //视频/直播名
        holder.contentText.setText(bean.getContentName());

        //价格
        if(bean.getAmount() != 0){
            // The amount is in units of 1/100. For example, 1990 becomes 19.9, and that value is
            // formatted after the currency sign. An amount of 0 clears the price text.
            holder.priceText.setText("￥" + PriceUtils.formatPrice(BigDecimal.valueOf(Long.valueOf(bean.getAmount())).divide(new BigDecimal(100))));
        } else {
            holder.priceText.setText("");
        }

        //下单时间
        Log.d(TAG,"onBind flagFragment = " + flagFragment);
        // When createTime is null, timeText is not set, so a recycled holder keeps whatever time
        // it showed before.
        if(bean.getCreateTime() != null){
            String formatOrderDate = DeviceUtils.formatDateTime(bean.getCreateTime());
            holder.timeText.setText(formatOrderDate);
        }
        //订单状态
        if (bean.getOrderState() == 1) {
            // States 1, 2, 3 and 0 each get their own label and badge background; states 3 and 0
            // share the normal background. Any other state leaves the label and background from
            // the previous bind.
            holder.statusText.setText("待支付");
            holder.statusText.setBackgroundResource(R.drawable.order_list_status_oringe_bg);
        } else if (bean.getOrderState() == 2) {
            holder.statusText.setText("已支付");
            holder.statusText.setBackgroundResource(R.drawable.order_list_status_green_bg);
        } else if (bean.getOrderState() == 3) {
            holder.statusText.setText("已退款");
            holder.statusText.setBackgroundResource(R.drawable.order_list_status_normal_bg);
        } else if (bean.getOrderState() == 0) {
            holder.statusText.setText("已过期");
            holder.statusText.setBackgroundResource(R.drawable.order_list_status_normal_bg);
        }

        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // The frame follows focus, and its drawable is reassigned on every focus change.
                // The branches below set the same visibility again.
                holder.focusImage.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                holder.focusImage.setImageResource(R.mipmap.focus);

                if (editMode) {
                    holder.deleteIcon.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                }

                //设置焦点的变化图片
                if (hasFocus) {
                    holder.focusImage.setVisibility(View.VISIBLE);
                    if (onItemFocusListener != null) {
                        onItemFocusListener.onItemFocus(v, p);
                    }
                    // The whole row scales to 1.04 while focused and is reset when focus leaves.
                    ViewScaleUtils.scaleView(v, 1.04f);
                } else {

                    holder.focusImage.setVisibility(View.GONE);
                    if (onItemFocusListener != null) {
                        onItemFocusListener.onItemFocus(v, p);
                    }
                    ViewScaleUtils.resetScale(v);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (editMode) {

                    // The current adapter position is used because rows removed after binding
                    // shift later rows up.
                    int itemPosition = holder.getAdapterPosition();
                    // The removal is notified before the click listener runs, so the listener sees
                    // the list without this item.
                    removeItem(itemPosition);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(bean, p);
                    }
                } else {
                    if (bean == null) {
                        return;
                    }

                    //跳转到订单详情
                    Intent intent = new Intent(context, VodOrderDetailActivity.class);
                    // Only the order number travels to the detail screen, under
                    // "intent_param_order".
                    intent.putExtra("intent_param_order", bean.getOrderNo());
                    context.startActivity(intent);
                }
            }
        });

    }

    /**
     * Unchanged input returns early. Otherwise only the focused row's delete icon is switched
     * here, and the others follow their focus listener.
     */
    public void setEditMode(boolean editMode, UserCTvRecyclerView recyclerView) {
        if (this.editMode == editMode) {
            return;
        }

        this.editMode = editMode;

        if (recyclerView.getFocusedChild() != null) {
            // getFocusedChild returns a direct child of the RecyclerView, so its holder is one
            // created by createItemViewHolder.
            OrderViewHolder holder = (OrderViewHolder) recyclerView.getChildViewHolder(recyclerView.getFocusedChild());
            if (holder != null) {
                holder.deleteIcon.setVisibility(this.editMode ? View.VISIBLE : View.GONE);
            }
        }

    }

    class OrderViewHolder extends RecyclerView.ViewHolder {

        ImageView posterImage;
        ImageView focusImage;
        ImageView deleteIcon;
        CTextView orderNoText;
        CTextView contentText;
        CTextView timeText;
        CTextView priceText;
        CTextView statusText;

        /**
         * This holder never assigns posterImage, so it stays null.
         */
        public OrderViewHolder(View itemView) {
            super(itemView);
            focusImage = itemView.findViewById(R.id.focus);
            orderNoText = itemView.findViewById(R.id.tv_order_number);
            contentText = itemView.findViewById(R.id.tv_order_content);
            timeText = itemView.findViewById(R.id.tv_order_time);

            priceText = itemView.findViewById(R.id.tv_price);
            statusText = itemView.findViewById(R.id.tv_status);
            deleteIcon = itemView.findViewById(R.id.iv_delete);


            // The inflate call with attachToRoot false supplies RecyclerView.LayoutParams. Each
            // row spans the parent's width and is ScreenAdapter.toPx(210) tall.
            RecyclerView.LayoutParams itemLp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            itemLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemLp.height = ScreenAdapter.toPx(210);
            itemView.setLayoutParams(itemLp);


            // 使焦点框相对于父容器的位置，px
            RelativeLayout.LayoutParams focusLp = (RelativeLayout.LayoutParams) focusImage.getLayoutParams();
            focusLp.leftMargin = -FocusSizes.focusOffsetY;
            focusLp.rightMargin = -FocusSizes.focusOffsetY - 1;
            focusLp.topMargin = -FocusSizes.focusInset;
            focusLp.bottomMargin = -FocusSizes.focusOffsetX;
            focusImage.setLayoutParams(focusLp);
        }
    }

    public OrderViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new OrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vod_order_item, parent, false));
    }

    /**
     * Ids equal positions, so after a removal the rows below take over the ids of the slots above
     * them.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
