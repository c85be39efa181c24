package cn.evvidor.tv.widgets;

import android.content.Context;
import android.util.AttributeSet;

import cn.evvidor.core.common.widgets.CRelativeLayout;
import cn.evvidor.tv.api.DetailTaoBaoListener;
import cn.evvidor.tv.components.detail.DetailTaoBaoPresenter;

/**
 * Keeps the presenter passed to setPresenter in a public field. The field is null until that
 * callback runs.
 */
public class AddPreRelativeLayout extends CRelativeLayout implements DetailTaoBaoListener {

    public DetailTaoBaoPresenter presenter;

    public AddPreRelativeLayout(Context context) {
        super(context);
    }

    public AddPreRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddPreRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPresenter(DetailTaoBaoPresenter presenter) {
        this.presenter = presenter;
    }

}
