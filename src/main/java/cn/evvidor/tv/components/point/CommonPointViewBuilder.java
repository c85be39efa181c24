/*
 * Builds the point component view: getView inflates the layout, finds the retry button, gives it
 * focus and attaches a click listener with an empty body. setStyle and setData cast their
 * arguments to PointEvent and CommonPointData and pass them to empty handlers.
 */
package cn.evvidor.tv.components.point;

import android.content.Context;
import android.view.View;

import cn.evvidor.core.common.components.BaseViewBuilder;
import cn.evvidor.core.common.widgets.CTextView;
import cn.evvidor.tv.R;

/**
 * 热点模块视图
 */
public class CommonPointViewBuilder extends BaseViewBuilder {

    /**
     * Set by getView; null until getView runs.
     */
    private CTextView retryButton;

    public void onEvent(PointEvent event){

    }

    public void showPoint(CommonPointData data){

    }

    @Override
    public void setStyle(Object event) {
        // An argument of any other type throws ClassCastException here.
        onEvent((PointEvent) event);
    }

    @Override
    public void setData(Object data) {
        // The same cast rule applies: anything but CommonPointData throws.
        showPoint((CommonPointData)data);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public View getView() {

        View rootView = View.inflate(context, R.layout.cloud_epg_tv_home_point_layout, null);
        retryButton = (CTextView)rootView.findViewById(R.id.retry_btn);
        retryButton.requestFocus();
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return rootView;
    }

    public CommonPointViewBuilder(Context context) {
        super(context);
    }
}
