/*
 * Shows a series' abstract text in a single focusable TextView that holds focus while the view is
 * visible. setVisibilityNew shows or hides the view and, when showing it, moves focus to the text.
 * The key listener consumes every direction key, so focus cannot leave the text with the D-pad.
 */
package cn.evvidor.tv.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.evvidor.core.common.focus.ViewUtils;
import cn.evvidor.core.common.widgets.CRelativeLayout;
import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.DetailContentBean;

public class DetailMoreView extends CRelativeLayout {
    private Context context;
    private TextView titleText;

    public DetailMoreView(Context context) {
        super(context);
        initView(context);
    }

    public DetailMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DetailMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater =  (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.detail_more_view, this);
        titleText = (TextView) findViewById(R.id.contentTitleText);
        titleText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only direction keys are swallowed; keys such as back or confirm return false and
                // reach other handlers.
                if (ViewUtils.isDirectionKey(keyEvent)) {
                    return true;
                }
                return false;
            }
        });
    }
    /**
     * content must be non-null; when its abstract is null, the fixed text "未知" (unknown) is shown
     * instead.
     */
    public void setContent(DetailContentBean content){
        if(content.getAbs() != null){
            titleText.setText(content.getAbs());
        }else {
            titleText.setText("未知");
        }
    }
    public void setVisibilityNew(int visibility) {
        setVisibility(visibility);
        if(visibility == View.VISIBLE){
            titleText.requestFocus();
        }
    }

}
