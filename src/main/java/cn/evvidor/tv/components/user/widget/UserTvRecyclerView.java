package cn.evvidor.tv.components.user.widget;

import cn.evvidor.core.common.focus.ViewUtils;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 用户中心列表用的TV RecyclerView：条目间距、选中条目居中、按位置选中（获焦），
 * 以及焦点到达列表边缘时把按键交给 OnInBorderKeyEventListener。
 */
public class UserTvRecyclerView extends RecyclerView {

    /**
     * 焦点在列表边缘、该方向上列表内没有下一个条目时回调；返回 true 表示按键已处理。
     */
    public interface OnInBorderKeyEventListener {
        boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event);
    }

    private boolean selectFirstVisiblePosition;
    private boolean selectedItemAtCentered;
    private boolean interceptKeyEvent;
    private OnInBorderKeyEventListener inBorderKeyEventListener;
    private int verticalSpacing;
    private int horizontalSpacing;
    private ItemDecoration spacingDecoration;

    public UserTvRecyclerView(Context context) {
        super(context);
        init();
    }

    public UserTvRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserTvRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);
    }

    public void setSelectFirstVisiblePosition(boolean selectFirstVisiblePosition) {
        this.selectFirstVisiblePosition = selectFirstVisiblePosition;
    }

    public void setSelectedItemAtCentered(boolean selectedItemAtCentered) {
        this.selectedItemAtCentered = selectedItemAtCentered;
    }

    public void setInterceptKeyEvent(boolean interceptKeyEvent) {
        this.interceptKeyEvent = interceptKeyEvent;
    }

    public void setOnInBorderKeyEventListener(OnInBorderKeyEventListener listener) {
        this.inBorderKeyEventListener = listener;
    }

    /**
     * 条目间距：verticalSpacing 为行间距，horizontalSpacing 为列间距。
     */
    public void setItemSpacing(int verticalSpacing, int horizontalSpacing) {
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
        if (spacingDecoration == null) {
            spacingDecoration = new ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                    outRect.set(0, 0, UserTvRecyclerView.this.horizontalSpacing, UserTvRecyclerView.this.verticalSpacing);
                }
            };
            addItemDecoration(spacingDecoration);
        } else {
            invalidateItemDecorations();
        }
    }

    /**
     * 第一个可见条目的位置，没有条目时为 NO_POSITION。
     */
    public int getFirstVisiblePosition() {
        int first = NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            int position = getChildAdapterPosition(getChildAt(i));
            if (position != NO_POSITION && (first == NO_POSITION || position < first)) {
                first = position;
            }
        }
        return first;
    }

    /**
     * 选中（获焦）指定位置的条目；条目尚未布局时先滚动到该位置再获焦。
     */
    public void setSelection(int position) {
        if (getAdapter() == null || position < 0 || position >= getAdapter().getItemCount()) {
            return;
        }
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        if (holder != null) {
            holder.itemView.requestFocus();
            return;
        }
        scrollToPosition(position);
        post(new Runnable() {
            @Override
            public void run() {
                ViewHolder target = findViewHolderForAdapterPosition(position);
                if (target != null) {
                    target.itemView.requestFocus();
                }
            }
        });
    }

    public void jumpToPosition(int position) {
        scrollToPosition(position);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        if (selectFirstVisiblePosition && getFocusedChild() == null) {
            int first = getFirstVisiblePosition();
            ViewHolder holder = first == NO_POSITION ? null : findViewHolderForAdapterPosition(first);
            if (holder != null && holder.itemView.requestFocus()) {
                return true;
            }
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        if (selectedItemAtCentered && child != null && getLayoutManager() != null) {
            if (getLayoutManager().canScrollVertically()) {
                int childCenter = (child.getTop() + child.getBottom()) / 2;
                int dy = childCenter - getHeight() / 2;
                if (dy != 0) {
                    smoothScrollBy(0, dy);
                }
            } else if (getLayoutManager().canScrollHorizontally()) {
                int childCenter = (child.getLeft() + child.getRight()) / 2;
                int dx = childCenter - getWidth() / 2;
                if (dx != 0) {
                    smoothScrollBy(dx, 0);
                }
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (interceptKeyEvent && event.getAction() == KeyEvent.ACTION_DOWN) {
            int direction = ViewUtils.mapDirectionKey(event.getKeyCode());
            View focused = findFocus();
            if (direction != -1 && focused != null) {
                View next = FocusFinder.getInstance().findNextFocus(this, focused, direction);
                if (next == null && inBorderKeyEventListener != null
                        && inBorderKeyEventListener.onInBorderKeyEvent(direction, event.getKeyCode(), event)) {
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

}
