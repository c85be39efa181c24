/*
 * An empty RecyclerView holder that only wraps the given view, with no binding or message type
 * mapping.
 */
package cn.evvidor.tv.im.message.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PlaceholderViewHolder extends RecyclerView.ViewHolder {
    public PlaceholderViewHolder(View itemView) {
        super(itemView);
    }
}
