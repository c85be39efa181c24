/*
 * Common base for conversation row holders. It keeps the fragment, the adapter and a
 * MessageViewModel from the fragment's ViewModelProvider, so all holders in one fragment share one
 * view model. bind unwraps the UiMessage and calls bindMessage, which subclasses extend.
 * displayMode must be set before bind for the live-room sizing to apply.
 */
package cn.evvidor.tv.im.message.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.im.Message;
import cn.evvidor.tv.entity.im.UiMessage;
import cn.evvidor.tv.im.conversation.ConversationAdapter;
import cn.evvidor.tv.im.conversation.ConversationFragment;
import cn.evvidor.tv.im.viewmodel.MessageViewModel;

public abstract class BaseMessageViewHolder extends RecyclerView.ViewHolder {
    protected RecyclerView.Adapter adapter;
    protected ConversationFragment conversation;
    protected MessageViewModel viewModel;

    protected View itemView;

    public int displayMode;
    /**
     * Not set in this class; StatusMessageViewHolder.bind stores the current message and position
     * here.
     */
    protected UiMessage uiMessage;
    protected int position;

    TextView timeTextView;

    public BaseMessageViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(itemView);
        this.conversation = fragment;
        this.itemView = itemView;
        this.adapter = adapter;

        // Scoped to the fragment, so every holder created for the same fragment receives the same
        // MessageViewModel instance.
        ViewModelProvider provider = ViewModelProviders.of(fragment);
        viewModel = provider.get(MessageViewModel.class);

        timeTextView = itemView.findViewById(R.id.timeTextView);
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }
    public void bind(UiMessage message, int position) {
        bindMessage(message.message, position);
    }
    public abstract boolean matches(UiMessage message, String key);
    /**
     * In live-room mode the time label is shrunk before being hidden; it is hidden in every mode.
     */
    protected void bindMessage(Message message, int position) {
        if(displayMode == ConversationAdapter.MODE_LIVE_ROOM){
            timeTextView.setTextSize(6);
        }

        timeTextView.setVisibility(View.GONE);
    }

    public void onRecycle() {

    }
}
