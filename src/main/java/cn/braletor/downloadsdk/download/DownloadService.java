package cn.braletor.downloadsdk.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 有下载任务时运行的服务；被停止时取消全部下载。
 */
public class DownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        DownloadManager.getInstance().cancelAll();
        super.onDestroy();
    }
}
