/*
 * Runs on the loader's executor to get a URL's image as PNG bytes for a callback. An existing file
 * named by the URL's MD5 is decoded on this thread. Otherwise the download goes to a
 * DecodeDownloadListener, which finishes the same way.
 */
package cn.braletor.terminalsdk.image;

import android.graphics.Bitmap;

import cn.braletor.terminalsdk.dl.DownloadManager;

import java.io.File;

final class NetworkLoadTask implements Runnable {

    final ImageLoader loader;
    final String url;
    final LoadCallback callback;

    NetworkLoadTask(ImageLoader loader, String url, LoadCallback callback) {
        this.loader = loader;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // 以 url 的 MD5 作为缓存文件名
        String fileName = Md5Utils.stringMd5(url);
        File downloadFile = new File(DownloadManager.getInstance().getDirectory(), fileName);
        if (downloadFile.exists()) { // 图片已下载过
            Bitmap bitmap = BitmapDecoder.decodeFile(downloadFile);
            if (bitmap != null) {
                callback.onSuccess(ImageLoader.toPngBytes(bitmap));
            } else {
                // A cached file that fails to decode is reported here, not downloaded again as on
                // the view path.
                callback.onError("Bitmap is null");
            }
        } else {
            DownloadManager.getInstance().download(url, fileName, new DecodeDownloadListener(this));
        }
    }

}
