/*
 * Runs on the loader's executor to show a URL's image in a view. It uses the download-directory
 * file named by the URL's MD5 when present and downloads the image otherwise.
 */
package cn.braletor.terminalsdk.image;

import android.widget.ImageView;

import cn.braletor.terminalsdk.dl.DownloadManager;

import java.io.File;

final class CacheLoadTask implements Runnable {

    final ImageLoader loader;
    final String url;
    final ImageView view;

    CacheLoadTask(ImageLoader loader, String url, ImageView view) {
        this.loader = loader;
        this.url = url;
        this.view = view;
    }

    @Override
    public final void run() {
        // 以 url 的 MD5 作为缓存文件名
        String fileName = Md5Utils.stringMd5(url);
        File downloadFile = new File(DownloadManager.getInstance().getDirectory(), fileName);
        if (downloadFile.exists()) { // 文件下载过了，准备显示吧
            // true marks the file as cached, so a decode failure leads to a fresh download.
            loader.decodeAndShow(true, view, downloadFile, url, fileName);
        } else { // 图片未下载，执行网络下载
            loader.downloadAndShow(view, url, fileName);
        }
    }

}
