/*
 * Renders notification-style rows as a single line of text. For GroupAddContent it shows that
 * content's text in a highlight color. For any other content bound to it, it casts to
 * NotificationMessageContent and shows buildDisplayText, with a fixed fallback on failure.
 * Extending BaseMessageViewHolder directly, it has no name, status or highlight handling.
 */
package cn.evvidor.tv.im.message.viewholder;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.im.UiMessage;
import cn.evvidor.tv.im.annotation.LayoutRes;
import cn.evvidor.tv.im.annotation.MessageContentType;
import cn.evvidor.tv.im.conversation.ConversationAdapter;
import cn.evvidor.tv.im.conversation.ConversationFragment;
import cn.evvidor.tv.im.message.GroupAddContent;
import cn.evvidor.tv.im.message.MessageTypes;
import cn.evvidor.tv.im.notification.NotificationMessageContent;

@MessageContentType(contentClasses = {GroupAddContent.class})
@LayoutRes(layoutId = R.layout.im_conversation_item_notification)
public class GroupAddViewHolder extends BaseMessageViewHolder {
    private TextView notificationTextView;

    public GroupAddViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
        notificationTextView = itemView.findViewById(R.id.notificationTextView);
    }

    @Override
    public void bind(UiMessage message,int position) {
        super.bind(message, position);
        renderNotification(message);
    }

    protected void renderNotification(UiMessage message) {
        if(displayMode == ConversationAdapter.MODE_LIVE_ROOM){
            // The size is in pixels from ScreenAdapter.toPx(24), not in the sp unit that
            // setTextSize(float) uses.
            notificationTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.toPx(24));
        }

        // White is set on every bind so a recycled view from a join row does not keep the red
        // color; only the type-202 branch overrides it.
        notificationTextView.setTextColor(itemView.getContext().getResources().getColor(R.color.white));
        if(message.message.content.getContentType() == MessageTypes.TYPE_202){

            String groupAddMsg = ((GroupAddContent)message.message.content).getText();
            // A join notice without text still shows a fixed default line.
            if(groupAddMsg == null){
                groupAddMsg = "进入直播间";
            }
            notificationTextView.setText(groupAddMsg);

            notificationTextView.setTextColor(itemView.getContext().getResources().getColor(R.color.detil_red_1));

        }else{
            String formattedMessage = null;
            // Any failure, including content that is not a NotificationMessageContent, is caught
            // and replaced by a fixed English message.
            try {
                formattedMessage = ((NotificationMessageContent) message.message.content).buildDisplayText(message.message);
            } catch (Exception e) {
                e.printStackTrace();
                formattedMessage = "message is invalid";
            }
            // A null result leaves whatever text the view already shows.
            if (formattedMessage != null) {
                notificationTextView.setText(formattedMessage);
            }
        }

    }

    // Every key counts as a match for this holder.
    @Override
    public boolean matches(UiMessage message, String key) {
        return true;
    }
}
