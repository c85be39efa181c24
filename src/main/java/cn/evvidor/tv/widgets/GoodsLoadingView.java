/*
 * A LoadingView variant that supplies its own layout through getLayoutId and adds a retry button.
 * init calls super.init before looking up reStartButton, and setRestartClickListener relies on
 * that lookup having run.
 */
package cn.evvidor.tv.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.evvidor.core.common.focus.ViewUtils;
import cn.evvidor.tv.R;

public class GoodsLoadingView extends LoadingView {

    public GoodsLoadingView(Context context) {
        super(context);
    }

    public GoodsLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.loading_goods_view;
    }

    private TextView restartButton;

    @Override
    public void init(Context context) {
        super.init(context);

        restartButton = (TextView) this.findViewById(R.id.reStartButton);
        // Consumes every direction key, so focus cannot move off the retry button. Other keys
        // return false and get normal handling.
        restartButton.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (ViewUtils.isDirectionKey(event)) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Attaches the retry action, then takes focus and switches to the error background. Calling it
     * before init has found the button would hit a null field.
     */
    public void setRestartClickListener(OnClickListener restartClickListener) {
        restartButton.setOnClickListener(restartClickListener);
        restartButton.requestFocus();
        restartButton.setBackgroundResource(R.drawable.detail_livetext_slect_error);
    }

}
