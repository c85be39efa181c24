/*
 * Loading overlay that inflates a layout into itself and shows a spinner, a no-content message or
 * a caller-filled center container, chosen by a LoadingEnum state. The constructors run init to
 * inflate the layout and look up the children. setLoadingState then sets all visibilities and
 * records the state for getLoadingEnum.
 */
package cn.evvidor.tv.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.core.common.widgets.CConstraintLayout;
import cn.evvidor.tv.R;
import cn.evvidor.tv.components.detail.LoadingEnum;

public class LoadingView extends CConstraintLayout {
    private ProgressBar loadingBar;
    private TextView loadingText, noContentText;
    private LoadingEnum loadingState = LoadingEnum.DATA_LOADING;
    private RelativeLayout centerView;
    private Context context;

    public LoadingView(Context context) {
        super(context);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Called by every constructor; inflate attaches the layout to this view before the
     * findViewById lookups, which need those ids to be present in it.
     */
    public void init(Context context) {
        this.context = context;
        inflate(context, getLayoutId(), this);

        loadingBar = (ProgressBar) findViewById(R.id.loadingBar);
        loadingText = (TextView) findViewById(R.id.loadingText);
        noContentText = (TextView) findViewById(R.id.noContentText);
        centerView = (RelativeLayout) findViewById(R.id.centerView);
    }

    /**
     * A subclass can return another layout, as long as that layout defines the same four ids.
     */
    public int getLayoutId() {
        return R.layout.loading_view;
    }

    public void setLoadingState(LoadingEnum loadingState) {
        // Hidden first, so only the error branch can make it visible again.
        centerView.setVisibility(View.GONE);

        switch (loadingState) {
            case DATA_LOADING:
                setVisibility(VISIBLE);
                loadingBar.setVisibility(VISIBLE);
                loadingText.setVisibility(View.GONE);
                noContentText.setVisibility(View.GONE);
                break;

            case DATA_SUCCESS:
                // Hides the whole overlay; the child settings only matter once it is shown again.
                setVisibility(View.GONE);
                loadingBar.setVisibility(VISIBLE);
                loadingText.setVisibility(View.GONE);
                noContentText.setVisibility(View.GONE);
                break;

            case DATA_ERROR:
                setVisibility(VISIBLE);
                loadingBar.setVisibility(View.GONE);
                loadingText.setVisibility(View.GONE);

                // Shows centerView if children have been added to it, and otherwise falls back to
                // noContentText.
                if (centerView.getChildCount() > 0) {
                    centerView.setVisibility(VISIBLE);
                } else {
                    noContentText.setVisibility(VISIBLE);
                }
                break;

            // Other values change nothing but hide centerView, yet the state is still recorded
            // below.
            default:
                break;
        }
        this.loadingState = loadingState;
    }

    public LoadingEnum getLoadingEnum() {
        return loadingState;
    }
}
