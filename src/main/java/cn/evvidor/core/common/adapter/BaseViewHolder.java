/*
 * Generic RecyclerView holder that inflates its own row layout, calls initView once while it is
 * being built, and leaves binding of a T item to subclasses.
 */
package cn.evvidor.core.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
        // initView runs inside the superclass constructor, before subclass field initializers, so
        // a subclass field initializer can overwrite a value set here.
        initView();
    }

    public BaseViewHolder(ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public abstract void initView();

    public abstract void bindData(T item);

    /**
     * Cancels any running or pending view animation, then restores scale 1.
     */
    public void resetView() {
        itemView.clearAnimation();
        itemView.animate().cancel();
        itemView.setScaleY(1f);
        itemView.setScaleX(1f);
    }
}
