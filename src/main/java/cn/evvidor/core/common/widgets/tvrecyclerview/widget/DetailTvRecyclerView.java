package cn.evvidor.core.common.widgets.tvrecyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.BasRecyclerView;

/**
 * 详情页推荐列表：子项焦点/点击回调，记住选中位置，焦点项滚动时与顶部保持 viewTopThreshold 的距离
 */
public class DetailTvRecyclerView extends BasRecyclerView {

    public interface OnItemListener {
        /** 子项失去选中 */
        void onItemPreSelected(DetailTvRecyclerView parent, View itemView, int position);

        /** 子项获得选中（焦点） */
        void onItemSelected(DetailTvRecyclerView parent, View itemView, int position);

        /** 子项焦点变化（得到或失去） */
        void onItemFocusChanged(DetailTvRecyclerView parent, View itemView, int position);

        void onItemClick(DetailTvRecyclerView parent, View itemView, int position);
    }

    private OnItemListener onItemListener;
    private int selectedPosition;
    private int viewTopThreshold;

    private final View.OnClickListener itemClickListener = v -> {
        if (onItemListener != null) {
            onItemListener.onItemClick(this, v, getChildAdapterPosition(v));
        }
    };

    private final View.OnFocusChangeListener itemFocusListener = (v, hasFocus) -> {
        int position = getChildAdapterPosition(v);
        if (hasFocus) {
            selectedPosition = position;
        }
        if (onItemListener != null) {
            if (hasFocus) {
                onItemListener.onItemSelected(this, v, position);
            } else {
                onItemListener.onItemPreSelected(this, v, position);
            }
            onItemListener.onItemFocusChanged(this, v, position);
        }
    };

    public DetailTvRecyclerView(Context context) {
        super(context);
    }

    public DetailTvRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailTvRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public void setViewTopThreshold(int viewTopThreshold) {
        this.viewTopThreshold = viewTopThreshold;
    }

    /** 只记下选中位置，不移动焦点 */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /** 选中并聚焦 position；还没布局出来时先滚过去 */
    public void setSelection(int position) {
        selectedPosition = position;
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        if (holder != null) {
            holder.itemView.requestFocus();
        } else {
            scrollToPosition(position);
            post(() -> {
                ViewHolder vh = findViewHolderForAdapterPosition(position);
                if (vh != null) {
                    vh.itemView.requestFocus();
                }
            });
        }
    }

    /** 聚焦记下的选中项 */
    public void requestDefaultFocus() {
        setSelection(selectedPosition);
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        if (!ViewCompat.hasOnClickListeners(child)) {
            child.setOnClickListener(itemClickListener);
        }
        if (child.getOnFocusChangeListener() == null) {
            child.setOnFocusChangeListener(itemFocusListener);
        }
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        if (viewTopThreshold <= 0 || getLayoutManager() == null || !getLayoutManager().canScrollVertically()) {
            return super.requestChildRectangleOnScreen(child, rect, immediate);
        }
        int minTop = getPaddingTop() + viewTopThreshold;
        int maxBottom = getHeight() - getPaddingBottom();
        int dy = 0;
        if (child.getTop() < minTop) {
            dy = child.getTop() - minTop;
        } else if (child.getBottom() > maxBottom) {
            dy = child.getBottom() - maxBottom;
        }
        if (dy == 0) {
            return false;
        }
        if (immediate) {
            scrollBy(0, dy);
        } else {
            smoothScrollBy(0, dy);
        }
        return true;
    }
}
