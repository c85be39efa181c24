/*
 * Narrows BaseViewBuilder to a style and data type pair, passing the context through and adding
 * nothing else.
 */
package cn.evvidor.tv.components.user;

import android.content.Context;

import cn.evvidor.core.common.components.BaseViewBuilder;

public abstract class BaseWatchRecordViewBuilder<S, D> extends BaseViewBuilder<S, D> {

    public BaseWatchRecordViewBuilder(Context context) {
        super(context);
    }
}
