/*
 * Base for message rows that show a sender name, send status and an optional focus highlight
 * around content that subclasses render. bind runs the base bind and records the message and
 * position. For most types it then updates the name label, progress and error views and content,
 * and highlights focused messages; types 201 to 205 get the content alone. Exceptions from
 * renderContent are printed and swallowed so one bad row does not stop binding.
 */
package cn.evvidor.tv.im.message.viewholder;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.im.Conversation;
import cn.evvidor.tv.entity.im.Message;
import cn.evvidor.tv.entity.im.UiMessage;
import cn.evvidor.tv.entity.im.core.MessageDirection;
import cn.evvidor.tv.entity.im.core.MessageStatus;
import cn.evvidor.tv.im.conversation.ConversationAdapter;
import cn.evvidor.tv.im.conversation.ConversationFragment;
import cn.evvidor.tv.im.message.MessageTypes;
import cn.evvidor.tv.im.notification.MessageContent;
import cn.evvidor.tv.utils.JsonUtils;

public abstract class StatusMessageViewHolder extends BaseMessageViewHolder {
    ProgressBar progressBar;
    private LinearLayout errorLayout;
    private ImageView portraitView;
    private TextView nameTextView;
    private CheckBox checkBox;

    /**
     * progressBar, errorLayout and nameTextView are used without null checks on bind's main path,
     * so layouts of subclasses that take that path need those ids.
     */
    public StatusMessageViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);

        portraitView = itemView.findViewById(R.id.portraitImageView);
        errorLayout = itemView.findViewById(R.id.errorLinearLayout);
        nameTextView = itemView.findViewById(R.id.nameTextView);
        progressBar = itemView.findViewById(R.id.progressBar);
        checkBox = itemView.findViewById(R.id.checkbox);
    }

    /**
     * Reports no match for this holder and its subclasses unless they override it.
     */
    @Override
    public boolean matches(UiMessage message, String key) {
        Message msg = message.message;
        return false;
    }

    @Override
    public void bind(UiMessage message, int position) {
        super.bind(message, position);

        // Stored before the name update, because updateNameVisibility reads the uiMessage field
        // rather than its argument.
        this.uiMessage = message;
        this.position = position;

        // group notification types only render their content, without name or status views
        if(message.message.content.getContentType() != MessageTypes.TYPE_201
                && message.message.content.getContentType() != MessageTypes.TYPE_202
                && message.message.content.getContentType() != MessageTypes.TYPE_203
                && message.message.content.getContentType() != MessageTypes.TYPE_204
                && message.message.content.getContentType() != MessageTypes.TYPE_205){
            prepareMessage(message.message);
            this.updateNameVisibility(message.message);
            this.updateStatusViews(message.message);
            try {
                renderContent(message);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // isFocus is cleared by the highlight's end listener, so a later rebind does not flash
            // again.
            if (message.isFocus) {
                highlightView(itemView, message);
            }
            MessageContent content = message.message.content;
            // Click handlers are reset on every bind because holders are recycled; the error area
            // forwards to onMessageSelected.
            progressBar.setOnClickListener(null);
            errorLayout.setOnClickListener(v -> {
                onMessageSelected(message.message);
            });
        }else{
            try {
                renderContent(message);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sets the primary color as background and fades alpha from 0.4 to 0.2. A repeat count of 2
     * means three runs of 500 ms, about 1.5 s in all, after which the background is removed and
     * the message's focus flag is cleared.
     */
    protected void highlightView(View itemView, UiMessage message) {
        Animation animation = new AlphaAnimation(0.4f, 0.2f);
        itemView.setBackgroundColor(itemView.getResources().getColor(R.color.colorPrimary));
        animation.setRepeatCount(2);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                itemView.setBackground(null);
                message.isFocus = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        itemView.startAnimation(animation);
    }

    /**
     * Single chats hide the name, group and chat-room rows go to updateNameText, and any other
     * conversation type leaves the label as it was.
     */
    private void updateNameVisibility(Message message) {

        if(message.conversation.type == cn.evvidor.tv.entity.im.Conversation.ConversationType.Single){
            nameTextView.setVisibility(View.GONE);
        }else if(message.conversation.type == cn.evvidor.tv.entity.im.Conversation.ConversationType.Group
                || message.conversation.type == cn.evvidor.tv.entity.im.Conversation.ConversationType.ChatRoom){
            updateNameText(uiMessage.message.conversation, uiMessage.message.direction, uiMessage.message.sender, uiMessage);
        }
    }
    /**
     * isTitleName overrides the default: 1 shows the name, tinted with titleNameColor as a color
     * resource id when that is positive; 2 hides it; other positive values change nothing. At 0 or
     * below, only received messages set the label visible.
     */
    private void updateNameText(Conversation conversation, MessageDirection direction, String userId, UiMessage uiMessage) {

        if (uiMessage.isTitleName > 0) {
            if (uiMessage.isTitleName == 1) {
                nameTextView.setVisibility(View.VISIBLE);
                if (uiMessage.titleNameColor > 0) {
                    nameTextView.setTextColor(this.conversation.getResources().getColor(uiMessage.titleNameColor));
                }
            } else if (uiMessage.isTitleName == 2) {
                nameTextView.setVisibility(View.GONE);
            }
        } else {
            if (direction == MessageDirection.Receive) {
                nameTextView.setVisibility(View.VISIBLE);
            }
        }

        // The sender id is stored as the view's tag whether or not the name is shown.
        nameTextView.setTag(userId);

        // Text precedence: in live-room mode, a non-empty nickname parsed from content.sourceName,
        // else pushName; in other modes, pushName. If none applies, the old text stays.
        if (nameTextView.getVisibility() == View.VISIBLE) {

            if(displayMode == ConversationAdapter.MODE_LIVE_ROOM && uiMessage.message !=null && uiMessage.message.content!=null && uiMessage.message.content.sourceName !=null){
                String name = JsonUtils.getInstance().parseLiveNickName(uiMessage.message.content.sourceName);
                if(name !=null && !name.equals("")) {
                    nameTextView.setText(name);
                }else if(uiMessage.message!=null && uiMessage.message.pushName != null){
                    nameTextView.setText(uiMessage.message.pushName);
                }
            }else if(uiMessage.message!=null && uiMessage.message.pushName != null){
                nameTextView.setText(uiMessage.message.pushName);
            }

        }
    }

    /**
     * Sending shows the spinner, Send_Failure shows the error area, and Sent hides both; Unsend
     * and any other status leave both views unchanged.
     */
    protected void updateStatusViews(Message message) {
        if (message.status == MessageStatus.Sending) {
            progressBar.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        } else if (message.status == MessageStatus.Send_Failure) {
            progressBar.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        } else if (message.status == MessageStatus.Sent){
            progressBar.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
        } else if (message.status == MessageStatus.Unsend) {
        }
    }

    private void prepareMessage(Message message) {

    }

    public void onMessageSelected(Message message) {

    }
    /**
     * Called inside bind's try blocks for every content type; on the main path it runs after the
     * name and status updates.
     */
    protected abstract void renderContent(UiMessage message);

    /**
     * True for every message unless a subclass overrides it.
     */
    public boolean isContextMenuEnabled(UiMessage uiMessage) {
        return true;
    }

}
