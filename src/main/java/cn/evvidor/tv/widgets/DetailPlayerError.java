/*
 * Overlay shown when playback fails. It inflates its layout once in every constructor, then lets
 * callers show it with a message, hide or show its image, and switch the restart label between a
 * selected and a normal background.
 */
package cn.evvidor.tv.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvidor.core.common.widgets.CRelativeLayout;
import cn.evvidor.tv.R;

public class DetailPlayerError extends CRelativeLayout {

    private Context context;
    private ImageView errorImage;
    private TextView errorText;
    private TextView restartText;

    public DetailPlayerError(Context context) {
        super(context);
        initView(context);
    }

    public DetailPlayerError(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DetailPlayerError(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    private void initView(Context context) {
        this.context = context;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.detail_playererror_view, this);

        errorImage = (ImageView) findViewById(R.id.goodsImg);
        errorText = (TextView) findViewById(R.id.errorName);
        restartText = (TextView) findViewById(R.id.errorReStart);
    }

    public void setImageVisible(boolean isShow) {
        errorImage.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * The overlay is made visible before the text is set. Hiding it again is left to the caller,
     * for example through setVisibility.
     */
    public void showError(String text) {
        setVisibility(View.VISIBLE);
        errorText.setText(text);
    }

    /**
     * Highlights the restart label by swapping its whole background drawable, so the selected
     * state lasts until this is called with false.
     */
    public void setRestartSelected(boolean use) {
        if (use)
            restartText.setBackgroundResource(R.drawable.detail_livetext_slect_error);
        else
            restartText.setBackgroundResource(R.drawable.detail_livetext_error);
    }
}
