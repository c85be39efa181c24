/*
 * Dialog that offers an app upgrade, downloads the package through UpgradeManager, shows progress,
 * and starts installation once the file's MD5 matches the expected one. It switches between a main
 * layout with three panels (force buttons, option buttons, progress) and an error layout, and
 * upgradeState 1 selects the force mode, in which back and the error OK button do not close it.
 * Download callbacks become messages on messageHandler so view updates run on its looper, while
 * show and dismiss update the manager's showing flag. Cancelling or backing out records the minute
 * of that choice.
 */
package cn.evvidor.core.common.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.evvidor.core.common.CoreManager;
import cn.evvidor.core.common.focus.Logger;
import cn.evvidor.core.common.focus.FileHasher;
import cn.evvidor.core.common.focus.ResourceUtils;
import cn.evvidor.core.common.focus.SharedPrefs;
import cn.evvidor.core.common.focus.ViewUtils;
import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.widgets.CImageView;
import cn.evvidor.core.common.widgets.UpgradeGradientColorProgressView;
import cn.evvidor.tv.R;
import cn.braletor.downloadsdk.download.DownloadTask;

import java.io.File;

public class UpgradeDialog extends Dialog implements View.OnClickListener {
    private final static String TAG = "HostUpgradeDialog";
    /**
     * Read from resources once, when the class is initialized, and used as the error title.
     */
    private final static String defaultErrorMessage = ResourceUtils.getString(
            R.string.upgrade_text_7);
    private final Activity hostActivity;
    /**
     * Several handlers read this without a null check, so it must be set before any button is
     * clicked or a download finishes.
     */
    private HostUpgradeDataBean upgradeData;
    private View mainLayout;
    private CImageView qrCodeView;
    private Button confirmButton;
    private Button cancelButton;
    private Button okButton;
    private TextView versionNameView;
    private TextView descView;
    private View forceLayout;
    private View optionLayout;
    private View downloadLayout;
    private Button errorOkButton;
    private TextView progressText;
    private UpgradeGradientColorProgressView progressBar;
    private TextView errorTitleView;
    private TextView errorMessageView;
    private View errorLayout;
    /**
     * Recycled and set to null on dismiss to free its pixel memory.
     */
    private Bitmap qrBitmap;
    private final UpgradeManager upgradeManager;
    /**
     * Location the downloaded package is checked at for existence and MD5 before installing.
     */
    private final String apkPath;

    public UpgradeDialog(Activity context, int themeResId,
            UpgradeManager upgradeManager, String apkPath) {
        super(context, themeResId);
        this.hostActivity = context;
        this.upgradeManager = upgradeManager;
        this.apkPath = apkPath;
    }

    public void setUpgradeData(HostUpgradeDataBean upgradeData) {
        this.upgradeData = upgradeData;
        // May be called before onCreate: refreshViews returns early while views are null, and
        // initViews repeats the refresh.
        refreshViews();
    }

    public Activity getHostActivity() {
        return hostActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews(hostActivity);
    }

    private void initViews(Context context) {
        setContentView(R.layout.host_upgrade_layout);
        getWindow().setWindowAnimations(R.style.UpgradeDialogStyle);
        mainLayout = findViewById(R.id.layout1);
        errorLayout = findViewById(R.id.layout2);
        forceLayout = findViewById(R.id.forceLayout);
        optionLayout = findViewById(R.id.optionLayout);
        downloadLayout = findViewById(R.id.downloadLayout);
        progressText = findViewById(R.id.proTv);
        progressBar = findViewById(R.id.progressBar);
        // Counts run from 0 to 100 to match the percentage computed in onProgress.
        progressBar.setSeekHeight(ScreenAdapter.toPx(16));
        progressBar.setMaxCount(100);
        progressBar.setCurrentCount(0);
        confirmButton = findViewById(R.id.sure);
        cancelButton = findViewById(R.id.cancel);
        okButton = findViewById(R.id.ok);
        errorOkButton = findViewById(R.id.errorOk);
        qrCodeView = findViewById(R.id.abount_us_qrcode);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        errorOkButton.setOnClickListener(this);
        versionNameView = findViewById(R.id.vername);
        descView = findViewById(R.id.verinfo);
        errorTitleView = findViewById(R.id.errorText1);
        errorMessageView = findViewById(R.id.errorText);
        // Lets a long description scroll inside the view, with the scrollbar kept visible.
        descView.setMovementMethod(ScrollingMovementMethod.getInstance());
        descView.setScrollbarFadingEnabled(false);
        descView.setLineSpacing(ScreenAdapter.toPx(17),1);
        if (upgradeData != null) {
            refreshViews();
        }
        // Registered only after the views are found, so the listener's messages have views to
        // update.
        upgradeManager.setDownloadListener(downloadListener);
    }

