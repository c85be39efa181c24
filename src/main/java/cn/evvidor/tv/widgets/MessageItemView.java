package cn.evvidor.tv.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import cn.evvidor.tv.R;

/**
 * 聊天消息行的根布局；多选模式下点击整行切换勾选框
 */
public class MessageItemView extends LinearLayout {

    private boolean checkable;

    public MessageItemView(Context context) {
        super(context);
    }

    public MessageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    /**
     * 可勾选时拦截子控件的触摸，由整行处理
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return checkable || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (checkable) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                CheckBox checkBox = findViewById(R.id.checkbox);
                if (checkBox != null) {
                    checkBox.performClick();
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
