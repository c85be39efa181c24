/*
 * Feeds a RecyclerView of paid room cards for a focus-driven screen. setVodRooms supplies the list
 * and refreshes every row. onCreateViewHolder inflates a card sized in screen-adapted pixels, and
 * onBindViewHolder fills its cover, expiry badge and name from the item at that position. When a
 * card gains focus, its name strip turns white with black text, the card scales up by 1.1 and the
 * optional focus listener is told; losing focus reverses the colours and scale. Clicking a card
 * opens DetailActivity with the item's content id packed into a bundle.
 */
package cn.evvidor.tv.components.user.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.ImageLoader;
import cn.evvidor.core.common.data.IntentParamData;
import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.widgets.CLinearLayout;
import cn.evvidor.core.common.widgets.CTextView;
import cn.evvidor.entry.VodRoomBean;
import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.DetailContentBean;
import cn.evvidor.tv.ui.detail.DetailActivity;
import cn.evvidor.tv.utils.ViewScaleUtils;

import java.util.List;

public class LiveRoomPaidAdapter extends RecyclerView.Adapter<LiveRoomPaidAdapter.ItemViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(DetailContentBean vodRoom, int position);
    }
    /**
     * Null until setVodRooms is called; getItemCount then reports zero, so nothing is bound.
     */
    private List<VodRoomBean> vodRooms;
    /**
     * Used to start DetailActivity and, cast to Activity, to load images, so binding a row with an
     * image URL needs an Activity here or the cast throws.
     */
    private Context context;

    public interface OnItemFocusListener{
        void onItemFocusChange(View view, int position);
    }
    private OnItemFocusListener itemFocusListener;

    public LiveRoomPaidAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the given list reference and redraws all rows; passing null empties the list.
     */
    public void setVodRooms(List<VodRoomBean> vodRooms) {
        this.vodRooms = vodRooms;
        notifyDataSetChanged();
    }

    public void setOnItemFocusListener(OnItemFocusListener itemFocusListener) {
        this.itemFocusListener = itemFocusListener;
    }

    @Override
    public LiveRoomPaidAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vod_room_paid_item, parent, false);
        return new LiveRoomPaidAdapter.ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(LiveRoomPaidAdapter.ItemViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Holders are recycled, so the placeholder background is set and any previous image is
        // cleared first; a row whose new item has no image URL then does not keep the old cover.
        holder.coverImage.setBackgroundResource(R.drawable.share_default_image);
        holder.coverImage.setImageDrawable(null);
        if (!TextUtils.isEmpty(vodRooms.get(position).getContentImg())) {
            ImageLoader.getInstance().load((Activity) context, vodRooms.get(position).getContentImg(), holder.coverImage);
        }
        // State 0 shows the badge and any other value hides it; both branches are needed because a
        // reused holder keeps the last visibility.
        if (vodRooms.get(position).getState() == 0) {
            holder.overdueBadge.setVisibility(View.VISIBLE);
        } else {
            holder.overdueBadge.setVisibility(View.GONE);
        }
        holder.nameText.setText(vodRooms.get(position).getContentName());

        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Both branches call the focus listener with the same arguments, so it cannot tell
                // gain from loss by them alone.
                if (b) {
                    holder.nameText.setTextColor(Color.BLACK);
                    holder.nameLayout.setVisibility(View.VISIBLE);
                    holder.nameLayout.setBackgroundResource(R.color.white);
                    if (itemFocusListener != null) {
                        itemFocusListener.onItemFocusChange(view, position);
                    }
                    ViewScaleUtils.scaleView(view, 1.1f);
                } else {
                    // Losing focus restores white text on a transparent strip but leaves the strip
                    // visible.
                    holder.nameText.setTextColor(Color.WHITE);
                    holder.nameLayout.setBackgroundResource(R.color.transparent_color);
                    if (itemFocusListener != null) {
                        itemFocusListener.onItemFocusChange(view, position);
                    }
                    ViewScaleUtils.resetScale(view);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Covers the list having been set to null after this row was bound.
                if(vodRooms == null){
                    return;
                }
                Intent intent = new Intent(context, DetailActivity.class);
                Bundle bundle = new Bundle();
                IntentParamData dataBean = new IntentParamData();
                dataBean.setMediaid(vodRooms.get(position).getContentId());
                // Two-level packing: the IntentParamData goes into a Bundle under one key, and
                // that Bundle goes into the intent extras under another.
                bundle.putSerializable("cloud_epg_bundle_intent_param_key", dataBean);
                intent.putExtra("cloud_epg_page_bundle_param", bundle);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return vodRooms == null ? 0 : vodRooms.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView coverImage;
        ImageView overdueBadge;
        CLinearLayout nameLayout;
        CTextView nameText;
        ImageView focusImage;
        CTextView  contentText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_pic);
            overdueBadge = itemView.findViewById(R.id.isoverdue);
            focusImage = itemView.findViewById(R.id.focus);

            nameLayout = itemView.findViewById(R.id.ll_name_parent);
            nameText = itemView.findViewById(R.id.tv_name);
            contentText = itemView.findViewById(R.id.tv_content);

            // Overrides the inflated size with 408 by 252 design units converted by
            // ScreenAdapter.toPx; the cast works because the view was inflated against the
            // RecyclerView parent.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            int width = ScreenAdapter.toPx(408), height = ScreenAdapter.toPx(252);
            params.width = width;
            params.height = height;
            itemView.setLayoutParams(params);
        }
    }
}
