/*
 * Receives DownloadManager results for a display request and passes the downloaded file to
 * ImageLoader.decodeAndShow. Failures are only logged, so the view stays unchanged.
 */
package cn.braletor.terminalsdk.image;

import android.util.Log;
import android.widget.ImageView;

import cn.braletor.terminalsdk.dl.DownloadListener;

import java.io.File;

final class ViewDownloadListener implements DownloadListener {

    final ImageLoader loader;
    final ImageView view;
    final String fileName;
    final String url;

    ViewDownloadListener(ImageLoader loader, ImageView view, String fileName, String url) {
        this.loader = loader;
        this.view = view;
        this.fileName = fileName;
        this.url = url;
    }

    @Override
    public final void onSuccess(String url, File file) {
        // The url parameter shadows the field here, while onFailure logs the field.
        loader.decodeAndShow(false, view, file, url, fileName);
    }

    @Override
    public final void onFailure(String reason, int errorCode) {
        Log.e("ImageLoader", "url = " + url + " ," + "下载文件失败！！！");
    }
}
