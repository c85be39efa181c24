package cn.braletor.downloadsdk;

import android.content.Context;

/**
 * 下载模块入口：init 保存应用上下文，tag 用作日志标签。
 */
public class DownloadSdk {
    private static DownloadSdk instance;
    private final Context context;
    private String tag = "DownloadSdk";

    private DownloadSdk(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new DownloadSdk(context);
        }
    }

    public static DownloadSdk getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
