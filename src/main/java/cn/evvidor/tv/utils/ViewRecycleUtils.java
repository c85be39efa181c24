package cn.evvidor.tv.utils;

import android.widget.ImageView;

/**
 * 回收 ImageView 上的位图（见 BitmapUtils.recycleImageView）
 */
public class ViewRecycleUtils {

    public static void recycle(ImageView imageView) {
        BitmapUtils.recycleImageView(imageView);
    }
}
