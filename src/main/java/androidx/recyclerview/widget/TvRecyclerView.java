package androidx.recyclerview.widget;

import cn.evvidor.core.common.focus.ViewUtils;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import cn.evvidor.core.common.widgets.tabs.InBorderKeyListener;

/**
 * 电视遥控用的 RecyclerView：获得焦点的子项最后绘制；记录按键长按（快速滚动）状态；
 * 开启按键拦截后，方向键在列表内移动焦点，焦点走到列表边缘时交给 InBorderKeyListener 处理。
 */
public class TvRecyclerView extends RecyclerView {

    private boolean interceptKeyEvent;
    private InBorderKeyListener inBorderKeyListener;
    /** 方向键按住不放（重复）中 */
    private boolean keyRepeating;

    public TvRecyclerView(Context context) {
        super(context);
    }

    public TvRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 开启自定义子 View 绘制顺序，获得焦点的子项画在最上层
     */
    public void setupChildDrawingOrder() {
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int focusIndex = indexOfChild(getFocusedChild());
        if (focusIndex < 0) {
            return i;
        }
        if (i == childCount - 1) {
            return focusIndex;
        }
        return i < focusIndex ? i : i + 1;
    }

    /**
     * 是否处于长按快速滚动中（此时子项不画焦点框）
     */
    public boolean isKeyRepeating() {
        return keyRepeating;
    }

    public void setInterceptKeyEvent(boolean interceptKeyEvent) {
        this.interceptKeyEvent = interceptKeyEvent;
    }

    public void setOnInBorderKeyEventListener(InBorderKeyListener listener) {
        this.inBorderKeyListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            keyRepeating = event.getRepeatCount() > 0;
            int direction = ViewUtils.mapDirectionKey(event.getKeyCode());
            if (interceptKeyEvent && direction != -1) {
                View focused = findFocus();
                View next = focused == null ? null : focusSearch(focused, direction);
                // 下一个焦点不在列表内：已到边缘
                if ((next == null || !isDescendant(next)) && inBorderKeyListener != null
                        && inBorderKeyListener.onInBorderKeyEvent(direction, event.getKeyCode(), event)) {
                    return true;
                }
                // 在列表内：子项没有处理的方向键由列表自己移动焦点，按键不再交给页面
                if (next != null && next != focused && isDescendant(next)) {
                    if (!super.dispatchKeyEvent(event)) {
                        next.requestFocus(direction);
                    }
                    return true;
                }
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            keyRepeating = false;
        }
        return super.dispatchKeyEvent(event);
    }

    private boolean isDescendant(View view) {
        View v = view;
        while (v != null && v != this) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v == this;
    }


    /** 第一个可见子项的 adapter 位置，没有子项时为 NO_POSITION */
    public int getFirstVisiblePosition() {
        return getChildCount() == 0 ? NO_POSITION : getChildAdapterPosition(getChildAt(0));
    }

    /** 最后一个可见子项的 adapter 位置，没有子项时为 NO_POSITION */
    public int getLastVisiblePosition() {
        int count = getChildCount();
        return count == 0 ? NO_POSITION : getChildAdapterPosition(getChildAt(count - 1));
    }
}
