package cn.evvidor.tv.background;

import android.graphics.Bitmap;

/**
 * 页面间共享的背景：详情页打开商品页前放入模糊截图，商品页取出作背景；dim 为 true 时商品页再加暗色遮罩
 */
public class BackgroundManager {

    private static volatile BackgroundManager instance;

    private Bitmap backgroundBitmap;
    private boolean dimBackground;

    public static BackgroundManager getInstance() {
        if (instance == null) {
            synchronized (BackgroundManager.class) {
                if (instance == null) {
                    instance = new BackgroundManager();
                }
            }
        }
        return instance;
    }

    public void setBackground(Bitmap bitmap, boolean dim) {
        this.backgroundBitmap = bitmap;
        this.dimBackground = dim;
    }

    public void updateBackground(Bitmap bitmap, boolean dim) {
        setBackground(bitmap, dim);
    }

    public Bitmap getBackgroundBitmap() {
        return backgroundBitmap;
    }

    public boolean shouldDimBackground() {
        return dimBackground;
    }
}
