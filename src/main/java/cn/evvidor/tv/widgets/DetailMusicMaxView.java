/*
 * Variant of DetailMusicView that supplies a larger layout and also shows the series' cover image.
 * initView runs the parent's setup, starts in the paused state and finds the cover view.
 * bindSeries does the parent's binding, then loads the cover only when the series has an image URL
 * and the hosting BaseActivity is still active.
 */
package cn.evvidor.tv.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.evvidor.core.common.ImageLoader;
import cn.evvidor.core.common.ui.base.BaseActivity;
import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.DetailSeriesItem;
import cn.evvidor.tv.utils.DetailUtils;

public class DetailMusicMaxView extends DetailMusicView {
    private ImageView coverImage;

    public DetailMusicMaxView(Context context) {
        super(context);
    }

    public DetailMusicMaxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailMusicMaxView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutID() {
        return R.layout.detail_music_max_view;
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        paused = true;
        this.coverImage = (ImageView) findViewById(R.id.maxImageView);
    }
    @Override
    public void bindSeries(DetailSeriesItem s) {
        super.bindSeries(s);
        // s must be non-null here, and the context must be a BaseActivity because it is cast
        // before the active check.
        if(s.getImagUrl()!=null){
            BaseActivity baseActivity = (BaseActivity) context;
            if(DetailUtils.isActivityActive(baseActivity)){
                ImageLoader.getInstance().display(baseActivity, s.getImagUrl(), coverImage);
            }

        }
    }
}
