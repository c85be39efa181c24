/*
 * Captures the pixels of an activity or dialog window and builds blurred thumbnails from them. On
 * Android O and above, captures go through captureWindow. It asks PixelCopy for a region and waits
 * up to a second for the callback on the shared worker handler. Below O, the blurred variants read
 * the decor view's drawing cache instead. The blurred variants shrink the capture onto a smaller
 * canvas with bitmap filtering before passing it to BitmapBlur. Any Throwable along the way
 * results in null.
 */
package cn.evvidor.tv.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.PixelCopy;
import android.view.View;
import android.view.Window;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cn.evvidor.core.common.AsyncHandler;
import cn.evvidor.core.common.display.ScreenAdapter;

public class ScreenshotUtils {

    private static final String UTIL_TAG = "Util";

    /**
     * Works only on O and above and returns null below. PixelCopy copies asynchronously and
     * reports on the worker handler; the bitmap is returned after that callback runs.
     */
    private static Bitmap captureWindow(Window window, int x, int y, int screenWidth, int screenHeight) {
        Bitmap captureView = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The bitmap is exactly the size of the requested region, so the region is copied
            // without scaling.
            Bitmap screenshot = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888, true);
            final CountDownLatch copyDone = new CountDownLatch(1);
            PixelCopy.request(
                    window,
                    new Rect(x, y, x + screenWidth, y + screenHeight),
                    screenshot,
                    (copyResult) -> {
                        onCopyFinished(copyResult);
                        copyDone.countDown();
                    },
                    AsyncHandler.getInstance().getWorkerHandler()
            );
            try {
                // Bounded: the callback goes through the shared worker queue, and this runs on the UI thread.
                copyDone.await(1, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so callers can still see the interruption.
                Thread.currentThread().interrupt();
            }
            // The bitmap is also returned after a timeout or interrupt, whether or not the copy
            // has filled it.
            captureView = screenshot;
        }
        return captureView;
    }

    public static Bitmap captureActivityRegion(Activity activity, int x, int y, int screenWidth, int screenHeight) {
        return captureWindow(activity.getWindow(), x, y, screenWidth, screenHeight);
    }

    public static Bitmap captureFullActivity(Activity activity) {
        return captureWindow(activity.getWindow(), 0, 0, ScreenAdapter.screenWidth, ScreenAdapter.screenHeight);
    }

    /**
     * bottom is a design size converted with ScreenAdapter.toPx. The strip is that tall and starts
     * that far above the screen height, so it ends at the bottom edge.
     */
    public static Bitmap captureActivityBottom(Activity activity, int bottom) {
        return captureWindow(activity.getWindow(), 0, ScreenAdapter.screenHeight - ScreenAdapter.toPx(bottom),
                ScreenAdapter.screenWidth, ScreenAdapter.toPx(bottom));
    }

    public static Bitmap captureDialogRegion(Dialog dialog, int x, int y, int screenWidth, int screenHeight) {
        return captureWindow(dialog.getWindow(), x, y, screenWidth, screenHeight);
    }

    public static Bitmap captureFullDialog(Dialog dialog) {
        // Goes through captureDialogRegion with the whole screen size as the region.
        return captureDialogRegion(dialog, 0, 0, ScreenAdapter.screenWidth, ScreenAdapter.screenHeight);
    }


    /**
     * activty 截图并模糊
     *
     * @param activity
     * @return
     */
    public static Bitmap captureBlurredActivity(Activity activity) {
        Bitmap result = null;
        try {
            Bitmap bmp = null;
            // captureFullActivity returns null below O, so this branch reads the decor view's
            // drawing cache instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                bmp = captureFullActivity(activity);
            } else {
                //获取当前界面的布局
                View v = activity.getWindow().getDecorView();
                v.setDrawingCacheEnabled(true);
                //创建视图数据缓存
                v.buildDrawingCache();
                //获取视图缓存数据
                Bitmap cBitmap = v.getDrawingCache();
                Rect rect = new Rect();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                }
                // The visible frame's top is taken as the status bar height, and that many rows
                // are cut off the top of the cache.
                int statusBarHeight = rect.top;
                bmp = Bitmap.createBitmap(cBitmap, 0, statusBarHeight, ScreenAdapter.screenWidth, ScreenAdapter.screenHeight - statusBarHeight);
                // The cut-out bitmap is taken before the cache is destroyed.
                v.destroyDrawingCache();
            }

            // The thumbnail is a third of the toPx size of a 1920 × 1080 layout. Where toPx(1920)
            // is 1920, that is 640 × 360.
            int outWidth = (int) (ScreenAdapter.toPx(1920) / 3.f);
            int outHeight = (int) (ScreenAdapter.toPx(1080) / 3.f);
            Bitmap bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            Canvas mCanvas = new Canvas(bitmap);
            mCanvas.translate(0, 0);
            // The 1/3 scale maps a full-screen capture onto the thumbnail. FILTER_BITMAP_FLAG
            // smooths the downscale instead of sampling single pixels.
            mCanvas.scale(1.f / 3.f, 1.f / 3.f);
            Paint paint = new Paint();
            paint.setFlags(Paint.FILTER_BITMAP_FLAG);
            mCanvas.drawBitmap(bmp, 0, 0, paint);

            // The blur runs on the downscaled bitmap, not on the full capture.
            Bitmap blurBitmap = BitmapBlur.blurBitmapScaled(bitmap, 5);
            result = blurBitmap;
        } catch (Throwable e) {
        }
        // Null when any step above throws.
        return result;
    }

    /**
     * 模糊dialog
     *
     * @param dialog
     * @return
     */
    public static Bitmap captureBlurredDialog(Dialog dialog) {
        // Follows the same steps as captureBlurredActivity, applied to the dialog's window.
        Bitmap result = null;
        try {
            Bitmap bmp = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                bmp = captureFullDialog(dialog);
            } else {
                //获取当前dialog的布局
                View v = dialog.getWindow().getDecorView();
                v.setDrawingCacheEnabled(true);
                //创建视图数据缓存
                v.buildDrawingCache();
                //获取视图缓存数据
                Bitmap cBitmap = v.getDrawingCache();
                Rect rect = new Rect();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                    dialog.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                }
                int statusBarHeight = rect.top;
                bmp = Bitmap.createBitmap(cBitmap, 0, statusBarHeight, ScreenAdapter.screenWidth, ScreenAdapter.screenHeight - statusBarHeight);
                v.destroyDrawingCache();
            }
            int outWidth = (int) (ScreenAdapter.toPx(1920) / 3.f);
            int outHeight = (int) (ScreenAdapter.toPx(1080) / 3.f);
            Bitmap bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            Canvas mCanvas = new Canvas(bitmap);
            mCanvas.translate(0, 0);
            mCanvas.scale(1.f / 3.f, 1.f / 3.f);
            Paint paint = new Paint();
            paint.setFlags(Paint.FILTER_BITMAP_FLAG);
            mCanvas.drawBitmap(bmp, 0, 0, paint);
            Bitmap blurBitmap = BitmapBlur.blurBitmapScaled(bitmap, 5);
            result = blurBitmap;
        } catch (Throwable e) {

        }
        return result;
    }

    /**
     * activity 某小区域截图并模糊
     *
     * @param activity
     * @param x
     * @param y
     * @param width
     * @param height
     * @return
     */
    public static Bitmap captureBlurredActivityRegion(Activity activity, int x, int y, int width, int height) {
        Bitmap result = null;
        try {
            Bitmap bmp = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On O and above the capture is already width × height, taken from (x, y).
                bmp = captureActivityRegion(activity, x, y, width, height);
            } else {
                //获取当前界面的布局
                View v = activity.getWindow().getDecorView();
                v.setDrawingCacheEnabled(true);
                //创建视图数据缓存
                v.buildDrawingCache();
                //获取视图缓存数据
                Bitmap cBitmap = v.getDrawingCache();
                Rect rect = new Rect();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                }
                // Below O the region is cut from the cache at (x, y) with no status bar offset.
                bmp = Bitmap.createBitmap(cBitmap, x, y, width, height);
                v.destroyDrawingCache();
            }
            // The output is half the region's size, truncated, so a 401 × 300 region gives 200 ×
            // 150.
            Bitmap bitmap = Bitmap.createBitmap((int) (width / 2.f), (int) (height / 2.f), Bitmap.Config.ARGB_8888);
            Canvas mCanvas = new Canvas(bitmap);
            Path cp = new Path();
            int outWidth = bitmap.getWidth();
            int outHeight = bitmap.getHeight();
            final float radius = ScreenAdapter.toPx(2);
            // The clip is set before drawing, so nothing is drawn outside the rounded corners. The
            // toPx(2) radius applies at the halved size.
            cp.addRoundRect(new RectF(0, 0, outWidth, outHeight), radius, radius, Path.Direction.CW);
            mCanvas.clipPath(cp);
            mCanvas.translate(0, 0);
            // The 1/2 scale maps the region-sized capture, drawn at the origin, onto the half-size
            // bitmap.
            mCanvas.scale(1.f / 2.f, 1.f / 2.f);
            Paint paint = new Paint();
            paint.setFlags(Paint.FILTER_BITMAP_FLAG);
            mCanvas.drawBitmap(bmp, 0, 0, paint);
            // The pixels are copied into a row-major outWidth × outHeight array and passed to
            // BitmapBlur.blurPixels. Its result is written back into the same bitmap.
            int pixels[] = new int[outWidth * outHeight];
            bitmap.getPixels(pixels, 0, outWidth, 0, 0, outWidth, outHeight);
            int[] blurPixels = BitmapBlur.blurPixels(pixels, outWidth, outHeight, 6);
            bitmap.setPixels(blurPixels, 0, outWidth, 0, 0, outWidth, outHeight);

            result = bitmap;
        } catch (Throwable e) {
        }

        return result;
    }

    private static void onCopyFinished(int result) {
    }
}
