/*
 * Shows DetailContentBean entries as fixed-size poster cards in a list chosen by the flag string.
 * bindDetail fills the poster, name and content, then attaches focus and click listeners that read
 * the adapter's editMode when they fire, not when the row is bound. A click in edit mode removes
 * the row and then tells the click listener. Outside edit mode, a click opens DetailActivity with
 * the media ids packed in a Bundle. setEditMode flips that mode and directly updates only the
 * currently focused row; other rows catch up on their next focus change.
 */
package cn.evvidor.tv.components.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import cn.evvidor.tv.R;
import cn.evvidor.tv.components.user.widget.UserCTvRecyclerView;
import cn.evvidor.tv.entity.DetailContentBean;
import cn.evvidor.tv.entity.DetailCoversBean;
import cn.evvidor.tv.ui.detail.DetailActivity;
import cn.evvidor.tv.utils.ViewScaleUtils;

import java.util.List;

/**
 * The raw base type makes bindItem receive Object, so the casts in bindItem rely on
 * createItemViewHolder and on callers that only supply DetailContentBean items.
 */
public class DetailContentAdapter extends BaseListAdapter {

    private OnItemClickListener onItemClickListener;
    private OnItemFocusListener onItemFocusListener;
    /**
     * This is read inside the listeners at event time, so toggling it changes behaviour for rows
     * already bound without rebinding them.
     */
    private boolean editMode;
    private Context context;
    /**
     * On click this is compared against "flag_room_collect" and "flag_history". Any other value
     * opens DetailActivity with an empty bundle.
     */
    private String flag;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int p, Object item) {
        bindDetail((DetailViewHolder) holder, p, (DetailContentBean) item);
    }

    public DetailContentAdapter(Context context, String flag) {
        this.context = context;
        this.flag = flag;
    }

    public interface OnItemClickListener {
        void onItemClick(DetailContentBean bean, int p);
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

    protected void bindDetail(DetailViewHolder holder, int p, final DetailContentBean bean) {

        //设置海报
        Log.d("ADAppter", bean.toString());
        // The URL stays empty unless the first cover exists and is non-null. Only the first cover
        // of the list is ever used.
        String picUrl = "";
        if (bean.getCovers() != null) {
            List<DetailCoversBean> coverUrlList = bean.getCovers();
            if (!coverUrlList.isEmpty() && coverUrlList.get(0) != null) {
                DetailCoversBean coverUrl = coverUrlList.get(0);
                picUrl = coverUrl.getViewurl();
            }
        }


        // The placeholder background is set on every bind, so a recycled holder does not keep the
        // previous item's look.
        holder.posterImage.setBackgroundResource(R.drawable.share_default_image);
        if (!TextUtils.isEmpty(picUrl)) {
            // The cast requires the constructor's Context to be an Activity; any other Context
            // throws ClassCastException here.
            ImageLoader.getInstance().loadImage((Activity) context, picUrl, holder.posterImage);
        } else {
            // Clearing the image to transparent stops a recycled holder's old poster from covering
            // the placeholder.
            holder.posterImage.setImageResource(R.color.transparent_color); // 背景变成透明色值
            holder.posterImage.setBackgroundResource(R.drawable.share_default_image);
        }
        holder.nameText.setText(bean.getName());


        holder.contentText.setText(bean.getContent());

        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Outside edit mode the delete icon is left untouched. When edit mode is switched
                // off, setEditMode hides it on the focused row.
                if (editMode) {
                    holder.deleteIcon.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                }
                // Gaining focus shows the name panel on white with black text, hides the content
                // text and scales the card to 1.1. Losing focus restores white text, the
                // transparent panel and the content text, and resets the scale.
                if (hasFocus) {
                    holder.nameText.setTextColor(Color.BLACK);
                    holder.contentText.setVisibility(View.GONE);
                    holder.nameLayout.setVisibility(View.VISIBLE);
                    holder.nameLayout.setBackgroundResource(R.color.white);

                    // The listener is called on both gain and loss with the same arguments, so it
                    // must read the view's own focus state to tell them apart.
                    if (onItemFocusListener != null) {
                        onItemFocusListener.onItemFocus(v, p);
                    }
                    ViewScaleUtils.scaleView(v, 1.1f);
                } else {
                    holder.nameText.setTextColor(Color.WHITE);
                    holder.contentText.setVisibility(View.VISIBLE);
                    holder.nameLayout.setBackgroundResource(R.color.transparent_color);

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

                    // The holder's current adapter position accounts for rows removed after this
                    // holder was bound.
                    int itemPosition = holder.getAdapterPosition();
                    // removeItem notifies the removal first, so the click listener runs after the
                    // item has already left the list.
                    removeItem(itemPosition);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(bean, p);
                    }
                } else {
                    if (bean == null) {
                        return;
                    }

                    //跳转到详情页
                    Intent i = new Intent(context, DetailActivity.class);
                    Bundle bundle = new Bundle();
                    // For both flags the ids go in under the same key. The history case
                    // additionally replaces subid with the history series id when historySeries is
                    // present.
                    if(flag.equals("flag_room_collect")) {
                        bundle.putSerializable("cloud_epg_bundle_intent_param_key", new IntentParamData(bean.getMediaid(), bean.getSubid()));
                    } else if (flag.equals("flag_history")) {
                        IntentParamData intentParamData = new IntentParamData(bean.getMediaid(), bean.getSubid());
                        if (bean.getHistorySeries() != null) {
                            intentParamData.setSubid(bean.getHistorySeries().getSeriesid());
                        }
                        bundle.putSerializable("cloud_epg_bundle_intent_param_key",intentParamData);
                    }
                    // The IntentParamData is nested one level down: it sits in a Bundle that is
                    // itself stored under the page bundle key.
                    i.putExtra("cloud_epg_page_bundle_param", bundle);
                    context.startActivity(i);
                }
            }
        });

    }

    /**
     * Unchanged input returns early. Otherwise only the focused row's delete icon is updated here;
     * other rows follow through their focus listener.
     */
    public void setEditMode(boolean editMode, UserCTvRecyclerView recyclerView) {
        if (this.editMode == editMode) {
            return;
        }

        this.editMode = editMode;

        if (recyclerView.getFocusedChild() != null) {
            // getFocusedChild gives the RecyclerView's direct child that has or contains focus, so
            // its view holder is one created by this adapter.
            DetailViewHolder holder = (DetailViewHolder) recyclerView.getChildViewHolder(recyclerView.getFocusedChild());
            if (holder != null) {
                holder.deleteIcon.setVisibility(this.editMode ? View.VISIBLE : View.GONE);
            }
        }

    }

    class DetailViewHolder extends RecyclerView.ViewHolder {

        ImageView posterImage;
        ImageView focusImage;
        ImageView deleteIcon;
        CLinearLayout nameLayout;
        CTextView nameText;
        CTextView contentText;

        public DetailViewHolder(View itemView) {
            super(itemView);
            posterImage = itemView.findViewById(R.id.iv_pic);
            focusImage = itemView.findViewById(R.id.focus);
            deleteIcon = itemView.findViewById(R.id.iv_delete);
            nameLayout = itemView.findViewById(R.id.ll_name_parent);
            nameText = itemView.findViewById(R.id.tv_name);
            contentText = itemView.findViewById(R.id.tv_content);

            // Inflating with the parent and attachToRoot set to false yields
            // RecyclerView.LayoutParams, which makes this cast valid. Each card is then fixed at
            // 408 by 252 through ScreenAdapter.toPx.
            RecyclerView.LayoutParams itemLp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            itemLp.width = ScreenAdapter.toPx(408);
            itemLp.height = ScreenAdapter.toPx(252);
            itemView.setLayoutParams(itemLp);
        }
    }

    public DetailViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new DetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.special_item, parent, false));
    }

    /**
     * Ids equal positions, so an id follows the slot and not the item. For example, after position
     * 2 is removed, the item formerly at 3 reports id 2.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
