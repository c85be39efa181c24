/*
 * Shows one conversation's messages in a RecyclerView with pull-to-refresh paging, and relays
 * every list change to an optional UiMessageListener. onCreate reads the conversation and the
 * focus id from the arguments. onCreateView builds the views, subscribes to ConversationViewModel
 * and MessageViewModel, then loads a first page: either the newest messages or a window around
 * focusMessageId. Live messages arrive through observers registered with observeForever in
 * initViews and removed in onDestroyView, and they add, update or remove rows in
 * ConversationAdapter. Older pages load on pull-to-refresh, anchored on the first row. Newer pages
 * load when a focused window is scrolled to its end, until an empty page clears focusPending.
 */
package cn.evvidor.tv.im.conversation;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.im.Conversation;
import cn.evvidor.tv.entity.im.UiMessage;
import cn.evvidor.tv.entity.im.core.MessageDirection;
import cn.evvidor.tv.entity.im.core.PersistFlag;
import cn.evvidor.tv.im.ImMessageManager;
import cn.evvidor.tv.im.listener.UiMessageListener;
import cn.evvidor.tv.im.notification.MessageContent;
import cn.evvidor.tv.im.viewmodel.MessageViewModel;
import cn.evvidor.tv.widgets.swiperefresh.SwipeRefreshLayoutCibn;

import java.util.List;
import java.util.Map;

public class ConversationFragment extends Fragment implements UiMessageListener {
    /**
     * Page size for older pages fetched on pull-to-refresh and for newer pages fetched after a
     * focused first load.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Count passed to loadAroundAsync when the first load is centred on focusMessageId.
     */
    private static final int FOCUS_PAGE_SIZE = 10;

    RecyclerView messageList;
    SwipeRefreshLayoutCibn refreshLayout;
    public View rootView;
    public ConversationAdapter adapter;

    /**
     * Optional receiver of every relayed event; each relay method returns early while it is null.
     */
    private UiMessageListener listener;

    public ConversationViewModel viewModel;

    public MessageViewModel messageViewModel;

    private LinearLayoutManager layoutManager;

    public Conversation conversation;

    /**
     * When non-empty, the first load targets this message and newer pages are fetched by
     * scrolling; when empty, the newest page is shown.
     */
    private String focusMessageId;

    private String target;

    private Handler handler;

    public int orientation = Configuration.ORIENTATION_UNDEFINED;
    public int displayMode;
    /**
     * Set while a newer page is in flight, so the idle-scroll check does not start a second
     * request.
     */
    private boolean loadingMore;
    /**
     * True from a focused first load until a newer-page request returns empty; while true the list
     * may lack the latest messages, so live messages trigger a full reload instead of being
     * appended.
     */
    private boolean focusPending = false;
    /**
     * Updated on each idle scroll; a live message only auto-scrolls the list when this is true or
     * the sender is the local user.
     */
    private boolean atBottom = true;

    private String title = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews(rootView);

        // Views and view models must exist before loading, because loadConversation uses
        // refreshLayout and viewModel, which initViews creates.
        if (conversation != null) {
            loadConversation(conversation);
        }

        updateOrientation();

