package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * TvRecyclerView 加上焦点出界处理：列表内找不到下一个焦点时先交给 FocusHandler
 */
public class BasRecyclerView extends TvRecyclerView {

    /**
     * 焦点搜索的回调
     */
    public interface FocusHandler {
        /**
         * @param next      搜索到的下一个焦点，列表内没有时为 null
         * @param direction 方向
         * @return true 表示已处理，焦点留在原处
         */
        boolean onFocusSearch(View next, int direction);
    }

    private FocusHandler focusHandler;

    public BasRecyclerView(Context context) {
        super(context);
    }

    public BasRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFocusHandler(FocusHandler focusHandler) {
        this.focusHandler = focusHandler;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View next = super.focusSearch(focused, direction);
        View inList = next != null && findContainingItemView(next) != null ? next : null;
        if (inList == null && focusHandler != null && focusHandler.onFocusSearch(null, direction)) {
            return focused;
        }
        return next;
    }
}
