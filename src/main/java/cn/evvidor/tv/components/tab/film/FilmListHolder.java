/*
 * Shows a round avatar card. fillFilm loads the image, or a default head placeholder, and installs
 * a focus listener that scales the card and toggles a focus ring drawn in focusView. initView
 * widens focusView past the image by the focus radius. refreshData redraws the ring regardless of
 * focus.
 */
package cn.evvidor.tv.components.tab.film;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.ImageLoader;
import cn.evvidor.core.common.adapter.TvViewHolder;
import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.CompomentFilmListBean;
import cn.evvidor.tv.focus.FocusSizes;
import cn.evvidor.tv.utils.ViewScaleUtils;

public class FilmListHolder extends TvViewHolder {

    ViewGroup container;
    ImageView cover;
    ImageView focusView;

    public FilmListHolder(ViewGroup parent) {
        super(parent, R.layout.person_item);

        this.container = parent;

    }

    @Override
    public void bindData(Object video) {
        // Other types throw ClassCastException. A null reaches fillFilm and gets the placeholder.
        fillFilm((CompomentFilmListBean) video);
    }

    @Override
    public void refreshData() {
        // Sets the ring unconditionally, without the focus or canScroll checks that the listener
        // applies.
        focusView.setImageResource(R.mipmap.circle_focus);
    }

    @Override
    public void initView() {

        cover = (ImageView) itemView.findViewById(R.id.img);
        focusView = (ImageView) itemView.findViewById(R.id.focus);

        // Negative margins of FocusSizes.focusRadius make the ring extend that far beyond the
        // avatar on every edge.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)focusView.getLayoutParams();
        params.leftMargin = -FocusSizes.focusRadius;
        params.rightMargin = -FocusSizes.focusRadius;
        params.topMargin = -FocusSizes.focusRadius;
        params.bottomMargin = -FocusSizes.focusRadius;
        focusView.setLayoutParams(params);
    }

    /**
     * 填充电影的数据
     */
    public void fillFilm(CompomentFilmListBean film) {
        // A null card or an empty image URL falls back to the default head drawable.
        if (film != null && !TextUtils.isEmpty(film.getImg())) {
            ImageLoader.getInstance().loadImageWithPlaceholder((Activity) container.getContext(), film.getImg(), R.drawable.icon_user_head_200, cover);
        } else {
            ImageLoader.getInstance().loadPlaceholder((Activity) container.getContext(), R.drawable.icon_user_head_200, cover);
        }
        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean b) {
                container.invalidate();
                if (b) {
                    ViewScaleUtils.enlargeBySize(view);
                    // On gaining focus the ring is set only while canScroll() returns false;
                    // losing focus always clears it.
                    if(!canScroll()){
                        focusView.setImageResource(R.mipmap.circle_focus);
                    }

                } else {
                    // A transparent color resource clears the ring image.
                    focusView.setImageResource(android.R.color.transparent);
                    ViewScaleUtils.resetScale(view);
                }
            }
        });
        // Gives each card the same 20 scaled-pixel margin on every side as the other cards.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)itemView.getLayoutParams();
        params.leftMargin = ScreenAdapter.toPx(20);
        params.rightMargin = ScreenAdapter.toPx(20);
        params.topMargin = ScreenAdapter.toPx(20);
        params.bottomMargin = ScreenAdapter.toPx(20);
        params.topMargin = ScreenAdapter.toPx(20);
        itemView.setLayoutParams(params);
    }

    @Override
    public void resetView() {
        super.resetView();

    }
}
