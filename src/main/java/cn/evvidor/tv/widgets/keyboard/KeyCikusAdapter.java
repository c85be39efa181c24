/*
 * Shows the entries of a KeyCikusData as text cells in a HomeSpannableGridLayoutManager grid. Each
 * cell is two rows tall and as many columns wide as its text is long, capped at 20. setData swaps
 * the list and refreshes. A click on a cell passes that cell's text to the OnContentClickListener
 * set through setClickListener.
 */
package cn.evvidor.tv.widgets.keyboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.widgets.CFrameLayout;
import cn.evvidor.core.common.widgets.tvrecyclerview.widget.HomeSpannableGridLayoutManager;
import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.KeyCikusBean;
import cn.evvidor.tv.entity.KeyCikusData;

import java.util.List;

public class KeyCikusAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<KeyCikusBean> items;
    private OnContentClickListener clickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ContentHolder) holder, position);
    }

    public KeyCikusAdapter(Context context) {
        this.context = context;
    }

    public void setData(KeyCikusData data) {
        // Null data clears the list, so getItemCount reports zero.
        this.items = data == null ? null : data.getList();
        notifyDataSetChanged();
    }

    public ContentHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_keycikus_item, parent, false);
        return new ContentHolder(view);
    }

    public void bindHolder(ContentHolder holder, int position) {
        // Any failure while binding, such as a layout manager that does not supply
        // HomeSpannableGridLayoutManager params, is printed and leaves the holder showing whatever
        // it showed before.
        try {
            // A null entry text is replaced by a fixed one-character placeholder, so the span math
            // below always has a string.
            String content = items.get(position).getContent()!=null ? items.get(position).getContent():"空";
            HomeSpannableGridLayoutManager.LayoutParams lp = (HomeSpannableGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            // The span is the text length capped at 20, plus one for texts under 5 characters: 3
            // characters give 4 columns, 5 give 5, and 30 give 20.
            int realNum = content.length()<=20? content.length():20;
            realNum = realNum<5? realNum+1:realNum;
            lp.colSpan = realNum;
            lp.rowSpan = 2;
            holder.itemView.setLayoutParams(lp);
            holder.textView.setText(content);
            // Copied into a final local so the anonymous click listener can capture it.
            final String value = content;
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Called without a null check, so setClickListener must run before the first
                    // click.
                    clickListener.onContentClick(value);
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public void setClickListener(OnContentClickListener listener) {
        this.clickListener = listener;
    }

    public class ContentHolder extends RecyclerView.ViewHolder {
        private CFrameLayout container;
        private TextView textView;

        public ContentHolder(View itemView) {
            super(itemView);
            container = (CFrameLayout) itemView.findViewById(R.id.key_adapter_lay);
            textView = (TextView) itemView.findViewById(R.id.tv_layer);
        }
    }

    public interface OnContentClickListener {
        void onContentClick(String content);
    }
}
