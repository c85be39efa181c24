/*
 * Sets up the whole process. init keeps the Application and loads a font. In the main process
 * only, it then runs configuration, download and upgrade, component, native and startup
 * initialisation, in that order. The download manager is created lazily behind a lock and always
 * on the main thread, and background callers block until it exists. Static fields hold the
 * persistent configuration, the native handle from initJni, live reservations and layout sizes
 * used by the rest of the app.
 */
package cn.evvidor.tv;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.evvidor.core.common.ActivityTracker;
import cn.evvidor.core.common.upgrade.UpgradeManager;
import cn.evvidor.kaibo.jni.JNIConfig2;
import cn.evvidor.kaibo.jni.JNIInterface;
import cn.evvidor.kaibo.jni.persistent.PersistentConfiguration;
import cn.evvidor.tv.startup.AppStartup;
import cn.evvidor.tv.config.AppConfig;
import cn.evvidor.tv.config.PrefKeys;
import cn.evvidor.tv.entity.ReserveBean;
import cn.evvidor.tv.focus.ConfigLoader;
import cn.evvidor.tv.ui.AppManager;
import cn.evvidor.tv.utils.DeviceUtils;
import cn.braletor.downloadsdk.DownloadSdk;
import cn.braletor.downloadsdk.download.DownloadManager;
import cn.braletor.downloadsdk.download.DownloadService;
import cn.evvidor.core.common.focus.Logger;
import cn.braletor.terminalsdk.base.utils.SystemUtils;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppInitializer {


    public static String QUERY_PREFIX = "?";
    public static String PATH_SEPARATOR = "/";
    public static String KEY_VALUE_SEPARATOR = "=";
    public static String ACCESS_TOKEN_KEY = "accessToken";
    /**
     * Built by plain concatenation, so LOGIN_PATH is "?type=LOGIN&", ready for a key=value pair to
     * be appended.
     */
    public static String LOGIN_PATH = QUERY_PREFIX + "type=LOGIN&";
    public static String ADDRESS_PATH = QUERY_PREFIX + "type=ADDRESS&";
    public static String ORDER_PATH = QUERY_PREFIX + "type=ORDER&";

    public static PersistentConfiguration persistentConfig;

    public static boolean debugEnabled = true;
    public static boolean jniReady;

    /**
     * Returns the handle stored by initJni; it stays 0 until that method has run.
     */
    public static long getJniHandle() {
        return jniHandle;
    }

    public static long jniHandle;

    public static AppManager appManager;

    public static AppManager getAppManager() {
        if (appManager == null) {
            appManager = AppManager.getInstance();
        }
        return appManager;
    }

    private Application application;

    private Typeface typeface;

    private static final String TAG = "App";

    private static volatile AppInitializer instance;

    public static AppInitializer getInstance() {
        if (instance == null) {
            synchronized (AppInitializer.class) {
                if (instance == null) {
                    instance = new AppInitializer();
                }
            }
        }
        return instance;
    }

    /**
     * The typeface is loaded in every process, but the remaining steps run only where
     * isMainProcess is true. initJni reads AppConfig values, so those must be set before this
     * call.
     */
    public final void init(Application app) {
        application = app;
        typeface = Typeface.createFromAsset(app.getAssets(), "fonts/Impact.ttf");
        if (AppInitializer.isMainProcess(application)) {
            initConfiguration();
            initDownloadAndUpgrade();
            initComponents();
            initJni();
            AppStartup.getInstance().init(application);
        }
    }

    public final Context requireContext() {
        if (application == null) {
            throw new RuntimeException("You must call Sdk.init first!!!");
        }
        return application;
    }

    public static int SPACING_SMALL = 20;
    public static int SPACING_MEDIUM = 36;
    public static int SPACING_TINY = 21;
    public static int TEXT_SIZE_MEDIUM = 52;
    public static int TEXT_SIZE_SMALL = 24;
    public static int TEXT_SIZE_LARGE = 52;
    public static int ICON_SIZE = 54;
    public static int BUTTON_HEIGHT = 88;
    public static int ROW_HEIGHT = 42;
    public static int ITEM_HEIGHT = 57;

    /**
     * 下载管理器
     */
    private static DownloadManager downloadManager;
    private static final Object downloadLock = new Object();
    private final static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * getDownloadManager runs here on the init thread, so the manager and its download directory
     * exist before UpgradeManager is initialised.
     */
    private void initDownloadAndUpgrade() {
        ActivityTracker.getInstance().registerLifecycle(application);
        DownloadSdk.init(application);
        final DownloadSdk downloadSdk = DownloadSdk.getInstance();
        downloadSdk.setTag("DownloadSdk");
        getDownloadManager(application);
        UpgradeManager.getInstance().init(application);
    }

    /**
     * Double-checked creation under downloadLock. initDownloadDir depends on this caller holding
     * that lock, because Object.wait throws IllegalMonitorStateException without it.
     */
    public static DownloadManager getDownloadManager(Context context) {
        if (downloadManager == null) {
            synchronized (downloadLock) {
                if (downloadManager == null) {
                    initDownloadDir(context);
                }
            }
        }
        return downloadManager;
    }

    /**
     * Creates the manager, then makes <cache dir>/download and sets it as the download path. If
     * the directory cannot be created, the manager is kept without that path and the failure is
     * only logged.
     */
    private static void initDownloadDir(Context context) {
        // A background caller posts creation to the main thread and waits on downloadLock, which
        // releases the lock while waiting. The loop re-checks the manager, so an early notify is
        // not lost. The null check skips waiting when the manager already exists.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The manager must be created on the main thread; wait here until it is
            final Thread currentThread = Thread.currentThread();
            mainHandler.post(() -> createDownloadManager());
            boolean interrupted = false;
            while (downloadManager == null) {
                try {
                    downloadLock.wait();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            // Interrupts are remembered during the wait and restored afterwards, so the wait is
            // not cut short but the caller still sees its interrupt flag.
            if (interrupted) {
                currentThread.interrupt();
            }
        } else {
            // Already on the main thread: posting and then waiting would block the looper that
            // must run the post, so the manager is created directly.
            downloadManager = DownloadManager.getInstance();
        }
        final File dir = new File(context.getCacheDir(), "download");
        try {
            org.apache.commons.io.FileUtils.forceMkdir(dir);
            downloadManager.setDownloadPath(dir.getPath());
        } catch (IOException e) {
            cn.evvidor.core.common.focus.Logger.log("Fail to create download dir!");
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread from the posted Runnable. Taking downloadLock succeeds once the
     * waiting caller releases it inside wait(), and notifyAll then wakes that caller.
     */
    private static void createDownloadManager() {
        synchronized (downloadLock) {
            downloadManager = DownloadManager.getInstance();
            downloadLock.notifyAll();
        }
    }

    private void initComponents() {
        ConfigLoader.getInstance().init(requireContext());
    }

    private void initConfiguration() {
        final String configRoot = ".CIBNUTSystemConfig" + File.separator + "Global";
        // The store lives under a relative root made of two segments joined by File.separator,
        // with "CIBNID" as its identifier; the two flags are passed as given.
        persistentConfig = new PersistentConfiguration(getInstance().application,
                configRoot, "CIBNID", false, true);
        // The terminal SDK's DeviceInfo reads the same store as TerminalSdk.globalConfig.
        cn.braletor.terminalsdk.base.TerminalSdk.globalConfig = persistentConfig;
    }

    /**
     * Gathers the version, available storage, device id, both MAC addresses and the AppConfig
     * codes into JNIConfig2 and serialises it with fastjson. The JSON goes to native code with its
     * byte length in the platform default charset, so a non-ASCII character counts as more than
     * one. The callback class path uses slash-separated JNI form alongside two callback method
     * names, and the returned handle is stored in jniHandle.
     */
    private void initJni() {
        Logger.logDebug(TAG, " host_versionName : " + AppConfig.versionName);
        final JNIConfig2 jniConfig2 = new JNIConfig2();
        jniConfig2.setVercode(AppConfig.versionName);
        jniConfig2.setCachepath(PrefKeys.DEVICE_ID);
        jniConfig2.setSldbpath(PrefKeys.DEVICE_NAME);
        jniConfig2.setAvailsize(SystemUtils.getAvailableStorageMb());
        String deviceId = DeviceUtils.getDeviceId(requireContext());
        Logger.logDebug(TAG, "deviceId : " + deviceId);
        jniConfig2.setDevId(deviceId);
        jniConfig2.setChnId("" + AppConfig.clientCode);
        jniConfig2.setMac(DeviceUtils.getMac());
        jniConfig2.setMac2(DeviceUtils.getSecondaryMac(requireContext()));
        jniConfig2.setAppId("" + AppConfig.maxItems);
        jniConfig2.setProjId("" + AppConfig.protocolVersionCode);
        jniConfig2.setCallback_class_path("cn/evvidor/kaibo/jni/JNIInterface");
        jniConfig2.setChatmsg_method_name("messageCallback");
        jniConfig2.setPullscreen_method_name("byteMessageCallback");
        String json = JSON.toJSONString(jniConfig2);
        Log.d(TAG, "JNIConfig = " + json);
        long startTime = System.currentTimeMillis();
        jniHandle = JNIInterface.getInstance().InitJNI(0, json, json.getBytes().length);
        long time = System.currentTimeMillis() - startTime;
        System.out.println("--------initJNI takes : " + time);
        Log.d(TAG, "jni handleId = " + jniHandle);
    }

    /**
     * An empty process name or any exception counts as the main process, so setup runs rather than
     * being skipped. Otherwise the name must equal AppConfig.serverHost, ignoring case.
     */
    public static boolean isMainProcess(Context context) {
        try {
            String processName = getProcessName(context, android.os.Process.myPid());
            if (TextUtils.isEmpty(processName)) {
                return true;
            } else {
                return AppConfig.serverHost.equalsIgnoreCase(processName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Returns "" when no running process has the given pid, which isMainProcess then treats as the
     * main process.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return "";
    }

    public static List<ReserveBean> liveReserves = new CopyOnWriteArrayList<>();

    /**
     * Keeps only entries whose livestatus is 0 and appends them without removing duplicates; for
     * statuses [0, 1, 0], the first and third are added.
     */
    public static void addLiveReserves(List<ReserveBean> liveReserveList) {
        for (int i = 0; i < liveReserveList.size(); i++) {
            if (liveReserveList.get(i).getLivestatus() == 0) {
                liveReserves.add(liveReserveList.get(i));
            }
        }
    }

    public Typeface getTypeface() {
        return typeface;
    }

    /**
     * 首页退出时释放：关闭其余页面，停止下载服务
     */
    public void release(Context context) {
        getAppManager().finishAllActivities();
        context.stopService(new Intent(context, DownloadService.class));
    }
}
