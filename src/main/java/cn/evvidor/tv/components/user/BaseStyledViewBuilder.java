/*
 * Passes its view, style and data type parameters and the context straight to BaseComponent, and
 * adds no behaviour of its own.
 */
package cn.evvidor.tv.components.user;

import android.content.Context;

import cn.evvidor.core.common.components.BaseComponent;
import cn.evvidor.core.common.components.ViewBuilder;

public abstract class BaseStyledViewBuilder<V extends ViewBuilder, Style, Data> extends BaseComponent<V, Style, Data> {
    public BaseStyledViewBuilder(Context context) {
        super(context);
    }
}
