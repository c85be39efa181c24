package cn.evvidor.core.common.upgrade;

import android.app.Activity;
import android.app.Application;

import cn.braletor.downloadsdk.download.DownloadManager;
import cn.braletor.downloadsdk.download.DownloadTask;
import cn.evvidor.core.common.ActivityTracker;
import cn.evvidor.core.common.AsyncHandler;
import cn.evvidor.core.common.focus.SharedPrefs;
import cn.evvidor.core.common.http.HttpCallback;
import cn.evvidor.core.common.http.HttpManager;
import cn.evvidor.entry.EntryConfig;
import cn.evvidor.tv.R;
import cn.evvidor.tv.config.AppConfig;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;

import okhttp3.Call;

/**
 * 升级：向终端接口查询新版本，有新版本时在当前界面弹出 UpgradeDialog，安装包经 DownloadManager 下载。
 */
public class UpgradeManager {
    private static final String APK_NAME = "upgrade.apk";
    private static volatile UpgradeManager instance;
    private Application application;
    private DownloadListener downloadListener;
    private UpgradeListener upgradeListener;
    private boolean dialogShowing;
    private long userOptionTime;

    public interface UpgradeListener {
        void onUpgradeChecked(boolean upgrade);

        void onUpgradeResult(boolean success);
    }

    public interface DownloadListener {
        void onProgress(DownloadTask task);

        void onComplete(DownloadTask task);

        void onError(DownloadTask task, int errorCode);
    }

    public static UpgradeManager getInstance() {
        if (instance == null) {
            synchronized (UpgradeManager.class) {
                if (instance == null) {
                    instance = new UpgradeManager();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
        userOptionTime = SharedPrefs.getInstance().getLong("user_option_upgrade_time");
    }

    /**
     * 查询新版本：没有（或查询失败）时 onUpgradeChecked(false)；有时 onUpgradeChecked(true) 并弹出升级对话框，
     * 对话框关闭后 onUpgradeResult(false)。
     */
    public void check(UpgradeListener listener) {
        upgradeListener = listener;
        JSONObject body = new JSONObject();
        body.put("projectId", AppConfig.protocolVersionCode);
        body.put("appId", AppConfig.maxItems);
        body.put("channelId", AppConfig.clientCode);
        body.put("tid", AppConfig.appKey);
        body.put("versionNo", AppConfig.versionName);
        HttpManager.getInstance().postJson(EntryConfig.getTermApiUrl() + "/api/terminal/app/upgrade", body.toJSONString(),
                new HttpCallback() {
                    @Override
                    public void onResponse(Call call, String response) {
                        HostUpgradeDataBean data = null;
                        try {
                            JSONObject json = JSON.parseObject(response);
                            if (json != null && json.getIntValue("code") == 200) {
                                data = json.getObject("data", HostUpgradeDataBean.class);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        final HostUpgradeDataBean upgrade = data;
                        AsyncHandler.getInstance().runOnMainThread(() -> onChecked(upgrade));
                    }

                    @Override
                    public void onFailure(Call call) {
                        AsyncHandler.getInstance().runOnMainThread(() -> onChecked(null));
                    }
                });
    }

    private void onChecked(HostUpgradeDataBean data) {
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        if (data == null || activity == null) {
            upgradeListener.onUpgradeChecked(false);
            return;
        }
        upgradeListener.onUpgradeChecked(true);
        UpgradeDialog dialog = new UpgradeDialog(activity, R.style.UpgradeDialog, this, apkFile().getPath());
        dialog.setUpgradeData(data);
        dialog.setOnDismissListener(d -> upgradeListener.onUpgradeResult(false));
        dialog.show();
    }

    private File apkFile() {
        return new File(DownloadManager.getInstance().getDownloadPath(), APK_NAME);
    }

    public void setDownloadListener(DownloadListener listener) {
        this.downloadListener = listener;
    }

    public void setDialogShowing(boolean showing) {
        this.dialogShowing = showing;
    }

    public void setUserOptionTime(long time) {
        this.userOptionTime = time;
    }

    /**
     * 下载安装包到下载目录，进度和结果交给对话框的监听。
     */
    public void startDownload(HostUpgradeDataBean data) {
        DownloadManager.getInstance().start(data.getUrl(), APK_NAME, new cn.braletor.downloadsdk.download.DownloadListener() {
            @Override
            public void onProgress(DownloadTask task) {
                downloadListener.onProgress(task);
            }

            @Override
            public void onComplete(DownloadTask task) {
                downloadListener.onComplete(task);
            }

            @Override
            public void onError(DownloadTask task, int errorCode) {
                downloadListener.onError(task, errorCode);
            }
        });
    }
}
