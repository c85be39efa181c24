/*
 * Keeps a mutable list of rows for a RecyclerView and reports each change to the list with the
 * matching adapter notification. Subclasses create the view holders and implement bindItem.
 * onBindViewHolder calls bindItem for each non-null item and skips null items.
 */
package cn.evvidor.tv.components.user.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T, D extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<D> {

    protected List<T> items = new ArrayList<>();

    /**
     * Null or empty input returns early, so no zero-length insertion is ever reported.
     */
    public void appendItems(List<T> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        items.addAll(list);
        // The new rows start at the old size. For example, 5 items plus 3 appended gives size 8,
        // so the range starts at 8 - 3 = 5 with a count of 3.
        notifyItemRangeInserted(items.size() - list.size(), list.size());
    }

    public void replaceItems(List<T> list) {

        items.clear();
        if (list != null) {
            items.addAll(list);
        }

        notifyDataSetChanged();
    }

    /**
     * 删除某个条目
     */
    public void removeItem(int position) {
        if (items != null) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(D holder, int position) {
        if (items == null) {
            return;
        }
        T item = items.get(position);
        if (item == null) {
            return;
        }

        bindItem(holder, position, item);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * 绑定数据接口
     * 子类必须实现的接口方法
     */
    protected abstract void bindItem(D holder, int p, T item);

    public List<T> getItems() {
        return items;
    }
}
