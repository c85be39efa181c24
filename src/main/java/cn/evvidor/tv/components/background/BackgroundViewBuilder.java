/*
 * Builds the background view and fills its ImageView from a BackgroundInfo according to the
 * current BackgroundStyle. getView must run first, because setInfo draws into the imageView it
 * finds. Calling setStyle only stores the style, and drawing happens on setInfo. COMMON always
 * shows the default drawable. COMMON_BLUR shows the local drawable first, then loads the URL with
 * Glide into the same view. LoadState records whether the local drawable or a remote image is
 * showing, so repeat calls don't redraw and destroy knows what to release.
 */
package cn.evvidor.tv.components.background;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.evvidor.core.common.ImageLoader;
import cn.evvidor.core.common.components.BaseViewBuilder;
import cn.evvidor.tv.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class BackgroundViewBuilder extends BaseViewBuilder {

    private BackgroundStyle style;
    private BackgroundInfo info;
    private ImageView imageView;

    /**
     * This is written from Glide's ready callback and read by setInfo and reset; it is NONE until
     * the first draw and again after reset.
     */
    private volatile LoadState state = LoadState.NONE;

    @Override
    public void setStyle(Object style) {
        this.setStyle((BackgroundStyle) style);
    }

    @Override
    public void setData(Object data) {
        this.setInfo((BackgroundInfo) data);
    }

    public BackgroundViewBuilder(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        // The layout is inflated without a parent, and setInfo relies on the imageView found here.
        View backgroundView  = View.inflate(context, R.layout.cloud_epg_tv_backgound_comp_layout,null);
        imageView = backgroundView.findViewById(R.id.backgroundImage);
        return backgroundView;
    }

    public void setStyle(BackgroundStyle style) {
        this.style = style;
    }

    public void setInfo(BackgroundInfo info) {
        this.info = info;

        // COMMON ignores the given info and always shows DEFAULT.
        if (style == BackgroundStyle.COMMON && this.info != BackgroundInfo.DEFAULT) {
            this.info = BackgroundInfo.DEFAULT;
        }

        // COMMON_BLUR keeps the caller's URL but forces the local fallback to the default
        // drawable. With null info it uses DEFAULT, whose URL is null, so only the local image
        // shows.
        if(style == BackgroundStyle.COMMON_BLUR) {
            if(this.info == null) {
                this.info = BackgroundInfo.DEFAULT;
            } else {
                this.info.resId = R.drawable.background;
            }
        }

        // The info is still stored when the style is null, but it is only drawn by a later setInfo
        // call.
        if(style == null || this.info == null)
            return;

        switch (style) {
            case COMMON:
                state = LoadState.LOCAL;
                imageView.setBackgroundResource(this.info.resId);

                break;
            case COMMON_BLUR:
                //不重复刷新,防止闪动！
                if(state == LoadState.LOCAL && TextUtils.isEmpty(this.info.url))
                    return;

                // Only the first draw shows the local drawable. When a remote image is already
                // showing, the placeholder is not put back, so the old image stays until the new
                // URL loads.
                if(state == LoadState.NONE) {
                    state = LoadState.LOCAL;
                    imageView.setBackgroundResource(this.info.resId);
                }

                if(!TextUtils.isEmpty(this.info.url)) {
                    // Glide loads the image at 1920x1080 into imageView, and a newer request on
                    // the same view replaces the pending one.
                    Glide.with(activity)
                            .load(this.info.url)
                            .override(1920,1080)
                            .skipMemoryCache(false)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    //加载失败后要设置回本地，或一直为默认的
                                    imageView.setBackgroundResource(BackgroundViewBuilder.this.info.resId);
                                    // Returning true tells Glide the failure is handled, so its
                                    // own error handling on the target is skipped.
                                    return true;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    //这里resource会有一个回调，所以需要根据当前是否Destroy来防止状态切换混乱！
                                    if(!isDestroyed()) {
                                        // On the first remote success the local drawable is
                                        // released through ImageLoader; later successes find
                                        // REMOTE and skip the release.
                                        if(state == LoadState.LOCAL)
                                            ImageLoader.getInstance().releaseResource(BackgroundViewBuilder.this.info.resId);

                                        state = LoadState.REMOTE;
                                    }

                                    // Returning false lets Glide put the drawable into imageView
                                    // itself.
                                    return false;
                                }
                            })
                            .into(imageView);
                }
                break;
            case COMMON_MUTABLE:

                break;
            case SPECIAL:

                break;
            case SPECIAL_MUTABLE:

                break;
        }
    }

    @Override
    public void destroy() {
        super.destroy();

        // reset reads info, so info is cleared only after it.
        reset();

        this.info = null;
    }

    private void reset() {
        // All three states fall through to the same cleanup: release the resource id, clear the
        // background, and clear Glide's request on imageView.
        switch (state) {
            //NONE强制清掉
            case NONE:
            case LOCAL:
                //本地资源需要强制回收
            case REMOTE:
                //远程加载的图片需要通知图片框架释放
                if(this.info != null)
                    ImageLoader.getInstance().releaseResource(this.info.resId);
                if(imageView != null)
                    imageView.setBackgroundResource(0);

                // Glide.with cannot be used with a destroyed activity, so the clear is skipped in
                // that case.
                if(activity != null
                        && !activity.isDestroyed()
                        && !activity.isFinishing()) {
                    Glide.with(activity).clear(imageView);
                }
                break;
        }
        // Back to NONE, so a later setInfo shows the local drawable again.
        state = LoadState.NONE;
    }

    /**
     * 内存资源状态
     */
    enum LoadState {
        /**
         * Nothing has been drawn yet.
         */
        NONE,
        /**
         * The local drawable is showing.
         */
        LOCAL,
        /**
         * An image loaded by Glide from the URL is showing.
         */
        REMOTE
    }

}
