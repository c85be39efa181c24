/*
 * Builds a TV settings screen: a list of option rows, plus buttons that open about, service-terms
 * and privacy pages. onCreate fills the items and selectedIndexes from preferences and starts
 * measuring the cache size; onCreateView wires the list to the adapter. The host activity passes
 * remote keys to handleKey, which moves a row's choice left or right and saves it. The same keys
 * can also show or hide a hidden row that copies .log files to external storage. Cache size, cache
 * clearing and log copying finish on other threads and report back through handler messages, which
 * change items and refresh the adapter.
 */
package cn.evvidor.tv.components.user;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.evvidor.kaibo.jni.HttpRequest;
import cn.evvidor.kaibo.jni.HttpResponseListener;
import cn.evvidor.core.common.AsyncHandler;
import cn.evvidor.core.common.focus.ToastUtil;
import cn.evvidor.tv.R;
import cn.evvidor.tv.config.AppConfig;
import cn.evvidor.tv.config.PrefKeys;
import cn.evvidor.tv.db.DatabaseManager;
import cn.evvidor.tv.db.apicache.ApiCacheDao;
import cn.evvidor.tv.db.comp.ComponentDao;
import cn.evvidor.tv.db.page.PageDataDao;
import cn.evvidor.tv.entity.GeneralItem;
import cn.evvidor.tv.ui.user.AboutUsActivity;
import cn.evvidor.tv.ui.user.WebViewActivity;
import cn.evvidor.tv.utils.GlideCacheManager;
import cn.evvidor.tv.utils.SpUtils;
import cn.evvidor.tv.widgets.CListView;
import cn.evvidor.tv.widgets.GeneralSettingView;
import cn.evvidor.core.common.focus.Logger;
import cn.braletor.terminalsdk.base.jni.JniThreadPool;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingFragment extends Fragment {

    private static final String TAG = "SettingFragment";
    public Context context;
    private CListView listView;
    private GeneralItemAdapter adapter;
    /**
     * Each title's index is also its row in optionValues, so this list must not hold more entries
     * than optionValues has rows.
     */
    private String[] itemTitles = {"解码方式", "直播预约提醒", "系统版本", "清理缓存"};
    /**
     * Only entries 0 and 1 are loaded from preferences. The other entries stay 0, which selects
     * the only option of their single-value rows.
     */
    private Integer[] itemValueIndexes = {0, 0, 0, 0, 0, 0, 0};
    Animation rotateAnimation;
    List<GeneralItem> items = new ArrayList<>();
    /**
     * One row of choices per list position. Row 4 belongs to the hidden JNI-log item that
     * toggleJniLogItem adds.
     */
    String[][] optionValues = {
            {"默认", "硬解", "软解"},
            {"开启", "关闭"},
            {"V" + AppConfig.versionName},
            {" "},
            {" "}
    };
    /**
     * Maps each list position to the index of its current choice in optionValues. handleKey reads
     * and updates it.
     */
    public HashMap<Integer, Integer> selectedIndexes = new HashMap<>();
    ImageView loadingView;
    ImageView indicatorView;

    /**
     * Holds the uptime of the last five right-key presses on row 3. It is null until the first
     * press and after each toggle.
     */
    private long[] keyPressTimes=null;
    /**
     * Set only after the log directory is created. While it stays null, the log row shows the
     * unavailable text and clicking it does nothing.
     */
    private String jniLogDir = null;
    private boolean jniLogShown = false;
    private final int MSG_CACHE_SIZE = 500;
    private final int MSG_CACHE_CLEARED = 501;

    public void setVersion(String version){
        // Overwrites the text of row 2 and redraws. Callable only after onCreate has filled items
        // and created the adapter.
        items.get(2).value = version;
        adapter.notifyDataSetChanged();
    }

    public SettingFragment(Context context, boolean needUpdateSpell) {
        super();
        this.context = context;
        // The other title set also has four entries, so the onCreate loop still reads rows 0 to 3
        // of optionValues.
        if (needUpdateSpell) {
            itemTitles = new String[]{"画面比例", "解码方式", "背景图片", "清理缓存"};
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getActivity().getWindowManager()
                .getDefaultDisplay();

        System.out.println("width-display :" + display.getWidth());
        System.out.println("heigth-display :" + display.getHeight());
        // A stored value picks a column in its row. For example, 2 for row 0 shows the third
        // decoding choice.
        itemValueIndexes[0] = SpUtils.getInt("SETTING_VIDEO_SWICH", 0);
        itemValueIndexes[1] = SpUtils.getInt("LIVE_SUBSCRIBE_REMIND", 0);
        for (int i = 0; i < itemTitles.length; i++) {
            GeneralItem item = new GeneralItem();
            item.name = itemTitles[i];
            item.value = optionValues[i][itemValueIndexes[i]];
            // Rows 0 and 1 are marked 0 and all later rows 2; the adapter receives these values in
            // GeneralItem.hasMany.
            if (i <= 1) {
                item.hasMany = 0;
            } else {
                item.hasMany = 2;
            }
            items.add(item);
            selectedIndexes.put(i, itemValueIndexes[i]);
        }
        System.out.print("系统版本"+AppConfig.versionName);
        rotateAnimation = AnimationUtils.loadAnimation(getActivity(),R.anim.img);
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(interpolator);
        adapter = new GeneralItemAdapter(getActivity(), items);
        // Starts the size calculation now. The result arrives through MSG_CACHE_SIZE, which
        // rewrites row 3's value.
        loadCacheSize();
        //在SD卡上创建目录 "sdcard/cibn/jni/"，作为拷贝jni日志的目标目录
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            String  logPath =null;
            if(Build.VERSION.SDK_INT>=23){
                logPath = Environment.getExternalStorageDirectory().getPath() + "/cibn/jni/";
            }else{
                logPath = Environment.getExternalStorageDirectory()
                        .getPath() + "/cibn/jni/";
            }
            // The path ends with "/", and LogCopyTask depends on that when it joins the directory
            // and file name.
            File logDir = new File(logPath);

            try {
                // forceMkdir throws when it cannot create the directory. The next line is then
                // skipped and jniLogDir stays null.
                org.apache.commons.io.FileUtils.forceMkdir(logDir);
                jniLogDir = logPath;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Logger.logError(TAG, "hasn't available sdcard .");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.general_setting, container,
                false);
        listView = (CListView) v.findViewById(R.id.generalListView);
        listView.setAdapter(adapter);
        listView.setSelection(0);
        if (adapter.preLoadingView != null) {
            loadingView = adapter.preLoadingView;
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows 0 to 2 are changed with the arrow keys in handleKey, so a click on them
                // does nothing.
                if (position == 0 || position == 1 || position == 2) {

                } else if (position == 3) {
                    // Clears only when a positive size was last measured. The spinner started here
                    // is hidden by message 1, which is sent one second after MSG_CACHE_CLEARED.
                    if (cacheSize > 0) {
                        if (rotateAnimation != null) {
                            if (adapter != null) {
                                loadingView = adapter.preLoadingView;
                            }
                            if (loadingView != null) {
                                loadingView.setVisibility(View.VISIBLE);
                                loadingView.startAnimation(rotateAnimation);
                            }
                        }
                        clearCache2();
                    }
                } else if (position == 4) {
                    //position = 4 开始复制jni日志.
                    if(!TextUtils.isEmpty(jniLogDir)){
                        // The dialog cannot be cancelled. Only onCopyFailed and onCopyFinished
                        // dismiss it.
                        copyDialog = new AlertDialog.Builder(context).setTitle("正在拷贝jni日志,请稍候...")
                                .setCancelable(false)
                                .create();
                        copyLog = "拷贝开始!";
                        copyDialog.setMessage(copyLog);
                        copyDialog.show();
                        // The task and all callbacks below run on a JNI pool thread. They sleep
                        // there to pace the messages and send text changes to the UI through
                        // updateCopyDialog. PrefKeys.DEVICE_ID is passed as the source directory.
                        JniThreadPool.getInstance().execute(new LogCopyTask(PrefKeys.DEVICE_ID,jniLogDir, new LogCopyCallback() {
                            @Override
                            public void onCopyFailed() {
                                copyLog+="\n拷贝失败!";
                                updateCopyDialog(copyLog);
                                sleepQuietly(1000);
                                copyDialog.dismiss();
                            }

                            @Override
                            public void onCopyFinished() {
                                copyLog+="\n拷贝结束!";
                                updateCopyDialog(copyLog);
                                sleepQuietly(1000);
                                copyDialog.dismiss();
                            }
                            @Override
                            public void onFileCopied(String fileName) {
                                copyLog+="\n"+fileName+" 拷贝成功!";
                                updateCopyDialog(copyLog);
                                sleepQuietly(500);
                            }

                            @Override
                            public void onFileCopyFailed(String fileName) {
                                copyLog+="\n"+fileName+" 拷贝失败!";
                                updateCopyDialog(copyLog);
                                sleepQuietly(500);
                            }
                        }));

                    }
                }

            }

        });

        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Highlights only when a real row view is given.
                if (v != null && v instanceof ViewGroup) {
                    adapter.setSelectedPosition(position);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                adapter.setSelectedPosition(-1);
            }
        });

        listView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // On gaining focus the highlight goes to the last title index, which is 3 with
                    // four titles.
                    adapter.setSelectedPosition(itemTitles.length - 1);
                } else {
                    adapter.setSelectedPosition(-1);
                }

            }
        });

        GeneralSettingView aboutusBtn = (GeneralSettingView) v.findViewById(R.id.btn_about_us);
        aboutusBtn.setName(getString(R.string.str_about_us));
        aboutusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AboutUsActivity.class);
                // Starts the activity with the container's context, not the fragment's.
                container.getContext().startActivity(intent);
            }
        });
        GeneralSettingView userProtocolBtn = (GeneralSettingView) v.findViewById(R.id.btn_user_protocol);
        userProtocolBtn.setName(getString(R.string.str_user_protocol));
        userProtocolBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent it = new Intent(getActivity(), WebViewActivity.class);
                    it.putExtra("actionUrl", WebViewActivity.SERVICE_URL);
                    startActivity(it);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        GeneralSettingView userSecretBtn = (GeneralSettingView) v.findViewById(R.id.btn_user_secret);
        userSecretBtn.setName(getString(R.string.str_user_secret));
        userSecretBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent it = new Intent(getActivity(), WebViewActivity.class);
                    it.putExtra("actionUrl", WebViewActivity.PRIVACY_URL);
                    startActivity(it);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        return v;
    }

    public void handleKey(int keyCode, KeyEvent event) {
        Logger.logDebug(TAG, "keycode : " + keyCode);
        // Runs before the switch, so a right press on row 3 both counts toward the toggle and goes
        // through the right-key branch. On row 3 that branch changes nothing, because the row has
        // one option.
        toggleJniLogItem(keyCode, event);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Enter advances the choice like right does.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Returns early if the adapter has no cached view for the selected position.
                    int sel = listView.getSelectedItemPosition();
                    View view = adapter.getCachedView(sel);
                    if (view == null) {
                        return;
                    }
                    String[] showOptions = optionValues[sel];
                    // Rows 2 to 4 have one option, so their index stays 0 and neither direction
                    // changes them. saveSetting is therefore reached only for rows 0 and 1.
                    int curIndex = selectedIndexes.get(sel);
                    // Stops at the last choice without wrapping. For example, row 0 at index 2 of
                    // 3 stays at 2.
                    if (curIndex < showOptions.length - 1) {
                        items.get(sel).value = optionValues[sel][curIndex + 1];
                        adapter.notifyDataSetChanged();
                        selectedIndexes.put(sel, curIndex + 1);
                        saveSetting(sel, curIndex + 1);
                    } else {
                        return;
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int sel = listView.getSelectedItemPosition();
                    View view = adapter.getCachedView(sel);
                    if (view == null) {
                        return;
                    }
                    String[] showOptions = optionValues[sel];
                    int curIndex = selectedIndexes.get(sel);
                    if (curIndex < showOptions.length - 1) {
                        items.get(sel).value = optionValues[sel][curIndex + 1];
                        adapter.notifyDataSetChanged();
                        selectedIndexes.put(sel, curIndex + 1);
                        saveSetting(sel, curIndex + 1);
                    } else {
                        return;
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int sel = listView.getSelectedItemPosition();
                    View view = adapter.getCachedView(sel);
                    if (view == null) {
                        return;
                    }

                    int curIndex = selectedIndexes.get(sel);
                    // Stops at index 0. For example, row 1 at 1 moves to 0 and saves 0 under
                    // LIVE_SUBSCRIBE_REMIND.
                    if (curIndex > 0) {
                        items.get(sel).value = optionValues[sel][curIndex - 1];
                        adapter.notifyDataSetChanged();
                        selectedIndexes.put(sel, curIndex - 1);
                        saveSetting(sel, curIndex - 1);
                    }
                }
                break;

            default:
                break;
        }
    }

    //在第4项上1秒内连按5次右键，切换显示/隐藏拷贝JNI日志的条目
    private void toggleJniLogItem(int keyCode, KeyEvent event) {
        // Counts only key-down right presses while row 3 is selected.
        if(listView.getSelectedItemPosition()==3&&keyCode==KeyEvent.KEYCODE_DPAD_RIGHT&&event.getAction()==KeyEvent.ACTION_DOWN){
            if(keyPressTimes ==null){
                keyPressTimes = new long[5];
            }
            // Shifts the window left by one, dropping the oldest time, so the newest press sits in
            // the last slot.
            System.arraycopy(keyPressTimes,1,keyPressTimes,0,keyPressTimes.length-1);
            keyPressTimes[keyPressTimes.length-1] = SystemClock.uptimeMillis();
            // Compares now with the press four steps back. Presses at 10000, 10200, 10400, 10600
            // and 10800 give 800 ms, so the row toggles. Unfilled slots hold 0 and do not pass
            // this check.
            if(SystemClock.uptimeMillis()-keyPressTimes[0]<=1000){
                // Clearing the times means the next toggle needs five new presses.
                keyPressTimes = null;   //reset
                if(!jniLogShown){
                    Logger.logInfo(TAG,"----show jni log button ---");
                    GeneralItem item = new GeneralItem();
                    item.name = "拷贝JNI日志到sd卡目录";
                    item.value = TextUtils.isEmpty(jniLogDir)?"sd卡不可用":jniLogDir;
                    item.hasMany = 2;
                    items.add(item);
                    // The new item is at index 4, so this stores itemValueIndexes[4], which is 0,
                    // to match the single-entry row 4 of optionValues.
                    selectedIndexes.put(items.size()-1, itemValueIndexes[items.size()-1]);
                    adapter.notifyDataSetChanged();
                    jniLogShown=true;
                }else{
                    // Assumes the log row is the last item, since it was added last.
                    items.remove(items.size()-1);
                    adapter.notifyDataSetChanged();
                    jniLogShown=false;
                }
            }
        }
    }

    private AlertDialog copyDialog;
    private String copyLog;

    private void updateCopyDialog(final String s) {
        // Sends the change to the handler's thread because copy callbacks run on a pool thread. It
        // shows the copyLog text current when the runnable runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (copyDialog != null && copyDialog.isShowing()) {
                    copyDialog.setMessage(copyLog);
                }
            }
        });
    }

    private class LogCopyTask implements Runnable {

        private String logDir;
        private String targetDir;
        private LogCopyCallback callback;

        public LogCopyTask(String sourceDir, String targetDir,LogCopyCallback callback) {
            this.logDir = sourceDir;
            this.targetDir=targetDir;
            this.callback = callback;
        }

        @Override
        public void run() {
            // Reports a failure without touching the file system when either path is empty.
            if(TextUtils.isEmpty(logDir)||TextUtils.isEmpty(targetDir)){
                callback.onCopyFailed();
                return;
            }
            File logDir = new File(this.logDir);

            if (logDir.exists() && logDir.isDirectory()) {
                File[] files = logDir.listFiles();
                if(files!=null){
                    // Copies only regular files ending in ".log". Folders and other files are
                    // skipped without a callback.
                    for (File file : files) {
                        if(file.isDirectory()){
                            continue;
                        }
                        String name = file.getName();
                        if (name.endsWith(".log")) {
                            File target = new File(targetDir + name);
                            // Deletes any earlier copy first, so each run replaces the file
                            // completely.
                            org.apache.commons.io.FileUtils.deleteQuietly(target);
                            try {
                                target.createNewFile();
                                okio.BufferedSource source = okio.Okio.buffer(okio.Okio.source(file));
                                try {
                                    okio.BufferedSink sink = okio.Okio.buffer(okio.Okio.sink(target));
                                    // The nested finally blocks close the sink before the source,
                                    // and close both even when writeAll throws.
                                    try {
                                        sink.writeAll(source);
                                    } finally {
                                        sink.close();
                                    }
                                } finally {
                                    source.close();
                                }
                                Logger.logInfo(TAG, "copy " + file.getAbsolutePath() + " to " + target.getAbsolutePath()+" successfully .");
                                callback.onFileCopied(name);
                            } catch (IOException e) {
                                e.printStackTrace();
                                callback.onFileCopyFailed(name);
                            }
                        }
                    }
                }
                // Also called when listFiles returns null or some files failed. onCopyFailed is
                // used only for bad paths or a missing source directory.
                callback.onCopyFinished();
            } else {
                callback.onCopyFailed();
            }
        }
    }

    /**
     * All four methods are called on the thread that runs LogCopyTask.
     */
    public interface LogCopyCallback {
        void onFileCopied(String fileName);
        void onCopyFailed();
        void onCopyFinished();
        void onFileCopyFailed(String fileName);
    }
    /**
     * Swallows interruption, so the calling thread simply resumes.
     */
    private void sleepQuietly(long time){
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Written by the size and clear callbacks, and read by the click handler to decide whether
     * clearing is needed.
     */
    private double cacheSize;

    /**
     * A Handler with no argument uses the looper of the thread that creates the fragment. Its
     * message cases change items and the adapter on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CACHE_SIZE:
                    if (cacheSize > 0) {
                        // The number is printed with an "M" suffix. A zero or negative size shows
                        // "0M".
                        items.get(3).value = cacheSize + "M";
                    } else {
                        items.get(3).value = "0M";
                    }
                    adapter.notifyDataSetChanged();
                    System.out.print("设置缓存大小为0");
                    break;
                case MSG_CACHE_CLEARED:
                    items.get(3).value = "0M";
                    adapter.notifyDataSetChanged();
                    ToastUtil.showCommonToast(getActivity(), "已成功清除缓存");
                    // Message 1 hides and stops the spinner one second after the success toast.
                    handler.sendEmptyMessageDelayed(1, 1000);
                    break;
                case 4:
                    if (adapter.updateView != null) {
                        indicatorView = adapter.updateView;
                        // Shows the adapter's updateView, if it has one.
                        indicatorView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    if (adapter != null) {
                        loadingView = adapter.preLoadingView;
                    }
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                        loadingView.clearAnimation();
                    }
                    break;

            }
        }
    };

    private void loadCacheSize() {
        System.out.println("调用获取缓存大小方法");
        GlideCacheManager.getInstance().calculateGlideCacheSize(new GlideCacheManager.SizeCallback() {
            @Override
            public void onSizeCalculated(double size) {
                cacheSize=size;
                // Sends the UI change to the handler instead of touching items from the callback's
                // thread.
                handler.sendEmptyMessage(MSG_CACHE_SIZE);
            }
        });
    }

    /**
     * 统一清理图片、接口、WebView及数据库缓存
     */
    private void clearCache2() {
        // Starts several independent clears at once. Both this callback and the HTTP success below
        // send MSG_CACHE_CLEARED.
        GlideCacheManager.getInstance().clearGlideCache(new GlideCacheManager.ClearCallback() {
            @Override
            public void onCleared() {
                cacheSize = 0;
                handler.sendEmptyMessage(MSG_CACHE_CLEARED);
            }
        });
        HttpRequest.getInstance().excute("getRequestComcaCleanCache", new HttpResponseListener() {
            @Override
            public void onSuccess(String t) {
                Logger.logDebug("清理缓存", "------>>>" + t);
                try {
                    JSONObject json = JSONObject.parseObject(t);
                    String size = json.getString("cachesize");
                    // Integer division turns a byte count into whole millions. For example,
                    // "2500000" gives 2. The handler still shows "0M" afterwards.
                    cacheSize = Integer.parseInt(size) / 1000 / 1000;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(MSG_CACHE_CLEARED);
            }

            @Override
            public void onError(String errorMsg) {
                Logger.logError( "清理缓存", "------>>>" + errorMsg);
            }
        });
        if (context != null) {
            WebView webView = new WebView(context);
            // A temporary WebView is created only to call clearCache(true), which also deletes
            // cached files on disk.
            webView.clearCache(true);
        }
        // Database deletion runs on a worker thread, so it finishes at a later time than the other
        // clears.
        AsyncHandler.getInstance().runOnWorkerThread(() -> clearDatabases());
    }

    /**
     * Empties each of three caches by reading all rows and passing them back to that DAO's delete
     * method.
     */
    private static void clearDatabases() {
        PageDataDao pc = DatabaseManager.getInstance().getPageCache();
        pc.deleteAll(pc.getAll());
        ApiCacheDao ac = DatabaseManager.getInstance().getApiCacheDao();
        ac.deleteList(ac.getAll());
        ComponentDao cd = DatabaseManager.getInstance().getDataComponent();
        cd.deleteAll(cd.getAll());
    }

    private void saveSetting(int position, int curIndex) {
        // Positions other than 0 and 1 write under this key. handleKey does not reach them,
        // because those rows have one option.
        String key = "MO";
        switch (position) {
            case 0:
                key = "SETTING_VIDEO_SWICH";
                break;
            case 1:
                key = "LIVE_SUBSCRIBE_REMIND";
                break;
        }
        SpUtils.putInt(key, curIndex);
    }

}
