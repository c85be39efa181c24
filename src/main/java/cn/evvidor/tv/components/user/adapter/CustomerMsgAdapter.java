/*
 * Shows a chat conversation in which every row holds both a left and a right bubble, and only one
 * of them is made visible. setMessages replaces the whole list and appendMessages adds to its end.
 * Both then queue a scroll to the newest entry on the RecyclerView passed to the constructor.
 * setChatId decides which messages go on the right. setCorpInfo supplies names and avatars, which
 * holders read only when they are created, so it has to be called before rows are first laid out.
 */
package cn.evvidor.tv.components.user.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.ImageLoader;
import cn.evvidor.core.common.widgets.CConstraintLayout;
import cn.evvidor.core.common.widgets.CImageView;
import cn.evvidor.core.common.widgets.CRecyclerView;
import cn.evvidor.core.common.widgets.CTextView;
import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.CustomerMsgBean;
import cn.evvidor.tv.entity.CustomerMsgCorpBean;

import java.util.ArrayList;
import java.util.List;

public class CustomerMsgAdapter extends RecyclerView.Adapter {


    private Activity activity;
    private CRecyclerView recyclerView;

    /**
     * Held by reference: the list given to setMessages is the same list that appendMessages later
     * adds to.
     */
    private List<CustomerMsgBean> messages;
    private String chatId = "";
    private String corpName;
    private String userName;
    private String corpImage;
    private String userImage;

    public CustomerMsgAdapter(Activity activity, CRecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    public void setMessages(List<CustomerMsgBean> messages) {
        // A null list is ignored and the current messages stay; an empty list is accepted.
        if (messages == null) {
            return;
        }
        this.messages = messages;
        notifyDataSetChanged();
        // The scroll is queued rather than run inline, so it happens after the data change has
        // been processed.
        recyclerView.postDelayed(this::scrollToLatest, 0);
    }

    private void scrollToLatest(){
        // Jumps to the last item, then moves 300 pixels further so the end of a tall last message
        // comes into view.
        recyclerView.scrollToPosition(messages.size() - 1);
        recyclerView.scrollBy(0, 300);
    }

    public void appendMessages(List<CustomerMsgBean> messages){
        if (messages == null || messages.size() <= 0) {
            return;
        }
        if (this.messages == null){
            this.messages = new ArrayList<>();
        }
        this.messages.addAll(messages);
        // The start index is the new size minus the added count: with 5 existing and 3 new
        // messages the size becomes 8, and rows 5 to 7 are announced as inserted.
        notifyItemRangeInserted(this.messages.size() - messages.size(), messages.size());
        recyclerView.post(this::scrollToLatestDelayed);
    }

    private void scrollToLatestDelayed(){
        recyclerView.scrollToPosition(messages.size() - 1);
        recyclerView.scrollBy(0, 300);
    }

    public void setChatId(int chatId) {
        // Stored as text so bindMessage can compare it with each message's chat id.
        this.chatId = chatId+"";
    }

    public void setCorpInfo(CustomerMsgCorpBean bean) {
        if (bean == null) {
            return;
        }
        this.corpName = bean.getCname();
        this.userName = bean.getUname();
        this.corpImage = bean.getCimg();
        this.userImage = bean.getUimg();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMessage((CustomerMsgHolder) holder, position);
    }

    public CustomerMsgHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_msg_item, parent, false);
        return new CustomerMsgAdapter.CustomerMsgHolder(view);
    }

    public void bindMessage(CustomerMsgAdapter.CustomerMsgHolder holder, int position) {

        // Any failure while reading or binding, such as a position outside the list, is printed
        // and leaves the row with what a previous bind put there.
        try {
            CustomerMsgBean bean = messages.get(position);
            // Messages of the current chat id are shown on the right side
            if (!chatId.equals((bean.getChatid()))) {
                holder.leftContent.setText(bean.getContent());
                holder.leftTime.setText(bean.getCtime());
                holder.leftLayout.setVisibility(View.VISIBLE);
                // The hidden side uses INVISIBLE rather than GONE, so it still takes its layout
                // space; both sides are set on every bind because holders are recycled.
                holder.rightLayout.setVisibility(View.INVISIBLE);
            } else {
                holder.rightContent.setText(bean.getContent());
                holder.rightTime.setText(bean.getCtime());
                holder.rightLayout.setVisibility(View.VISIBLE);
                holder.leftLayout.setVisibility(View.INVISIBLE);
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Until a list has been set, the adapter reports no rows.
        if (messages == null) {
            return 0;
        }
        return messages.size();
    }

    /**
     * An inner class, so it can read the adapter's corp and user fields while it is being
     * constructed.
     */
    public class CustomerMsgHolder extends RecyclerView.ViewHolder {
        CConstraintLayout leftLayout;
        CConstraintLayout rightLayout;
        CTextView leftTime;
        CTextView leftName;
        CTextView leftContent;
        CImageView leftAvatar;

        CTextView rightTime;
        CTextView rightName;
        CTextView rightContent;
        CImageView rightAvatar;

        public CustomerMsgHolder(View itemView) {
            super(itemView);

            leftLayout = itemView.findViewById(R.id.msg_lay);
            rightLayout = itemView.findViewById(R.id.msg_lay2);

            leftTime = itemView.findViewById(R.id.msg_time);
            leftName = itemView.findViewById(R.id.msg_uname);
            leftContent = itemView.findViewById(R.id.msg_content);
            leftAvatar = itemView.findViewById(R.id.msg_header);

            rightTime = itemView.findViewById(R.id.msg_time2);
            rightName = itemView.findViewById(R.id.msg_uname2);
            rightContent = itemView.findViewById(R.id.msg_content2);
            rightAvatar = itemView.findViewById(R.id.msg_header2);

            // The left side gets the corp name and avatar and the right side gets the user's;
            // empty values keep the layout defaults. These are set once per holder, not per bind,
            // so later setCorpInfo calls reach only newly created holders.
            if(!TextUtils.isEmpty(corpName)){
                leftName.setText(corpName);
            }

            if(!TextUtils.isEmpty(userName)){
                rightName.setText(userName);
            }

            if (!TextUtils.isEmpty(corpImage)){
                // The image loader gets the activity and R.drawable.c_im_moren as the placeholder
                // resource.
                ImageLoader.getInstance().loadImage(activity,  corpImage, R.drawable.c_im_moren, leftAvatar);
            }

            if (!TextUtils.isEmpty(userImage)){
                ImageLoader.getInstance().loadImage(activity,  userImage, R.drawable.c_im_moren, rightAvatar);
            }


        }
    }
}
