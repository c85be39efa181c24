package cn.evvidor.core.common;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载（Glide）
 */
public final class ImageLoader {
    private static volatile ImageLoader instance;

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /** 网络图片 */
    public void loadImage(Activity activity, String url, ImageView view) {
        Glide.with(activity).load(url).into(view);
    }

    /** 网络图片，加载中与失败时显示 placeholder */
    public void loadImage(Activity activity, String url, ImageView view, int placeholder) {
        Glide.with(activity).load(url).placeholder(placeholder).error(placeholder).into(view);
    }

    public void loadImage(Activity activity, String url, int placeholder, ImageView view) {
        loadImage(activity, url, view, placeholder);
    }

    /** 网络图片，按给定宽高解码 */
    public void loadImage(Activity activity, String url, ImageView view, int width, int height) {
        Glide.with(activity).load(url).override(width, height).into(view);
    }

    public void loadImageWithSize(Activity activity, String url, ImageView view, int width, int height) {
        loadImage(activity, url, view, width, height);
    }

    public void loadImageWithPlaceholder(Activity activity, String url, int placeholder, ImageView view) {
        loadImage(activity, url, view, placeholder);
    }

    public void load(Activity activity, String url, ImageView view) {
        loadImage(activity, url, view);
    }

    public void load(Activity activity, String url, ImageView view, int placeholder, int error) {
        Glide.with(activity).load(url).placeholder(placeholder).error(error).into(view);
    }

    /** 本地资源图片 */
    public void load(Activity activity, int resId, ImageView view) {
        Glide.with(activity).load(resId).into(view);
    }

    public void loadDrawable(Activity activity, int resId, ImageView view) {
        load(activity, resId, view);
    }

    public void loadResource(Activity activity, int resId, ImageView view) {
        load(activity, resId, view);
    }

    public void loadPlaceholder(Activity activity, int resId, ImageView view) {
        load(activity, resId, view);
    }

    public void loadUserIcon(Activity activity, String url, ImageView view) {
        loadImage(activity, url, view);
    }

    public void loadIcon(Activity activity, String url, ImageView view) {
        loadImage(activity, url, view);
    }

    public void display(Activity activity, String url, ImageView view) {
        loadImage(activity, url, view);
    }

    public void displayImage(Activity activity, String url, ImageView view) {
        loadImage(activity, url, view);
    }

    /**
     * 背景切换到网络图后释放本地背景资源；本地资源由 Resources 持有，这里没有单独缓存需要清理
     */
    public void releaseResource(int resId) {
    }
}
