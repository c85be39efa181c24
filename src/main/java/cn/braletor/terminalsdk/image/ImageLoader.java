/*
 * Singleton that loads images from http or https URLs, either into an ImageView or as PNG bytes
 * for a callback, and frees bitmaps held by views. Both paths run a task on a cached thread pool.
 * The task decodes a download-directory file named by the URL's MD5, or asks DownloadManager to
 * fetch it. Bitmaps for views are posted to the main thread, where BitmapShowTask reads the shared
 * autoScale flag.
 */
package cn.braletor.terminalsdk.image;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.braletor.terminalsdk.dl.DownloadManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载器
 */
public class ImageLoader {

    private static final String TAG = "ImageLoader";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built loader to
     * other threads.
     */
    private static volatile ImageLoader instance;

    private Context context;
    private View currentChild;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A cached pool makes a new thread when none is idle, so many display calls can run at once.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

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

    /**
     * 必须要初始化哟
     *
     * @param context 为了防止内存泄露，最好用 application
     */
    public void init(Context context) {
        if (this.context == null) { // 防止被初始化多次
            // Only the first non-null call takes effect. A non-Application context is swapped for
            // its application context so the singleton keeps no Activity alive. A null argument
            // leaves the field null for a later call to set.
            if (context != null && !(context instanceof Application)) {
                this.context = context.getApplicationContext();
            } else {
                this.context = context;
            }
        }
    }

    /**
     * 是否按比例变换图片的大小，默认是不比例变换
     */
    boolean autoScale = false;

    public void setAutoScale(boolean autoScale) {
        this.autoScale = autoScale;
    }

    public void display(ImageView view, String url) {
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://")) || view == null) {
            return;
        }
        executor.execute(new CacheLoadTask(this, url, view));

    }

    public void loadBytes(String url, LoadCallback callback) {
        // Invalid URLs return without calling the callback, so the caller never hears of them.
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return;
        }
        executor.execute(new NetworkLoadTask(this, url, callback));
    }

    final void downloadAndShow(ImageView view, String url, String fileName) {
        // The MD5 file name is the download target, so the next CacheLoadTask for this URL finds
        // the file.
        DownloadManager.getInstance().download(url, fileName, new ViewDownloadListener(this, view, fileName, url));
    }

    /**
     * fromCache is true when the image came from the cache. A cached file that fails to decode is
     * downloaded again, while a freshly downloaded one is only logged, so a bad image cannot loop.
     */
    final void decodeAndShow(boolean fromCache, ImageView view, File downloadFile, String url, String fileName) {
        Bitmap bitmap = BitmapDecoder.decodeFile(downloadFile);
        if (bitmap != null) { // 屏幕图片显示，在显示之前需要处理图片的大小
            // Decoding runs on the calling worker thread; only the view update is posted to the
            // main thread.
            mainHandler.post(new BitmapShowTask(this, bitmap, view));
        } else { // 缓存的图片不合法时重新下载
            if (fromCache) {
                downloadAndShow(view, url, fileName);
            } else {
                Log.e(TAG, "url = " + url + " ," + "下载文件不是合法的图片格式！！！");
            }
        }
    }

    /**
     * 递归释放 ViewGroup 中 ImageView 的 Bitmap
     * <p>
     * 当前只释放 BitmapDrawable 的 Bitmap
     *
     * @param clearImageView 需要被释放的 ViewGroup
     */
    public void recycleChildren(ViewGroup clearImageView) {
        if (clearImageView != null) {
            for (int i = 0; i < clearImageView.getChildCount(); i++) {
                // currentChild is a field, reassigned at every level of the recursion.
                currentChild = clearImageView.getChildAt(i);
                if (currentChild instanceof ViewGroup) {
                    recycleChildren((ViewGroup) currentChild);
                }
                if (currentChild instanceof ImageView)
                    recycle((ImageView) currentChild);
            }
        }
    }

    /**
     * 释放当前 ImageView 持有的 Bitmap
     *
     * @param view 需要被释放的view
     */
    public void recycle(ImageView view) {
        if (view == null) {
            return;
        }
        if (view instanceof ImageView) {
            Drawable dw = view.getDrawable();
            if (dw instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) dw).getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    // The view is cleared before recycling so it never draws a recycled bitmap.
                    view.setImageBitmap(null);
                    bitmap.recycle();
                }
            }
        }
    }

    private Context getContext() {
        Context appContext = null;
        // Without init, it finds the Application by reflection on the hidden ActivityThread class
        // and passes it to init. Any failure is printed, and null is returned.
        if (context != null) return context;

        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method method = clazz.getMethod("currentActivityThread");
            Object obj = method.invoke(null);
            Method mGetApplication = clazz.getMethod("getApplication");
            Object app = mGetApplication.invoke(obj);
            if (app == null) {
                throw new NullPointerException("App should init first!");
            }
            init((Application) app);
            appContext = (Context) app;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return appContext;
    }

    public static byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

}
