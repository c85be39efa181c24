/*
 * Abstract base for the detail page's drawer panels; each subclass reports which DetailDrawerEnum
 * slot it fills, so callers can tell the panels apart.
 */
package cn.evvidor.tv.widgets;

import android.content.Context;
import android.util.AttributeSet;

import cn.evvidor.core.common.widgets.CRelativeLayout;
import cn.evvidor.tv.components.detail.DetailDrawerEnum;

public abstract class DetailDrawerView extends CRelativeLayout {

    public DetailDrawerView(Context context) {
        super(context);
    }

    public DetailDrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailDrawerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the fixed enum constant that identifies the concrete panel.
     */
    public abstract DetailDrawerEnum getDetailDrawerEnum();

}
