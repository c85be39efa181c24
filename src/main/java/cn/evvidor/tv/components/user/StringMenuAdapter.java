/*
 * Feeds a list of strings into left-navigation menu rows. Each position binds its string and gets
 * a key listener that forwards a menu-key press to the registered MenuKeyListener. When a row is
 * recycled, the base recycle hook runs and the row is then reset to empty text with its marquee
 * stopped.
 */
package cn.evvidor.tv.components.user;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.adapter.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 菜单adapter,都是String转换的UI
 */

public class StringMenuAdapter extends RecyclerAdapter {

    private MenuKeyListener menuKeyListener;
    private List<String> items = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on createHolder producing every holder, and any override still has to
        // return a LeftNavMenuHolder.
        bindHolder((LeftNavMenuHolder) holder, position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        resetHolder((LeftNavMenuHolder) holder);
    }

    /**
     * 给adapter设置初始数据
     */
    public final void setItems(List<String> items) {
        // A null list is ignored and the old items stay. Items are copied, so later edits to the
        // caller's list do not show, and no refresh is triggered here.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
    }

    public LeftNavMenuHolder createHolder(ViewGroup parent, int viewType) {
        return new LeftNavMenuHolder(parent);
    }

    public void bindHolder(LeftNavMenuHolder holder, int position) {
        final View itemView = holder.itemView;
        if (position >= 0 && position < items.size()) {
            //进行数据绑定
            holder.bindData(items.get(position));
        }
        //设置菜单键监听对象
        itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN && itemView != null) {//处理菜单键
                    // Consumes only the menu key's down press. Every other key returns false, so
                    // normal focus handling goes on.
                    menuKeyListener.onMenuKey();
                    return true;
                }
                return false;
            }
        });

    }


    /**
     * 获取itemCount
     */
    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * holder在复用的时候需要变成初始状态
     */
    public void resetHolder(LeftNavMenuHolder holder) {
        super.onViewRecycled(holder);
        holder.resetView();
    }
    public void setMenuKeyListener(MenuKeyListener menuKeyListener) {
        this.menuKeyListener = menuKeyListener;
    }

    public interface MenuKeyListener {
        void onMenuKey();
    }
}
