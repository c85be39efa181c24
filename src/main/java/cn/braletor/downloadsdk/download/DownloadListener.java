package cn.braletor.downloadsdk.download;

/**
 * 下载进度与结果，在下载线程上回调。
 */
public interface DownloadListener {
    void onProgress(DownloadTask task);

    void onComplete(DownloadTask task);

    void onError(DownloadTask task, int errorCode);
}
