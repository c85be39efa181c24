/*
 * Runs on the main thread to put a decoded bitmap into its ImageView. When the loader's autoScale
 * flag is set, it first resizes the view so that the bitmap's longer side fits the matching view
 * side and the aspect ratio is kept.
 */
package cn.braletor.terminalsdk.image;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

final class BitmapShowTask implements Runnable {

    final ImageLoader loader;
    final Bitmap bitmap;
    final ImageView view;

    BitmapShowTask(ImageLoader loader, Bitmap bitmap, ImageView view) {
        this.loader = loader;
        this.bitmap = bitmap;
        this.view = view;

    }

    @Override
    public final void run() {
        // Errors are logged. For example, null layout params throw before setImageBitmap, so the
        // bitmap is then set without resizing the view.
        try {
            if (loader.autoScale) {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                int width = view.getWidth();
                int height = view.getHeight();
                float wh;
                // The 0.1 factors cancel, so wh is the view side divided by the bitmap's longer
                // side; a square bitmap uses height. For example, a 400x200 bitmap in a 200-wide
                // view gives wh = 0.5 and params of 200x100, while a view of size 0 gives 0x0.
                if (w > h) {
                    wh = (float) (width * 0.1) / (float) ((double) w * 0.1);
                } else {
                    wh = (float) (height * 0.1) / (float) ((double) h * 0.1);
                }
                Log.d("ImageLoader", wh + "----------|width/height|----------");
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = (int) (w * wh);
                layoutParams.height = (int) (h * wh);
                view.setLayoutParams(layoutParams);
                view.setImageBitmap(bitmap);
                return;
            }
            view.setImageBitmap(bitmap);
        } catch (Throwable throwable) {
            Log.e("ImageLoader", "Failed to show bitmap", throwable);
            view.setImageBitmap(bitmap);
        }
    }
}
