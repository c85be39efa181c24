package cn.braletor.downloadsdk.download;

import android.util.Log;

import cn.braletor.downloadsdk.DownloadSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 一个 HTTP 下载：先写到 <文件>.tmp，完成后改名为目标文件。
 */
public class DownloadTask implements Runnable {
    /** 网络错误（连接、读取失败） */
    public static final int ERROR_NETWORK = 1;
    /** 服务器返回非 2xx */
    public static final int ERROR_HTTP = 2;
    /** 写文件失败 */
    public static final int ERROR_FILE = 3;
    /** 存储空间不足 */
    public static final int ERROR_STORAGE = 4;
    /** 地址无效 */
    public static final int ERROR_URL = 5;
    /** 已取消 */
    public static final int ERROR_CANCELED = 6;

    private final String url;
    private final File file;
    private final DownloadListener listener;
    private volatile long totalSize;
    private volatile long downloadedSize;
    private volatile boolean canceled;

    DownloadTask(String url, File file, DownloadListener listener) {
        this.url = url;
        this.file = file;
        this.listener = listener;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return file.getPath();
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void cancel() {
        canceled = true;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        File tmp = new File(file.getPath() + ".tmp");
        boolean writing = false;
        try {
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
            } catch (IOException | ClassCastException e) {
                fail(ERROR_URL, e);
                return;
            }
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                fail(ERROR_HTTP, new IOException("http " + code));
                return;
            }
            totalSize = conn.getContentLengthLong();
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
                if (totalSize > 0 && dir.getUsableSpace() < totalSize) {
                    fail(ERROR_STORAGE, new IOException("no space"));
                    return;
                }
            }
            InputStream input = conn.getInputStream();
            writing = true;
            try (InputStream in = input; OutputStream out = new FileOutputStream(tmp)) {
                writing = false;
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (canceled) {
                        tmp.delete();
                        fail(ERROR_CANCELED, null);
                        return;
                    }
                    writing = true;
                    out.write(buf, 0, n);
                    writing = false;
                    downloadedSize += n;
                    listener.onProgress(this);
                }
            }
            if (totalSize <= 0) {
                totalSize = downloadedSize;
            }
            if (file.exists()) {
                file.delete();
            }
            if (!tmp.renameTo(file)) {
                fail(ERROR_FILE, new IOException("rename failed"));
                return;
            }
            listener.onComplete(this);
        } catch (IOException e) {
            fail(writing ? ERROR_FILE : ERROR_NETWORK, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            DownloadManager.getInstance().remove(this);
        }
    }

    private void fail(int code, Exception e) {
        Log.e(DownloadSdk.getInstance() != null ? DownloadSdk.getInstance().getTag() : "DownloadSdk",
                "download " + url + " failed " + code + " " + e);
        listener.onError(this, code);
    }
}
