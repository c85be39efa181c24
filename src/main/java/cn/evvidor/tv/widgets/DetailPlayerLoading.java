/*
 * Loading overlay with a frame-animated spinner and a caption. showLoading ties the animation's
 * start and stop to the overlay's visibility, setLoadingNme changes the caption, and updateSize
 * switches between a fullscreen and a compact size.
 */
package cn.evvidor.tv.widgets;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.widgets.CRelativeLayout;
import cn.evvidor.tv.R;

public class DetailPlayerLoading extends CRelativeLayout {

    private Context context;
    private TextView loadingText;
    private ImageView loadingImage;
    private AnimationDrawable loadingAnim;

    public DetailPlayerLoading(Context context) {
        super(context);
        initView(context);
    }

    public DetailPlayerLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DetailPlayerLoading(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.detail_playerloading_view, this);

        loadingText = (TextView) findViewById(R.id.loadingNme);
        loadingImage = (ImageView) findViewById(R.id.loadingImg);
        // The spinner drawable is set as the background and cast to AnimationDrawable, so
        // video_player_loading must be an animation-list.
        loadingImage.setBackgroundResource(R.drawable.video_player_loading);
        loadingAnim = (AnimationDrawable) loadingImage.getBackground();
    }

    /**
     * Each call first resets the caption to the default text, overwriting anything set by
     * setLoadingNme. The animation runs only for VISIBLE, so INVISIBLE and GONE both stop it.
     */
    public void showLoading(int visible) {
        loadingText.setText("加载中...");
        if (loadingAnim != null) {
            if (visible == View.VISIBLE) {
                loadingAnim.start();
            } else {
                loadingAnim.stop();
            }
        }

        setVisibility(visible);
    }

    /**
     * Only the two listed codes change the caption; any other value leaves the current text as it
     * is.
     */
    public void setLoadingNme(int what) {
        switch (what) {
            case -100000005:
                setLoadingNme("正在加载中...");
                break;
            case -100000004:
                setLoadingNme("努力加载中...");
                break;
        }
    }

    public void setLoadingNme(String title) {
        loadingText.setText(title);
    }

    /**
     * The cast requires this image's parent in the layout to be a LinearLayout. Fullscreen gives a
     * 70 by 70 image with 36 px text, compact gives 30 by 30 with 24 px text, each scaled through
     * ScreenAdapter.toPx.
     */
    public void updateSize(boolean fullscreen) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) loadingImage
                .getLayoutParams();

        if (fullscreen) {
            lp.width = ScreenAdapter.toPx(70);
            lp.height = ScreenAdapter.toPx(70);
            loadingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.toPx(36));
        } else {
            lp.width = ScreenAdapter.toPx(30);
            lp.height = ScreenAdapter.toPx(30);
            loadingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.toPx(24));
        }

        loadingImage.setLayoutParams(lp);
    }
}
