package cn.evvidor.tv.widgets.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 聊天列表的下拉刷新（加载更早的消息）
 */
public class SwipeRefreshLayoutCibn extends SwipeRefreshLayout {

    public SwipeRefreshLayoutCibn(Context context) {
        super(context);
    }

    public SwipeRefreshLayoutCibn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 刷新样式（头部、尾部）；本布局只有下拉刷新一种样式，参数不改变行为
     */
    public void setRefreshStyle(int headerStyle, int footerStyle) {
    }
}
