/*
 * Bare holder mapped to GoneMessageContent that binds nothing. It does not extend
 * BaseMessageViewHolder, so ViewHolderRegistry.register cannot take it.
 */
package cn.evvidor.tv.im.message.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.tv.im.annotation.MessageContentType;
import cn.evvidor.tv.im.notification.GoneMessageContent;

@MessageContentType(contentClasses = GoneMessageContent.class)
public class GoneMessageViewHolder extends RecyclerView.ViewHolder {
    public GoneMessageViewHolder(View itemView) {
        super(itemView);
    }
}
