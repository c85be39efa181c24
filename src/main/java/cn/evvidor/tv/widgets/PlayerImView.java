/*
 * Builds the live-chat panel shown over the player. It inflates a layout with a player-side view,
 * an edit-side view, a horizontal two-item navigation strip and an on-screen keyboard, and adds a
 * conversation fragment into the hosting activity. Text submitted from either keyboard source goes
 * to that fragment, tagged 0 or 1 by source. updateConversation builds a chat-room Conversation
 * from content and gives it to both the fragment and the conversation view, which are wired as
 * each other's listeners. Edit mode is not kept in a field: setEditMode swaps which layout is
 * visible, and isEditMode reads the edit layout's visibility back.
 */
package cn.evvidor.tv.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.focus.ViewUtils;
import cn.evvidor.core.common.ui.base.BaseActivity;
import cn.evvidor.core.common.widgets.CRelativeLayout;
import cn.evvidor.core.common.widgets.tvrecyclerview.widget.GridSpacingDecoration;
import cn.evvidor.tv.R;
import cn.evvidor.tv.components.detail.DetailTaoBaoPresenter;
import cn.evvidor.tv.entity.DetailContentBean;
import cn.evvidor.tv.entity.ImNavigationBean;
import cn.evvidor.tv.entity.PeopleSizeData;
import cn.evvidor.tv.entity.im.Conversation;
import cn.evvidor.tv.im.callback.StringCallback;
import cn.evvidor.tv.im.conversation.LiveConversationFragment;
import cn.evvidor.tv.im.conversation.LiveConversationViewH;
import cn.evvidor.tv.utils.IdleMonitor;
import cn.evvidor.tv.widgets.keyboard.ImNavigationAdapter;
import cn.evvidor.tv.widgets.keyboard.listener.KeyboardTextListener;

import java.util.ArrayList;
import java.util.List;

public class PlayerImView extends CRelativeLayout {
    private Context context;
    private View rootView;

    private RelativeLayout playerLayout;
    private LinearLayout editLayout;

    private DetailHVRecyclerView navigationView;
    private GridSpacingDecoration spacingDecoration;
    private ImNavigationAdapter navigationAdapter;

    private KeyboardLayout keyboardLayout;
    private TextView contentText;

    private LiveConversationViewH liveConversationView;
    private LiveConversationFragment chatFragment;

    /**
     * Assigned only inside the runnable that updateConversation posts, and read later by the
     * fragment's send-result callback.
     */
    private Conversation conversation;//直播间

    public PlayerImView(Context context) {
        super(context);
        initView(context);
    }

