/*
 * Row holder that ViewHolderRegistry returns for any content type with no registered holder. It
 * has separate sent and received layouts and shows a fixed English placeholder instead of the
 * payload. Name and status handling come from StatusMessageViewHolder.
 */
package cn.evvidor.tv.im.message.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.im.UiMessage;
import cn.evvidor.tv.im.annotation.EnableContextMenu;
import cn.evvidor.tv.im.annotation.MessageContentType;
import cn.evvidor.tv.im.annotation.ReceiveLayoutRes;
import cn.evvidor.tv.im.annotation.SendLayoutRes;
import cn.evvidor.tv.im.conversation.ConversationFragment;
import cn.evvidor.tv.im.message.UnknownMessageContent;

@MessageContentType(contentClasses = {UnknownMessageContent.class})
@ReceiveLayoutRes(layoutId = R.layout.im_conversation_item_unknown_receive)
@SendLayoutRes(layoutId = R.layout.im_conversation_item_unknwon_send)
@EnableContextMenu
public class UnknownMessageViewHolder extends StatusMessageViewHolder {
    TextView contentView;

    public UnknownMessageViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
        contentView = itemView.findViewById(R.id.contentTextView);
    }

    @Override
    public void renderContent(UiMessage message) {
        // Guards against a layout without the content id; in that case nothing is shown.
        if (contentView != null) {
            contentView.setText("unknown message");
        }

    }
}
