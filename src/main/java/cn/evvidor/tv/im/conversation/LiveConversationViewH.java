/*
 * Shows a conversation's messages in its own RecyclerView and pull-to-refresh layout, and updates
 * that list from the UiMessageListener callbacks it implements instead of observing view models.
 * ConversationFragment is its source: setListener builds the adapter with that fragment, and
 * paging requests (older pages on pull, a newest-page reload) go back to it. Each callback adds,
 * updates, removes or replaces adapter rows, and auto-scrolling follows the same bottom-tracking
 * rule as the fragment. setListener must run before any method that uses the adapter, because it
 * is the only place in this class that creates one.
 */
package cn.evvidor.tv.im.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.widgets.CRelativeLayout;
import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.DetailContentBean;
import cn.evvidor.tv.entity.im.Conversation;
import cn.evvidor.tv.entity.im.UiMessage;
import cn.evvidor.tv.im.ImMessageManager;
import cn.evvidor.tv.im.listener.UiMessageListener;
import cn.evvidor.tv.widgets.swiperefresh.SwipeRefreshLayoutCibn;

import java.util.List;

public class LiveConversationViewH extends CRelativeLayout implements UiMessageListener {
    RecyclerView messageList;
    SwipeRefreshLayoutCibn refreshLayout;
    private View rootView;

    public ConversationAdapter adapter;


    private LinearLayoutManager layoutManager;
    public Conversation conversation;

    /**
     * The fragment that owns paging; it hosts the adapter and receives the loadOlderMessages and
     * loadNewestMessages calls.
     */
    private ConversationFragment listener;
    public int displayMode = ConversationAdapter.MODE_LIVE_ROOM;
    /**
     * When true, the next added message triggers a newest-page reload through the fragment instead
     * of an append; onMessageAdded and an empty newer page clear it.
     */
    private boolean reloadPending = false;
    private boolean atBottom = true;
    private Context context;

    public LiveConversationViewH(Context context) {
        super(context);
        init(context);
    }

    public LiveConversationViewH(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public LiveConversationViewH(Context context, AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet, defaultStyle);
        init(context);
    }

    public void setListener(ConversationFragment fragment) {
        listener = fragment;
        // A new adapter replaces any old one, and it is attached only if the views already exist.
        adapter = new ConversationAdapter(fragment, displayMode);
        if (messageList != null) {
            updateAdapter();
            messageList.setAdapter(adapter);
        }
    }

    private void init(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.conversation_live_view, this, true);
        refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        messageList = rootView.findViewById(R.id.msgRecyclerView);
        refreshLayout.setOnRefreshListener(() -> refreshMessages());
        layoutManager = new LinearLayoutManager(context);
        messageList.setLayoutManager(layoutManager);
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) messageList.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (!recyclerView.canScrollVertically(1)) {
                            atBottom = true;
                        } else {
                            atBottom = false;
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                }
            }
        });
        messageList.setVerticalFadingEdgeEnabled(true);
        messageList.setFadingEdgeLength(ScreenAdapter.toPx(10));
        refreshLayout.setRefreshStyle(2, 2);
        refreshLayout.setSize(CircularProgressDrawable.DEFAULT);
        if (adapter != null) {
            updateAdapter();
            messageList.setAdapter(adapter);
        }
    }

    /**
     * With an empty list there is no oldest message to page from, so the spinner is stopped at
     * once. Otherwise it stops when the older page arrives in onOlderMessagesLoaded.
     */
    private void refreshMessages() {
        if (adapter.getMessages() == null || adapter.getMessages().isEmpty()) {
            refreshLayout.setRefreshing(false);
            return;
        }
        if (listener != null) {
            listener.loadOlderMessages();
        }
    }

    public void updateAdapter() {

    }

    /**
     * Clears the current rows before storing the new conversation, so the adapter must already
     * exist through setListener.
     */
    public void setEduConversation(Conversation conversation) {
        resetConversation(null);
        this.conversation = conversation;
    }

    @Override
    public void onLoadStart() {


    }

    @Override
    public void onMessageAdded(UiMessage message) {
        if (reloadPending) {
            reloadPending = false;
            listener.loadNewestMessages();
        } else {
            adapter.addMessage(message);
            // Scrolls after 100 ms on the manager's main handler when the list was at the bottom
            // or the local sender wrote the message, so the insertion is laid out first.
            if (atBottom || message.message.sender.equals(ImMessageManager.getInstance().getSenderId())) {
                ImMessageManager.getInstance().getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int position = adapter.getItemCount() - 1;
                        if (position < 0) return;
                        messageList.scrollToPosition(position);
                    }
                }, 100);
            }
        }
    }

    @Override
    public void onMessageUpdated(UiMessage message) {
        adapter.updateMessage(message);
    }

    @Override
    public void onMessageRemoved(UiMessage message) {
        adapter.removeMessage(message);
    }


    @Override
    public void onLoadEnd() {

        // Empties the list and redraws it; the fragment relays this when its conversation observer
        // sees the shown conversation.
        if (conversation.equals(conversation)) {
            adapter.setMessages(null);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMessagesInserted(List<UiMessage> messages) {
        // Mirrors the fragment's first load: it stops the spinner, replaces all rows and jumps to
        // the last one when there are at least two.
        refreshLayout.setRefreshing(false);
        adapter.setMessages(messages);
        adapter.notifyDataSetChanged();
        if (adapter.getItemCount() > 1) {
            atBottom = true;
            messageList.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Override
    public void onMessagesUpdated(List<UiMessage> messages) {
        adapter.setMessages(messages);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onOlderMessagesLoaded(List<UiMessage> messages) {
        // Prepended so the older page sits above the current rows; the spinner started by
        // refreshMessages stops here.
        adapter.prependMessages(messages);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onNewerMessagesLoaded(List<UiMessage> messages) {
        // The loading row is removed first, so appended messages follow the last real message.
        adapter.removeLoadingItem();
        if (messages == null || messages.isEmpty()) {
            reloadPending = false;
        }
        if (messages != null && !messages.isEmpty()) {
            adapter.appendMessages(messages);
        }

    }


    /**
     * Rebinds the adapter to the list when isAttach is true and reports whether it did; with false
     * nothing changes.
     */
    public boolean attachAdapter(boolean isAttach) {
        if (isAttach) {
            updateAdapter();
            messageList.setAdapter(adapter);
            return true;
        }
        return false;
    }

    /**
     * The argument is not read; every call just clears the adapter.
     */
    public void resetConversation(DetailContentBean eduSection) {
        adapter.clear();
    }
}
