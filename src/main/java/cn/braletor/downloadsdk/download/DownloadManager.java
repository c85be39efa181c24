package cn.braletor.downloadsdk.download;

import android.content.Context;
import android.content.Intent;

import cn.braletor.downloadsdk.DownloadSdk;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载管理：文件存放在 setDownloadPath 指定的目录，下载在后台线程进行，
 * 有任务时 DownloadService 运行，停止该服务即取消全部任务。
 */
public class DownloadManager {
    private static DownloadManager instance;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final List<DownloadTask> tasks = new CopyOnWriteArrayList<>();
    private String downloadPath;

    private DownloadManager() {
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void setDownloadPath(String path) {
        this.downloadPath = path;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    /**
     * 开始下载 url 到下载目录下的 fileName。
     */
    public synchronized DownloadTask start(String url, String fileName, DownloadListener listener) {
        DownloadTask task = new DownloadTask(url, new File(downloadPath, fileName), listener);
        tasks.add(task);
        Context context = DownloadSdk.getInstance() != null ? DownloadSdk.getInstance().getContext() : null;
        if (context != null) {
            try {
                context.startService(new Intent(context, DownloadService.class));
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        executor.execute(task);
        return task;
    }

    public void cancelAll() {
        for (DownloadTask task : tasks) {
            task.cancel();
        }
    }

    synchronized void remove(DownloadTask task) {
        tasks.remove(task);
        if (tasks.isEmpty()) {
            Context context = DownloadSdk.getInstance() != null ? DownloadSdk.getInstance().getContext() : null;
            if (context != null) {
                context.stopService(new Intent(context, DownloadService.class));
            }
        }
    }
}