    private void refreshViews() {
        if (forceLayout == null
                || optionLayout == null
                || descView == null
                || versionNameView == null) {
            return;
        }
        // The error layout takes precedence and is redrawn with Integer.MIN_VALUE as the code,
        // which resets the title and keeps the layout visible.
        if (errorLayout.getVisibility() == View.VISIBLE) {
            // 刷新错误提示
            showErrorLayout(Integer.MIN_VALUE);
        } else if (mainLayout.getVisibility() == View.VISIBLE) {
            if (downloadLayout.getVisibility() == View.VISIBLE) {
                showDownloadProgress();
            } else {
                // State 1 shows the force panel; any other state or missing data shows the option
                // panel.
                if (upgradeData != null
                        && 1 == upgradeData.getUpgradeState()) {
                    forceLayout.setVisibility(View.VISIBLE);
                    optionLayout.setVisibility(View.GONE);
                } else {
                    forceLayout.setVisibility(View.GONE);
                    optionLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        if (upgradeData != null) {
            // An empty version number shows a generic string; otherwise the number is formatted
            // into a resource template.
            versionNameView.setText(TextUtils.isEmpty(upgradeData.getVersionNo())
                    ? ResourceUtils.getString(R.string.upgrade_text_4)
                    : String.format(ResourceUtils.getString(R.string.upgrade_text_5),
                            upgradeData.getVersionNo()));
            descView.setText(TextUtils.isEmpty(upgradeData.getDesc())
                    ? ResourceUtils.getString(R.string.upgrade_text_6)
                    : upgradeData.getDesc());
        }
    }

    /**
     * Splits a packed long into four dot-separated fields from bits 56-63, 40-55, 24-39 and 0-23;
     * example: (1L<<56)|(2L<<40)|(3L<<24)|4 gives 1.2.3.4.
     */
    private String formatVersion(long value) {
        return String.format(
                "%s.%s.%s.%s",
                (int) (((value) >> 56) & 0xFF),
                (int) (((value) >> 40) & 0xFFFF),
                (int) (((value) >> 24) & 0xFFFF),
                (int) (((value) >> 0) & 0xFFFFFF));
    }

    @Override
    public void show() {
        // Any failure while showing is swallowed, and then neither the focus message nor the
        // showing flag is set.
        try {
            super.show();
            // Message 100 arrives 200 ms later and moves focus to the OK or confirm button,
            // depending on the state.
            messageHandler.sendEmptyMessageDelayed(100, 200);
            upgradeManager.setDialogShowing(true);
        } catch (Throwable t) {
        }
    }

    private void installApk(Context context) {
        // CoreManager is told the app leaves the foreground before the installer starts; if the
        // first install call returns false, the second helper is tried.
        CoreManager.setForeground(false);
        if (!ViewUtils.installApk(context, apkPath)) {
            ViewUtils.installApkOrLog(context, apkPath);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored in force mode and while the progress panel shows; otherwise the choice
        // time is saved before closing.
        if (upgradeData != null
                && upgradeData.getUpgradeState() == 1) {
            return;
        }
        if (upgradeData != null && downloadLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        saveOptionTime();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(confirmButton)) {
            // isApkValid has a side effect: when the file is missing or its MD5 differs it starts
            // a download, and the progress panel is shown instead.
            if (isApkValid()) {
                installApk(CoreManager.getAppContext());
            } else {
                showDownloadProgress();
            }
        } else if (v.equals(cancelButton)) {
            saveOptionTime();
            dismiss();
        } else if (v.equals(errorOkButton)) {
            // Outside force mode the error OK closes the dialog; in force mode it returns to the
            // main layout with the force buttons.
            if (upgradeData == null
                    || upgradeData.getUpgradeState() != 1) {
                dismiss();
            } else {
                errorLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
                showForceButtons();
            }
        } else {
            // Reached by okButton, the last of the four buttons given this listener, and handled
            // like confirm.
            if (isApkValid()) {
                installApk(CoreManager.getAppContext());
            } else {
                showDownloadProgress();
            }
        }
    }

    private void saveOptionTime() {
        // Truncates to the whole minute; example: 125,000 ms becomes 120,000 ms, which goes both
        // to preferences and to the manager.
        long cts = System.currentTimeMillis() / 60000L * 60000L;
        SharedPrefs.getInstance().putLong("user_option_upgrade_time", cts);
        UpgradeManager.getInstance().setUserOptionTime(cts);
    }

    @Override
    public void dismiss() {
        // Recycling and clearing the flag happen only after super.dismiss returns; any throwable
        // is swallowed.
        try {
            super.dismiss();
            if (qrBitmap != null) {
                qrBitmap.recycle();
                qrBitmap = null;
            }
            upgradeManager.setDialogShowing(false);
        } catch (Throwable t) {
        }
    }

    private void showDownloadProgress() {
        forceLayout.setVisibility(View.GONE);
        optionLayout.setVisibility(View.GONE);
        downloadLayout.setVisibility(View.VISIBLE);
    }

    private void showOptionButtons() {
        forceLayout.setVisibility(View.GONE);
        optionLayout.setVisibility(View.VISIBLE);
        downloadLayout.setVisibility(View.GONE);
        confirmButton.requestFocus();
    }

    private void showForceButtons() {
        forceLayout.setVisibility(View.VISIBLE);
        optionLayout.setVisibility(View.GONE);
        downloadLayout.setVisibility(View.GONE);
        okButton.requestFocus();
    }


    /**
     * 提示升级错误
     */
    private void showErrorLayout(int errorCode) {
        // The title always gets the default message; the detail text follows the code, and a code
        // matching no branch keeps the previous detail text.
        SpannableString message = new SpannableString(defaultErrorMessage);
        errorTitleView.setText(message);
        mainLayout.setVisibility(View.GONE);
        if (errorCode == DownloadTask.ERROR_CANCELED) {
            errorMessageView.setText(ResourceUtils.getString(R.string.upgrade_error_text_2));
        } else if (errorCode == DownloadTask.ERROR_HTTP) {
            errorMessageView.setText(ResourceUtils.getString(R.string.upgrade_error_text_3));
        } else if (errorCode == DownloadTask.ERROR_STORAGE) {
            errorMessageView.setText(ResourceUtils.getString(R.string.upgrade_error_text_4));
        } else if (errorCode == DownloadTask.ERROR_NETWORK) {
            errorMessageView.setText(ResourceUtils.getString(R.string.upgrade_error_text_5));
        } else if (errorCode == DownloadTask.ERROR_FILE
                || errorCode == DownloadTask.ERROR_URL) {
            errorMessageView.setText(ResourceUtils.getString(R.string.upgrade_error_text_6));
        }
        errorLayout.setVisibility(View.VISIBLE);
        // Focus is requested in a posted runnable so it runs after the visibility change has been
        // handled.
        errorLayout.post(new Runnable() {
            @Override
            public void run() {
                errorOkButton.requestFocus();
            }
        });
    }

    private boolean isApkValid() {
        // Returns true only when the file exists and its MD5 equals the expected one, ignoring
        // case; every false result also starts a new download.
        File file = new File(apkPath);
        if (!file.exists()) {
            upgradeManager.startDownload(upgradeData);
            return false;
        }
        String md5 = FileHasher.getMd5(file);
        Logger.debug(TAG, "下载文件MD5：" + md5 + " , 接口中md5：" + upgradeData.getMd5());
        if (md5.equalsIgnoreCase(upgradeData.getMd5())) {
            return true;
        } else {
            upgradeManager.startDownload(upgradeData);
            return false;
        }
    }

    /**
     * Same check without starting a download, used from download messages; null data, a missing
     * file or a null hash give false.
     */
    private boolean hasExpectedMd5() {
        if (upgradeData == null) {
            return false;
        }
        File file = new File(apkPath);
        if (!file.exists()) {
            return false;
        }
        String md5 = FileHasher.getMd5(file);
        return md5 != null && md5.equalsIgnoreCase(upgradeData.getMd5());
    }

    /**
     * The Handler takes the looper of the thread that constructs the dialog, so every message, and
     * the view updates it makes, runs on that thread.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by show to set initial focus according to the upgrade state.
                case 100:
                    if (upgradeData != null
                            && upgradeData.getUpgradeState() == 1) {
                        okButton.requestFocus();
                    } else {
                        confirmButton.requestFocus();
                    }
                break;
                // arg1 holds the percentage, applied to both the bar and the text template.
                case 101:
                    progressBar.setCurrentCount(msg.arg1);
                    progressText.setText(String.format(
                            ResourceUtils.getString(R.string.upgrade_text_8), msg.arg1));
                break;
                // Download finished: installs only if the dialog is showing, the progress panel is
                // visible and the MD5 matches, then replaces the progress panel with buttons.
                case 102:
                    progressText.setText(ResourceUtils.getString(R.string.upgrade_text_2));
                    if (UpgradeDialog.this.isShowing()
                            && downloadLayout.getVisibility() == View.VISIBLE
                            && hasExpectedMd5()) {
                        installApk(getContext());
                    }
                    if (upgradeData.getUpgradeState() == 1) {
                        showForceButtons();
                    } else {
                        showOptionButtons();
                    }
                break;
                // arg1 holds the download error code; ignored once the dialog is no longer
                // showing.
                case 201:
                    int errorCode = msg.arg1;
                    if (isShowing()) {
                        showErrorLayout(errorCode);
                    }
                break;
                // Same install check and panel swap as 102, but the progress text is left
                // unchanged.
                case 103:
                    if (UpgradeDialog.this.isShowing()
                            && downloadLayout.getVisibility() == View.VISIBLE
                            && hasExpectedMd5()) {
                        installApk(getContext());
                    }
                    if (upgradeData.getUpgradeState() == 1) {
                        showForceButtons();
                    } else {
                        showOptionButtons();
                    }
                break;
            }
            // Returning false lets the Handler's own handleMessage run too, which does nothing for
            // a plain Handler.
            return false;
        }
    });

    private UpgradeManager.DownloadListener downloadListener = new UpgradeManager.DownloadListener() {
        @Override
        public void onProgress(DownloadTask task) {
            int progress = 0;
            // A zero total keeps progress at 0 instead of dividing by zero; example: 512 of 2048
            // bytes gives round(25.0) = 25.
            if (task.getTotalSize() != 0) {
                progress = (int) Math.round(
                        task.getDownloadedSize() * 100.0 / task.getTotalSize());
            }
            Message msg = Message.obtain();
            msg.what = 101;
            msg.arg1 = progress;
            messageHandler.sendMessage(msg);
        }

        @Override
        public void onComplete(DownloadTask task) {
            Logger.debug(TAG, " 文件下载完成！");
            // Posted rather than handled here so the completion path touches views only on the
            // handler's thread.
            messageHandler.sendEmptyMessage(102);
        }

        @Override
        public void onError(DownloadTask task, int error_code) {
            Message msg = Message.obtain();
            msg.what = 201;
            msg.arg1 = error_code;
            // The code travels in arg1 and picks the detail text in showErrorLayout.
            messageHandler.sendMessage(msg);
        }
    };
}