    public PlayerImView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlayerImView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Inflation has to come first, because bindViews looks every child up with findViewById.
     * setupChatFragment comes last because it needs liveConversationView.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.player_im_view, this);

        bindViews();
        setupChatFragment();
    }

    private void bindViews() {
        rootView = findViewById(R.id.rootView);
        playerLayout = findViewById(R.id.playerImLayout);
        editLayout = findViewById(R.id.editImLayout);
        navigationView = findViewById(R.id.navigationRecycle);
        keyboardLayout = findViewById(R.id.keyboardLayout);
        contentText = findViewById(R.id.contentText11_Lp);
        liveConversationView = findViewById(R.id.liveConversationViewH);

        setupNavigation();
        setupKeyListeners();
    }

    private void setupNavigation() {
        navigationView = findViewById(R.id.navigationRecycle);
        // Both spacing values are converted from 10 to screen pixels through ScreenAdapter, so the
        // gaps scale with the display.
        spacingDecoration = new GridSpacingDecoration(ScreenAdapter.toPx(10),
                ScreenAdapter.toPx(10), 10, 10);

        navigationView.addItemDecoration(spacingDecoration);
        navigationView.setOrientation(LinearLayoutManager.HORIZONTAL);
        navigationView.setSelectedItemCentered(true);
        navigationView.setItemAnimator(new DefaultItemAnimator());
        navigationView.setHasFixedSize(true);

        navigationAdapter = new ImNavigationAdapter(context);
        navigationView.setAdapter(navigationAdapter);
        // The handler returns false for every item.
        navigationView.setFocusHandler((view, position) -> false);

        // At the strip's border this listener consumes every key event by returning true, so focus
        // cannot leave the strip sideways. A down key-down also calls keyboardLayout.handleBack.
        navigationView.setOnInBorderKeyEventListener((itemPosition, itemCount, event) -> {
            if (ViewUtils.isDownKeyDown(event)) {
                keyboardLayout.handleBack();
            }
            return true;
        });

        // The focused strip position is used directly as the keyboard mode. Position 0 (the
        // keyboard item) gives mode 0 and position 1 (the speak item) gives mode 1.
        navigationView.setOnItemFocusListener((parent, itemView, position) -> {
            navigationView.setActivePosition(position);
            keyboardLayout.setKeyMode(position);
        });

        // The order of this list matters, because each item's index becomes the key mode in the
        // focus listener and in setEditMode.
        List<ImNavigationBean> list = new ArrayList<>();
        list.add(new ImNavigationBean(R.drawable.im_jianpan_bg));
        list.add(new ImNavigationBean(R.drawable.im_speak_bg));

        navigationAdapter.setItems(list);
    }

    private void setupKeyListeners() {
        // An up key-down sends focus back to the selected strip item. The listener returns false,
        // so the keyboard still receives the event.
        keyboardLayout.setOnKeyListenerNew((v, keyCode, event) -> {
            if (ViewUtils.isUpKeyDown(event)) {
                navigationView.focusSelectedItem();
            }
            return false;
        });

        //单词发送
        keyboardLayout.getKeyCikusLayout().setTextChangeListener(new KeyboardTextListener() {
            @Override
            public void onTextSubmitted(String text) {
                // Sent with kind 0, which separates this path from the keyboard path's kind 1.
                chatFragment.sendText(text, 0);
            }

            @Override
            public void onTextChanged(String text) {
            }
        });

        //键盘发送
        keyboardLayout.getKeyboardView().setTextChangeListener(new KeyboardTextListener() {
            @Override
            public void onTextSubmitted(String text) {
                chatFragment.sendText(text, 1);
            }

            @Override
            public void onTextChanged(String text) {
            }
        });
    }

    /**
     * The fragment is created only once, and it is paired with liveConversationView as mutual
     * listeners. The cast requires the host context to be a BaseActivity. The add transaction puts
     * the fragment into containerFrameLayout under the tag "content". commit schedules the add
     * rather than running it at once.
     */
    private void setupChatFragment() {
        if (chatFragment == null) {
            chatFragment = LiveConversationFragment.newInstance2(null, "", "", null);
            chatFragment.setListener(liveConversationView);
            liveConversationView.setListener(chatFragment);
        }
        ((BaseActivity) context).getSupportFragmentManager().beginTransaction().add(R.id.containerFrameLayout, chatFragment, "content").commit();
    }

    //直播聊天室
    public void updateConversation(DetailContentBean bean) {
        // The work is posted to rootView, so the conversation is built on the UI thread after the
        // calls already queued there. The null check happens at that later time.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (chatFragment==null) return;
                conversation = new Conversation(Conversation.ConversationType.ChatRoom,
                        bean.getLiveroomNew(), 0, bean.getMediaid());

                liveConversationView.setEduConversation(conversation);
                chatFragment.setConversation(conversation);
            }
        });

        // A null error message counts as success and triggers IdleMonitor once for the media id.
        // That read depends on the posted runnable having already assigned conversation.
        chatFragment.setListener(new StringCallback() {
            @Override
            public void onResult(String errorMessage) {
                if (errorMessage==null) {
                    IdleMonitor.getInstance().triggerOnce(conversation.mediaid);
                }
            }
        });
    }

    //**********************接口透传**************************
    public void onContentChanged(DetailContentBean bean) {
    }

    public void setVisibilityNew(int visibility) {

    }

    /**
     * Null data is ignored. Otherwise the tid_num count is shown as text.
     */
    public void setPeopleSize(PeopleSizeData data) {
        if (data == null) return;
        contentText.setText(String.valueOf(data.getTid_num()));
    }

    /**
     * Entering edit mode focuses the selected strip item and forces key mode 0. Leaving it resets
     * both the active and the selected strip position to 0, so the next entry starts on the
     * keyboard item.
     */
    public void setEditMode(boolean status) {
        if (status) {
            playerLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);

            navigationView.focusSelectedItem();
            keyboardLayout.setKeyMode(0);
        } else {
            playerLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);

            navigationView.setActivePosition(0);
            navigationView.setSelectPosition(0);
        }
    }

    /**
     * Returns true only when the view was in edit mode and has now left it. Back-key handling uses
     * this result to decide whether the key was consumed.
     */
    public boolean hideEditMode() {
        if (isEditMode()) {
            setEditMode(false);
            return true;
        }
        return false;
    }

    public boolean isEditMode() {
        return editLayout.getVisibility() == VISIBLE;
    }

    public void setPresenter(DetailTaoBaoPresenter presenter) {
        if (keyboardLayout != null) keyboardLayout.bindPresenter(presenter);
    }
}
