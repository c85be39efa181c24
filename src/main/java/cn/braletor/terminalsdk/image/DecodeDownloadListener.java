/*
 * Finishes a byte load after a download: it decodes the file and re-encodes it as PNG for the
 * task's callback, and sends any decode or download failure to onError.
 */
package cn.braletor.terminalsdk.image;

import android.graphics.Bitmap;
import android.util.Log;

import cn.braletor.terminalsdk.dl.DownloadListener;

import java.io.File;

final class DecodeDownloadListener implements DownloadListener {

    final NetworkLoadTask task;

    DecodeDownloadListener(NetworkLoadTask task) {
        this.task = task;
    }

    @Override
    public final void onSuccess(String url, File file) {
        Bitmap bitmap = BitmapDecoder.decodeFile(file);
        if (bitmap != null) {
            // Callers always get PNG bytes, whatever format was downloaded.
            task.callback.onSuccess(ImageLoader.toPngBytes(bitmap));
        } else {
            task.callback.onError("Bitmap is null");
        }
    }

    @Override
    public final void onFailure(String reason, int errorCode) {
        task.callback.onError("下载文件失败！");
        Log.e("ImageLoader", "url = " + task.url + " ," + "下载文件失败！！！");
    }
}
