/*
 * Shows ReserveBean reservations as rows that hold two targets on a single focusable view: the
 * poster and a subscribe button. One adapter-wide flag, selected, records which target is active.
 * The right key switches to the button and the left key switches back, each with its own visuals.
 * A click then toggles the reservation through OrderManager, or opens DetailActivity, depending on
 * that flag. In edit mode a click removes the row instead. setEditMode flips the mode and updates
 * the focused row's delete icon directly.
 */
package cn.evvidor.tv.components.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.ImageLoader;
import cn.evvidor.core.common.data.IntentParamData;
import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.focus.DeviceUtils;
import cn.evvidor.core.common.focus.ViewUtils;
import cn.evvidor.core.common.widgets.CImageView;
import cn.evvidor.core.common.widgets.CLinearLayout;
import cn.evvidor.core.common.widgets.CRelativeLayout;
import cn.evvidor.core.common.widgets.CTextView;
import cn.evvidor.tv.R;
import cn.evvidor.tv.api.appointment.OrderManager;
import cn.evvidor.tv.components.user.widget.UserCTvRecyclerView;
import cn.evvidor.tv.entity.ReserveBean;
import cn.evvidor.tv.focus.FocusSizes;
import cn.evvidor.tv.ui.detail.DetailActivity;
import cn.evvidor.tv.utils.ViewScaleUtils;

public class SubscribeAdapter extends BaseListAdapter {

