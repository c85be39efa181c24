/*
 * Shows watch-history records as poster cards with a title and progress text, and runs the delete
 * flow around them. A menu-key press on a card opens a dialog. Single deletion turns on the shared
 * deleteMode flag and shows the delete button, after which the next click removes the clicked
 * record. Delete all asks again and then empties the list. Each deletion reports through
 * VidCallback either the removed vid or, once the list is empty, "-1000". Focus changes scale the
 * card, and while deleteMode is on they move the delete button to the focused card.
 */
package cn.evvidor.tv.components.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.ImageLoader;
import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.focus.ResourceUtils;
import cn.evvidor.tv.R;
import cn.evvidor.tv.components.user.dialog.CommonDialog.ConfirmDialog;
import cn.evvidor.tv.components.user.dialog.CommonDialog.ConfirmDialogListener;
import cn.evvidor.tv.entity.VideoRecord;

import java.util.List;

public class WatchRecordAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<VideoRecord> records;
    private ItemClickListener clickListener;
    private VidCallback vidCallback;

    /**
     * Shared by every card rather than kept per item. The single-deletion choice sets it; the back
     * key clears it while a delete button is visible, and so does the click that removes a record.
     */
    private boolean deleteMode = false;
    private int boundPosition = -1;
    public interface VidCallback {
        void setVid(String vid);
    }
    public interface ItemClickListener {
        void onClick(int position);
    }

    /**
     * records must be non-null for getItemCount. context must be an Activity whenever a record has
     * a poster, because bindHolder casts it to load the image.
     */
    public WatchRecordAdapter(Context context, List<VideoRecord> records, ItemClickListener clickListener, VidCallback vidCallback) {
        this.context = context;
        this.records = records;
        this.clickListener = clickListener;
        this.vidCallback = vidCallback;

    }
    /**
     * Keeps the list reference as given, so the adapter's removals and clears also change the
     * caller's list.
     */
    public void setRecords(List<VideoRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    /**
     * 创建holder的方法
     *
     * @param parent   recyclerView对象,用于对孩子根据viewType创建viewHolder
     * @param viewType 添加到recyclerView的holder的类型
     * @return 创建的holder
     */
    public WatchRecordHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the view
        // RecyclerView.LayoutParams, which the WatchRecordHolder constructor casts and resizes.
        View view = LayoutInflater.from(context).inflate(R.layout.watch_record_right_item, parent, false);
        return new WatchRecordHolder(view);
    }

    public void bindHolder(WatchRecordHolder holder, final int position) {
        final View itemView = holder.itemView;
        boundPosition = position;
        // On an empty list or a null record, the card is left as it was and gets no new listeners.
        if (records == null || records.size() <= 0 || records.get(position) == null) {
            Log.e("WatchRecord", "数据已空");
            return;
        }
        //点击事件
        itemView.setOnClickListener(view -> onItemClick(position, view));
        // Clearing the poster and restoring the unfocused title look first keeps a reused card
        // from showing the previous record's image or focused style.
        holder.posterImage.setImageResource(0);
        holder.titleText.setMaxLines(1);
        holder.titleText.setBackgroundColor(ResourceUtils.getColor(android.R.color.transparent));
        holder.titleText.setTextColor(ResourceUtils.getColor(android.R.color.white));
        updateTimeText(records.get(position).getChildType(),holder,position);
        if (!TextUtils.isEmpty(records.get(position).displayName)) {
            holder.titleText.setText(records.get(position).displayName);
        } else {
            holder.titleText.setText("");
        }
        if (!TextUtils.isEmpty(records.get(position).posterImage)) {
            ImageLoader.getInstance().loadImage((Activity) context, records.get(position).posterImage, holder.posterImage);
        }
        //焦点事件
        itemView.setOnFocusChangeListener((view, hasFocus) -> onFocusChanged(holder, itemView, view, hasFocus));
        // Menu opens the delete dialog on key down. Back is consumed only while this card's delete
        // button is visible, which hides the button and leaves delete mode; otherwise back passes
        // through.
        itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN && itemView != null) {//处理菜单键
                    showDeleteDialog(holder);
                    return true;

                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (holder.deleteButton.getVisibility() == View.VISIBLE) {
                        holder.deleteButton.setVisibility(View.GONE);
                        deleteMode = false;
                        return true;
                    }
                }
                return false;
            }
        });

    }


    /**
     * item点击事件
     */
    private void onItemClick(int position, View view) {
        // Without a click listener nothing happens, deletion included. In delete mode the click
        // removes the record at position and leaves delete mode, so the next deletion needs
        // another pass through the dialog.
        if (clickListener != null) {
            if (deleteMode) {
                deleteMode = false;
                VideoRecord removed = records.remove(position);
                Log.e("WatchRecord", "size：" + records.size());
                // Example: removing the only record leaves size 0, so "-1000" is reported instead
                // of a vid.
                if (records.size()<=0){
                    vidCallback.setVid("-1000");
                }else {
                    // Reports the removed record.
                    vidCallback.setVid(removed.getVid());
                }
                // A full refresh rebinds the cards, so each click listener captures its new
                // position.
                notifyDataSetChanged();
            } else {
                clickListener.onClick(position);
            }

        }
    }

    /**
     * item焦点变化
     */
    private void onFocusChanged(WatchRecordHolder holder, View itemView, View view, boolean hasFocus) {
        // Gaining focus shows the delete button only in delete mode, shows the title on two black
        // lines over the highlight colour, and scales the card to 1.1 over 250 ms. Losing focus
        // hides the button in both modes and undoes the rest.
        if (hasFocus) {
            if (deleteMode) {
                holder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                holder.deleteButton.setVisibility(View.GONE);
            }
            holder.focusImage.setVisibility(View.VISIBLE);
            holder.titleText.setMaxLines(2);
            holder.titleText.setTextColor(ResourceUtils.getColor(android.R.color.black));
            holder.titleText.setBackgroundColor(ResourceUtils.getColor(R.color.home_list_item2_bg_color));
            itemView.animate().scaleX(1.1f).scaleY(1.1f).setDuration(250).start();
        } else {
            if (deleteMode) {
                holder.deleteButton.setVisibility(View.GONE);
            } else {
                holder.deleteButton.setVisibility(View.GONE);
            }
            holder.focusImage.setVisibility(View.GONE);
            holder.titleText.setMaxLines(1);
            holder.titleText.setBackgroundColor(ResourceUtils.getColor(android.R.color.transparent));
            holder.titleText.setTextColor(ResourceUtils.getColor(android.R.color.white));

            itemView.animate().scaleX(1).scaleY(1).setDuration(250).start();
        }
    }

    /**
     *更新观看时间（根据不同的视频类型展示不同的文本）
     */
    private void updateTimeText(int type, WatchRecordHolder holder, final int position) {
         // Visibility depends only on the duration, while the text depends on the type, so text is
         // still set when the line is hidden.
         int percent = 0;
        if (records.get(position) != null && records.get(position).getDuration() > 0) {
            holder.timeText.setVisibility(View.VISIBLE);
            // Multiplying by 100L keeps the product in long. Example: position 45000 of duration
            // 60000 gives 4500000 / 60000 = 75.
            percent = (int) (records.get(position).getCurrentPos() * 100L / records.get(position).getDuration());
            // With a duration of 0 or less the percent stays 0 and the text and bar are hidden.
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress(percent);
        } else {
            holder.timeText.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }
        switch (type) {
            case 0:
                // At 97 percent or more the record counts as finished; for example, 58200 of 60000
                // gives 97.
                if (percent>=97) {
                    holder.timeText.setText(ResourceUtils.getString(R.string.finished_reading));
                } else {
                    holder.timeText.setText(String.format(ResourceUtils.getString(R.string.read_per_cent),percent));
                }
                break;
            case 1:
                // Finished once the current play number reaches or passes the total, for example
                // 12 of 12. Otherwise the text shows the current number.
                if (records.get(position).getCurrentPlayNum() >= records.get(position).getTotalNums()) {
                    holder.timeText.setText(ResourceUtils.getString(R.string.finished_reading));
                } else {
                    holder.timeText.setText(String.format(ResourceUtils.getString(R.string.read_to),records.get(position).getCurrentPlayNum()));
                }
                break;
            case 2:

                holder.timeText.setText(String.format(ResourceUtils.getString(R.string.stage),records.get(position).getPeriod()));
                break;
            // Any other type leaves the text from this view's previous binding.
            default:
                break;
        }

    }




    /**
     * holder is the card whose key listener caught the menu key. Single deletion shows its delete
     * button at once instead of waiting for a focus change.
     */
    public void showDeleteDialog(final WatchRecordHolder holder) {
        new ConfirmDialog(context)
                .setMessage(String.format("%s ？", ResourceUtils.getString(R.string.delete_watch_record)))
                .setConfirmText(ResourceUtils.getString(R.string.single_deletion))
                .setCancelText(ResourceUtils.getString(R.string.delete_all))
                .setListener(new ConfirmDialogListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        if (holder != null) {
                            holder.deleteButton.setVisibility(View.VISIBLE);
                        }
                        deleteMode = true;
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        // The delete-all label sits on the cancel button, so this branch goes on
                        // to the clear-all confirmation.
                        showClearDialog();
                        dialog.dismiss();
                    }
                })
                .build().show();
    }


    public void showClearDialog() {
        new ConfirmDialog(context)
                .setMessage(String.format("%s ？", ResourceUtils.getString(R.string.clear_sure)))
                .setListener(new ConfirmDialogListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        // Reports "-1000" first, then empties the shared list and refreshes.
                        // Cancelling leaves the records untouched.
                        vidCallback.setVid("-1000");
                        records.clear();
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build().show();
    }


    /**
     * 获取记录数
     */
    @Override
    public int getItemCount() {
        // Needs a non-null records list; an empty one just gives zero cards.
        return records.size();
    }

    /**
     * 创建观看记录ViewHolder
     */
    class WatchRecordHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public ImageView posterImage;
        public ImageView focusImage;
        public ImageView deleteButton;
        public TextView timeText;
        public ProgressBar progressBar;

        public WatchRecordHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.watch_record_text);
            posterImage = (ImageView) itemView.findViewById(R.id.watch_record_img);
            focusImage = (ImageView) itemView.findViewById(R.id.watch_record_focus);
            deleteButton = (ImageView) itemView.findViewById(R.id.watch_record_delete);
            timeText = (TextView) itemView.findViewById(R.id.watch_the_time);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_progress);
            /*动态设置view的宽高*/
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // The poster height of 346 plus the title's minimum of 74 adds up to this card height
            // of 420.
            lp.width = ScreenAdapter.toPx(252);
            lp.height = ScreenAdapter.toPx(420);
            itemView.setLayoutParams(lp);
            /*动态设置海报图片的高度*/
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) focusImage.getLayoutParams();
            focusImage.setLayoutParams(params);
            FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) posterImage.getLayoutParams();
            params1.height = ScreenAdapter.toPx(346);
            posterImage.setLayoutParams(params1);
            titleText.setMinHeight(ScreenAdapter.toPx(74));
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createHolder, so this cast holds.
        bindHolder( (WatchRecordHolder)holder, position);
    }

}