        return rootView;
    }

    public int getLayoutId() {
        return R.layout.conversation_activity;
    }

    private Observer<UiMessage> newMessageObserver = new Observer<UiMessage>() {
        @Override
        public void onChanged(UiMessage uiMessage) {
            onNewMessage(uiMessage);
        }

        public void onNewMessage(UiMessage message) {
            if (isIgnored(message)) {
                return;
            }
            if (!isSameConversation(message)) {
                return;
            }
            if (isPersistent(message)) {
                // A focused window may stop short of the newest messages, so appending here could
                // leave a gap; the newest page is reloaded instead and later messages append
                // normally.
                if (focusPending) {
                    focusPending = false;
                    loadNewestMessages();
                    return;
                } else {
                    adapter.addMessage(message);
                    onMessageAdded(message);
                    // Auto-scroll applies when the user was already at the bottom or the message
                    // came from this client's sender id, so the user's own messages stay visible.
                    if (atBottom || message.message.sender.equals(ImMessageManager.getInstance().getSenderId())) {
                        // The scroll is delayed 100 ms so the insertion is laid out first; the
                        // last position is re-read inside the runnable because rows may change
                        // during the delay.
                        handler.postDelayed(new Runnable() {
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
            // Runs for received messages whether or not they are persistent, so conversation state
            // is refreshed even when no row was added.
            if (message.message.direction == MessageDirection.Receive) {
                viewModel.onConversationChanged(conversation);
            }
        }
    };

    /**
     * Attached to getNewMessage(), which carries sent, ack and progress events. These update
     * existing rows. The change is relayed as onMessageUpdated.
     */
    private Observer<UiMessage> updateObserver = new Observer<UiMessage>() {
        @Override
        public void onChanged(UiMessage uiMessage) {
            onUpdate(uiMessage);
        }

        public void onUpdate(UiMessage message) {
            if (!isSameConversation(message)) {
                return;
            }
            if (isPersistent(message)) {
                adapter.updateMessage(message);
                // Only when getIsPlayingFlag is positive is isPlaying forwarded to
                // onVisibilityChanged, which is empty here and open to subclasses.
                if (message.getIsPlayingFlag() > 0) {
                    onVisibilityChanged(message.isPlaying());
                }
                onMessageUpdated(message);
            }
        }
    };

    /**
     * Attached to getUpdatedMessage(), which publishMessage fills. The row is removed and the
     * change is relayed as onMessageRemoved.
     */
    private Observer<UiMessage> deleteObserver = new Observer<UiMessage>() {
        @Override
        public void onChanged(UiMessage uiMessage) {
            onDelete(uiMessage);
        }

        public void onDelete(UiMessage message) {
            if (!isSameConversation(message)) {
                return;
            }
            if (isPersistent(message)) {
                adapter.removeMessage(message);
                onMessageRemoved(message);
            }
        }
    };

    private Observer<Map<String, String>> stickerObserver = new Observer<Map<String, String>>() {
        @Override
        public void onChanged(Map<String, String> map) {
            saveStickers(map);
        }

        // Each entry is written to the private "sticker" preferences under its own key,
        // overwriting any earlier value for that key.
        public void saveStickers(Map<String, String> stickerMap) {
            SharedPreferences preferences = requireContext().getSharedPreferences("sticker", Context.MODE_PRIVATE);
            for (Map.Entry<String, String> entry : stickerMap.entrySet()) {
                preferences.edit().putString(entry.getKey(), entry.getValue()).apply();
            }
        }
    };

    /**
     * Returns false here, so no message is skipped; subclasses can override it to filter messages
     * before they are added.
     */
    protected boolean isIgnored(UiMessage message) {
        return false;
    }

    /**
     * Only Persist and Persist_And_Count contents have rows; the add, update and remove observers
     * ignore every other flag.
     */
    private boolean isPersistent(UiMessage message) {
        MessageContent messageContent = message.message.content;
        return messageContent.getPersistFlag() == PersistFlag.Persist
                || messageContent.getPersistFlag() == PersistFlag.Persist_And_Count;
    }

    /**
     * Matches by target alone; a null conversation, message, inner message or target means no
     * match.
     */
    private boolean isSameConversation(UiMessage message) {
        if (conversation == null || message == null || message.message == null || conversation.target == null) {
            return false;
        }
        if (conversation.target.equals(message.message.conversation.target)) {
            return true;
        }

        return false;
    }

    private Observer<Conversation> conversationObserver = new Observer<Conversation>() {
        @Override
        public void onChanged(Conversation conversation) {
            onConversation(conversation);
        }

        public void onConversation(Conversation conv) {
            // Reacts only to an emission equal to the shown conversation: the list is emptied and
            // onLoadEnd is relayed.
            if (conv.equals(conversation)) {
                adapter.setMessages(null);
                adapter.notifyDataSetChanged();
                onLoadEnd();
            }
        }
    };


    /**
     * Packs all values into the arguments Bundle so they survive fragment re-creation; onCreate
     * reads them back under the same keys.
     */
    public static ConversationFragment newInstance(Conversation conversation, String t, String focusMessageId, String target) {
        ConversationFragment fragment = new ConversationFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("conversation", conversation);
        bundle.putString("title", t);
        bundle.putString("target", target);
        bundle.putString("focusMessageId", focusMessageId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            conversation = bundle.getParcelable("conversation");
            title = bundle.getString("title");
            focusMessageId = bundle.getString("focusMessageId");
            target = bundle.getString("target");
            // setConversation runs after the bundle values are read, so target ends up as the
            // conversation's own target, or null, replacing the "target" argument.
            setConversation(conversation);
        }
    }

    private void setConversation(Conversation conversation) {
        this.conversation = conversation;
        if (conversation != null) {
            target = conversation.target;
        } else {
            target = null;
        }
    }

    public void initViews(View rootView) {
        // Created here, so getHandler returns null until onCreateView has run.
        handler = new Handler();
        refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        messageList = rootView.findViewById(R.id.msgRecyclerView);
        messageList.setVerticalFadingEdgeEnabled(true);
        messageList.setFadingEdgeLength(ScreenAdapter.toPx(70));
        displayMode = ConversationAdapter.MODE_LIVE_ROOM;
        refreshLayout.setRefreshStyle(2, 2);
        refreshLayout.setSize(CircularProgressDrawable.DEFAULT);
        refreshLayout.setOnRefreshListener(() -> onRefreshRequested());

        adapter = new ConversationAdapter(this, displayMode);
        layoutManager = new LinearLayoutManager(requireContext());
        messageList.setLayoutManager(layoutManager);
        messageList.setAdapter(adapter);

        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) messageList.getItemAnimator();
        // Change animations are off, so updateMessage, which also handles progress events, redraws
        // a row in place without a cross-fade.
        itemAnimator.setSupportsChangeAnimations(false);
        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // canScrollVertically(1) is false once the list cannot move further down,
                        // meaning the last row is fully shown.
                        if (!recyclerView.canScrollVertically(1)) {
                            atBottom = true;
                            // Fetches the next newer page only in focus mode, when no request is
                            // running and the last visible row is one of the final two; e.g. with
                            // 20 rows a last visible index of 18 passes (18 > 17) but 17 does not.
                            if (!TextUtils.isEmpty(focusMessageId) && !loadingMore && focusPending
                                    && layoutManager.findLastVisibleItemPosition() > adapter.getItemCount() - 3) {
                                loadNewerMessages();
                            }
                        } else {
                            atBottom = false;
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                }
            }
        });

        // Both view models are scoped to this fragment, so they outlive view re-creation but are
        // cleared with the fragment.
        viewModel = new ViewModelProvider(this).get(ConversationViewModel.class);
        // observeForever ignores the view lifecycle, so every observer added here is removed in
        // onDestroyView; because initViews runs on each onCreateView, that removal keeps one
        // registration per observer.
        viewModel.getConversationLiveData().observeForever(conversationObserver);

        messageViewModel = new ViewModelProvider(this).get(MessageViewModel.class);
        messageViewModel.getMessages().observeForever(newMessageObserver);
        messageViewModel.getNewMessage().observeForever(updateObserver);
        messageViewModel.getUpdatedMessage().observeForever(deleteObserver);
        messageViewModel.getStickers().observeForever(stickerObserver);


    }

    private void onRefreshRequested() {
        // With no rows there is nothing to page from, so the spinner is stopped at once.
        if (adapter.getMessages() == null || adapter.getMessages().isEmpty()) {
            refreshLayout.setRefreshing(false);
            return;
        }
        loadOlderMessages();
    }


    public void loadConversation(Conversation conversation) {
        openConversation(conversation, false);
    }

    public void openConversation(Conversation conversation, boolean force) {
        // An existing conversation is kept unless force is set; the type check and the loads below
        // still use the argument.
        if (this.conversation == null || force) {
            setConversation(conversation);
        }
        // Chat rooms load no history here; for them only the onConversationChanged call at the end
        // runs.
        if (conversation.type != Conversation.ConversationType.ChatRoom) {
            LiveData<List<UiMessage>> liveData;
            // focusPending is set before loading, so live messages that arrive during the load
            // trigger a reload rather than an append.
            if (!TextUtils.isEmpty(focusMessageId)) {
                focusPending = true;
                liveData = viewModel.loadAroundAsync(conversation, target, focusMessageId, FOCUS_PAGE_SIZE);
            } else {
                liveData = viewModel.loadMessages(conversation, target);
            }
            refreshLayout.setRefreshing(true);

            // Bound to the view lifecycle, so the result is dropped if the view is destroyed
            // before it arrives.
            liveData.observe(getViewLifecycleOwner(), messages -> onInitialMessages(messages));
        }
        viewModel.onConversationChanged(conversation);
    }

    private void onInitialMessages(List<UiMessage> messages) {
        refreshLayout.setRefreshing(false);
        adapter.setMessages(messages);
        adapter.notifyDataSetChanged();
        // No scroll for zero or one row; with a focus id the list jumps to that message and passes
        // its position to focusMessage, or stays put when indexOfMessageId returns -1.
        if (adapter.getItemCount() > 1) {
            if (!TextUtils.isEmpty(focusMessageId)) {
                int position = adapter.indexOfMessageId(focusMessageId);
                if (position != -1) {
                    messageList.scrollToPosition(position);
                    adapter.focusMessage(position);
                }
            } else {
                atBottom = true;
                messageList.scrollToPosition(adapter.getItemCount() - 1);
            }
        }
        onMessagesInserted(messages);

    }

    @Override
    public void onDestroyView() {
        // Only chat-room conversations call leaveChatRoom when the view is torn down.
        if (conversation != null && conversation.type == Conversation.ConversationType.ChatRoom) {
            leaveChatRoom();
        }
        super.onDestroyView();

        messageViewModel.getMessages().removeObserver(newMessageObserver);
        messageViewModel.getNewMessage().removeObserver(updateObserver);
        messageViewModel.getUpdatedMessage().removeObserver(deleteObserver);
        messageViewModel.getStickers().removeObserver(stickerObserver);
        viewModel.getConversationLiveData().removeObserver(conversationObserver);

    }

    public void loadNewestMessages() {
        // Observed with the fragment itself as owner, not the view owner; the whole list is
        // replaced and relayed as onMessagesUpdated.
        viewModel.loadMessages(conversation, target).observe(this, messages -> onNewestMessages(messages));

    }

    private void onNewestMessages(List<UiMessage> messages) {
        adapter.setMessages(messages);
        adapter.notifyDataSetChanged();
        onMessagesUpdated(messages);
    }

    public void loadOlderMessages() {
        String messageId;
        long messageUid;
        // With no rows the anchor is an empty id and Long.MAX_VALUE, the largest possible uid;
        // otherwise the first row's id and uid anchor the request for PAGE_SIZE messages.
        if (adapter.getMessages() == null || adapter.getMessages().isEmpty()) {
            messageId = "";
            messageUid = Long.MAX_VALUE;
        } else {
            messageId = adapter.getMessage(0).message.messageId;
            messageUid = adapter.getMessage(0).message.messageUid;
        }
        viewModel.loadMessagesAsync(conversation, target, messageId, messageUid, PAGE_SIZE).observe(getViewLifecycleOwner(),
                uiMessages -> onOlderMessages(uiMessages));

    }

    /**
     * Relayed as onOlderMessagesLoaded.
     */
    private void onOlderMessages(List<UiMessage> messages) {
        adapter.prependMessages(messages);
        // The spinner started by the pull gesture is stopped only after the page has been
        // inserted.
        refreshLayout.setRefreshing(false);
        onOlderMessagesLoaded(messages);
    }

    private void loadNewerMessages() {
        // The flag stops the idle-scroll check from starting another request until onNewerMessages
        // clears it.
        loadingMore = true;
        adapter.addLoadingItem();
        // The loading row is appended first, so the last real message sits at itemCount - 2; e.g.
        // 15 messages plus the loading row give 16 items, and the anchor is index 14.
        viewModel.loadMessagesAfterAsync(conversation, target,
                adapter.getMessage(adapter.getItemCount() - 2).message.messageId,
                PAGE_SIZE).observe(this, messages -> onNewerMessages(messages));
    }

    private void onNewerMessages(List<UiMessage> messages) {
        loadingMore = false;
        adapter.removeLoadingItem();
        // An empty or null page ends focus mode: focusPending is cleared, so no further newer
        // pages are requested and later live messages are appended instead of forcing a reload.
        if (messages == null || messages.isEmpty()) {
            focusPending = false;
        }
        if (messages != null && !messages.isEmpty()) {
            adapter.appendMessages(messages);
        }
        onNewerMessagesLoaded(messages);
    }


    private void leaveChatRoom() {
    }

    private void updateOrientation() {
        // Read only from onCreateView, so the value reflects the orientation when the view was
        // built.
        orientation = getResources().getConfiguration().orientation;
    }

    public Handler getHandler() {
        return handler;
    }

    public void onVisibilityChanged(boolean visible) {
    }

    /**
     * The listener receives every relayed event below; with none set, each relay does nothing.
     */
    public void setListener(UiMessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoadStart() {
        if (listener == null) return;
        listener.onLoadStart();
    }

    @Override
    public void onMessageAdded(UiMessage message) {
        if (listener == null) return;
        listener.onMessageAdded(message);
    }

    @Override
    public void onMessageUpdated(UiMessage message) {
        if (listener == null) return;
        listener.onMessageUpdated(message);
    }

    @Override
    public void onMessageRemoved(UiMessage message) {
        if (listener == null) return;
        listener.onMessageRemoved(message);
    }

    @Override
    public void onLoadEnd() {
        if (listener == null) return;
        listener.onLoadEnd();
    }

    @Override
    public void onMessagesInserted(List<UiMessage> messages) {
        if (listener == null) return;
        listener.onMessagesInserted(messages);
    }

    @Override
    public void onMessagesUpdated(List<UiMessage> messages) {
        if (listener == null) return;
        listener.onMessagesUpdated(messages);
    }

    @Override
    public void onOlderMessagesLoaded(List<UiMessage> messages) {
        if (listener == null) return;
        listener.onOlderMessagesLoaded(messages);

    }

    @Override
    public void onNewerMessagesLoaded(List<UiMessage> messages) {
        if (listener == null) return;
        listener.onNewerMessagesLoaded(messages);
    }
}
