/*
 * Turns an array of key labels into keyboard cells for a HomeSpannableGridLayoutManager grid. Each
 * bound label is compared with the clear, delete and spaces string resources. Delete and clear
 * become icon-only cells three columns wide, spaces becomes a four-column text cell, and any other
 * label becomes a one-column text cell. Clicking a cell hands its label to the OnKeyClickListener.
 */
package cn.evvidor.tv.widgets.keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.ImageLoader;
import cn.evvidor.core.common.focus.ResourceUtils;
import cn.evvidor.core.common.widgets.CFrameLayout;
import cn.evvidor.core.common.widgets.tvrecyclerview.widget.HomeSpannableGridLayoutManager;
import cn.evvidor.tv.R;

public class KeyboardAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Null until setKeys runs; getItemCount treats null as empty.
     */
    private String[] keys;
    private OnKeyClickListener clickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((KeyHolder) holder, position);
    }

    public KeyboardAdapter(Context context) {
        this.context = context;
    }

    public void setKeys(String[] keys) {
        this.keys = keys;
        notifyDataSetChanged();
    }

    public KeyHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_keyboard_item, parent, false);
        return new KeyHolder(view);
    }

    public void bindHolder(KeyHolder holder, int position) {
        try {
            // Only works with HomeSpannableGridLayoutManager params. Any failure in this block is
            // printed, and the cell is left as it was.
            HomeSpannableGridLayoutManager.LayoutParams lp = (HomeSpannableGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            // Special keys are recognised only when the label equals the resource text exactly.
            // Every branch sets the visibility of both views, so a recycled holder never keeps the
            // icon or text of its previous key.
            if (ResourceUtils.getString(R.string.delete).equals(keys[position])) {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.textView.setVisibility(View.GONE);
                // The context is cast to Activity here, so the adapter must be built with an
                // Activity. Otherwise the cast throws and the exception is caught below.
                ImageLoader.getInstance().load((Activity) context, R.drawable.keyboard_full_delete, holder.iconView);
                lp.colSpan = 3;
                holder.itemView.setLayoutParams(lp);
            } else if (ResourceUtils.getString(R.string.clear).equals(keys[position])) {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.textView.setVisibility(View.GONE);
                ImageLoader.getInstance().load((Activity) context, R.drawable.keyboard_full_clear, holder.iconView);
                lp.colSpan = 3;
                holder.itemView.setLayoutParams(lp);
            } else if (ResourceUtils.getString(R.string.spaces).equals(keys[position])) {
                holder.iconView.setVisibility(View.GONE);
                holder.textView.setVisibility(View.VISIBLE);
                holder.textView.setText(keys[position]);
                // Four columns for the space key against three each for clear and delete, so the
                // three together add up to ten columns.
                lp.colSpan = 4;
                holder.itemView.setLayoutParams(lp);
            } else {
                holder.iconView.setVisibility(View.GONE);
                holder.textView.setVisibility(View.VISIBLE);
                holder.textView.setText(keys[position]);
                lp.colSpan = 1;
                holder.itemView.setLayoutParams(lp);
            }
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the keys field at click time rather than at bind time. The listener is
                    // called with no null check, so setClickListener must run before any click.
                    clickListener.onKeyClick(keys[position]);
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        if (keys == null) {
            return 0;
        }
        return keys.length;
    }

    public void setClickListener(OnKeyClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Holds the frame that takes clicks, plus the text and icon views that bindHolder switches
     * between.
     */
    public class KeyHolder extends RecyclerView.ViewHolder {
        private CFrameLayout container;
        private TextView textView;
        private ImageView iconView;

        public KeyHolder(View itemView) {
            super(itemView);
            container = (CFrameLayout) itemView.findViewById(R.id.key_adapter_lay);
            textView = (TextView) itemView.findViewById(R.id.tv_layer);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
        }
    }

    public interface OnKeyClickListener {
        void onKeyClick(String text);
    }
}