    private final static String TAG = "SubscribeAdapter";
    private OnItemClickListener onItemClickListener;
    private OnItemFocusListener onItemFocusListener;
    private boolean editMode;
    /**
     * One flag serves every row. Any row's focus change clears it, so it only describes the row
     * holding focus after a right key press.
     */
    private boolean selected = false;
    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int p, Object item) {
        // The casts rely on createItemViewHolder and on callers that supply only ReserveBean
        // items, because the raw base type passes Object.
        bindSubscribe((SubscribeViewHolder) holder, p, (ReserveBean) item);
    }

    public SubscribeAdapter(Context context) {
        this.context = context;
    }

    public interface OnItemClickListener {
        void onItemClick(ReserveBean bean, int p);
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

    protected void bindSubscribe(SubscribeViewHolder holder, int p, final ReserveBean bean) {

        holder.focusImage.setImageResource(R.mipmap.focus);
        // A row can be rebound while it holds focus, so the delete icon is shown at bind time only
        // when edit mode is on and the row already has focus.
        holder.deleteIcon.setVisibility(editMode && holder.itemView.hasFocus() ? View.VISIBLE : View.GONE);
        // A liveFlag of 100 shows the unsubscribed icon and status, and any other value shows the
        // subscribed ones. The click toggle writes 100 or 101 to match.
        if (bean.getLiveFlag() != 100) {
            holder.subImage.setBackgroundResource(R.drawable.icon_subed);
            holder.statusText.setText("已预约");
        } else {
            holder.subImage.setBackgroundResource(R.drawable.icon_unsub);
            holder.statusText.setText("可预约");
        }
        holder.nameText.setText(bean.getName());
        holder.contentText.setText(bean.getName());
        // 处理时间问题
        if(0 == bean.getLiveStartTimeStamp()) {
            holder.timeText.setText(bean.getLiveStartDate());
        } else {
            String formatted = DeviceUtils.formatTimestamp(bean.getLiveStartTimeStamp());
            holder.timeText.setText(formatted);
        }

        //设置海报
        holder.posterImage.setBackgroundResource(R.drawable.share_default_image);
        if(!TextUtils.isEmpty(bean.getPosterFid())) {
            // The context must be an Activity, or this cast throws ClassCastException.
            ImageLoader.getInstance().loadImage((Activity) context,bean.getPosterFid(), holder.posterImage);
        } else {
            // Clearing to transparent keeps a recycled holder's old poster off the placeholder.
            holder.posterImage.setImageResource(R.color.transparent_color); // 背景变成透明色值
            holder.posterImage.setBackgroundResource(R.drawable.share_default_image);
        }

        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //设置焦点的变化图片
                if (hasFocus) {
                    holder.focusImage.setVisibility(View.VISIBLE);
                    // Only the poster block is scaled, to 1.08, not the whole row, so the button
                    // beside it keeps its size.
                    ViewScaleUtils.scaleView(holder.posterLayout, 1.08f);
                } else {
                    holder.focusImage.setVisibility(View.GONE);
                    ViewScaleUtils.resetScale(holder.posterLayout);
                    // On focus loss the button returns to its normal background, so a row left
                    // while the button was active does not stay highlighted.
                    holder.subBackground.setBackgroundResource(R.drawable.icon_sub_normal_bg);
                }
                // Both gaining and losing focus put the row back on the poster target.
                selected = false;
            }
        });

        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                Log.d(TAG,"keyCode = " + keyCode + ", event " + event.getAction());
                // With the button active, left moves the highlight back to the poster and consumes
                // the key. With the poster active, it returns false so normal focus search can
                // move left.
                if (ViewUtils.isLeftKeyDown(event)) {
                    if (selected) {
                        holder.focusImage.setVisibility(View.VISIBLE);
                        ViewScaleUtils.scaleView(holder.posterLayout, 1.08f);
                        holder.subBackground.setBackgroundResource(R.drawable.icon_sub_normal_bg);
                        selected = false;
                        return true;
                    }

                    return false;
                } else if (ViewUtils.isRightKeyDown(event)) {
                    holder.subBackground.setBackgroundResource(R.drawable.icon_sub_selected);
                    holder.focusImage.setVisibility(View.GONE);
                    ViewScaleUtils.resetScale(holder.posterLayout);
                    selected = true;
                    return true;
                }

                return false;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (editMode) {
                    // 当处于编辑状态时则是删除
                    int itemPosition = holder.getAdapterPosition();
                    removeItem(itemPosition);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(bean, p);
                    }
                } else {
                    if (bean == null) {
                        return;
                    }
                    // When the button is active, the reservation state is read from and written to
                    // the entry at the bound position p, and the button visuals are updated
                    // directly without a rebind.
                    if (selected) {
                        if(((ReserveBean) items.get(p)).getLiveFlag() != 100) {
                            ((ReserveBean) items.get(p)).setLiveFlag(100);
                            holder.subImage.setBackgroundResource(R.drawable.icon_unsub);
                            holder.statusText.setText("可预约");
                            // Long.parseLong throws NumberFormatException when lid is not a
                            // decimal number.
                            OrderManager.cancelReservation(0, Long.parseLong(bean.getLid()), bean.getSid());
                        } else {
                            holder.subImage.setBackgroundResource(R.drawable.icon_subed);
                            ((ReserveBean) items.get(p)).setLiveFlag(101);
                            holder.statusText.setText("已预约");
                            OrderManager.addReservation(bean, true);
                        }
                    } else {
                        //跳转到详情页
                        Intent i = new Intent(context, DetailActivity.class);
                        Bundle bundle = new Bundle();
                        // Opening the detail page requires getDetailData to be non-null; it
                        // supplies both ids.
                        bundle.putSerializable("cloud_epg_bundle_intent_param_key", new IntentParamData(bean.getDetailData().getMediaid(), bean.getDetailData().getSubid()));
                        i.putExtra("cloud_epg_page_bundle_param", bundle);
                        context.startActivity(i);
                    }
                }
            }
        });

    }

    /**
     * Unchanged input returns early. Otherwise only the focused row's delete icon is switched
     * here, and bindSubscribe covers rows bound later.
     */
    public void setEditMode(boolean editMode, UserCTvRecyclerView recyclerView) {
        if (this.editMode == editMode) {
            return;
        }

        this.editMode = editMode;

        if (recyclerView.getFocusedChild() != null) {
            SubscribeViewHolder holder = (SubscribeViewHolder) recyclerView.getChildViewHolder(recyclerView.getFocusedChild());
            if (holder != null) {
                holder.deleteIcon.setVisibility(this.editMode ? View.VISIBLE : View.GONE);
            }
        }

    }

    class SubscribeViewHolder extends RecyclerView.ViewHolder {

        CLinearLayout nameLayout;
        ImageView posterImage;
        ImageView focusImage;
        CRelativeLayout posterLayout;
        ImageView deleteIcon;
        CTextView nameText;
        CTextView contentText;
        CTextView timeText;
        CImageView subBackground;
        CImageView subImage;
        CTextView statusText;

        public SubscribeViewHolder(View itemView) {
            super(itemView);
            posterLayout = itemView.findViewById(R.id.rl_poster);
            posterImage = itemView.findViewById(R.id.iv_pic);
            focusImage = itemView.findViewById(R.id.focus);
            deleteIcon = itemView.findViewById(R.id.iv_delete);
            nameText = itemView.findViewById(R.id.tv_sub_name);
            contentText = itemView.findViewById(R.id.tv_sub_content);
            timeText = itemView.findViewById(R.id.tv_sub_time);
            subBackground = itemView.findViewById(R.id.iv_sub_img_bg);
            subImage = itemView.findViewById(R.id.iv_sub_img);
            statusText = itemView.findViewById(R.id.tv_sub_str);

            // The inflate call with attachToRoot false supplies RecyclerView.LayoutParams. Each
            // row spans the parent's width and is ScreenAdapter.toPx(248) tall.
            RecyclerView.LayoutParams itemLp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            itemLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemLp.height = ScreenAdapter.toPx(248);
            itemView.setLayoutParams(itemLp);

            // 使焦点框相对于父容器的位置，px
            RelativeLayout.LayoutParams focusLp = (RelativeLayout.LayoutParams) focusImage.getLayoutParams();
            focusLp.leftMargin = -FocusSizes.focusOffsetY;
            focusLp.rightMargin = -FocusSizes.focusOffsetY-1;
            focusLp.topMargin = -FocusSizes.focusInset;
            focusLp.bottomMargin = -FocusSizes.focusOffsetX;
            focusImage.setLayoutParams(focusLp);
        }
    }

    public SubscribeViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new SubscribeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.subscribe_item, parent, false));
    }

    /**
     * Ids equal positions, so an id names a slot rather than a reservation and shifts when rows
     * are removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
