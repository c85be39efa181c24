/*
 * Keeps the application context and screen metrics in static fields, which initialize fills once
 * by storing the context, checking the native library files and measuring the display. getContext
 * returns the stored context, or finds the running Application by reflection and initializes with
 * it. Other methods start the download loader, send two EPG requests through JniBridge and check
 * whether the current bean carries code 54007. Until initialize runs, the screen fields keep their
 * 1920x1080 defaults.
 */
package cn.braletor.terminalsdk.base.config;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

import cn.braletor.terminalsdk.base.TerminalSdk;
import cn.braletor.terminalsdk.base.jni.JniBridge;
import cn.braletor.terminalsdk.base.utils.AppUtil;
import cn.braletor.terminalsdk.base.utils.LogUtil;
import cn.braletor.terminalsdk.dl.DownloadManager;

public class SystemConfig {

	public static float widthScale = 1.5f;// 屏幕宽基于1280的缩放

	public static float densityScale = 1.5f;// 屏幕密度的缩放

	public static int screenWidth = 1920;

	public static int screenHeight = 1080;

	public static int screenDpi = 240;

	public static float density = 1.5f;

	private static Context appContext;

	private static final String LOG_TAG = "SystemConfig";

	/**
	 * Only the first call with a non-null context has any effect; later calls neither recheck
	 * files nor remeasure the screen.
	 */
	public static void initialize(Context context) {
		if (context == null)
			return;
		if (appContext == null) {
			if (context instanceof Application) {
				appContext = context;
			} else {
				appContext = context.getApplicationContext();
			}
			// Receives the context exactly as passed in, not the stored application context.
			AppUtil.checkSoFile(context);
			 initScreenMetrics(context);
		}
	}

	public static boolean isUninitialized() {
		return appContext == null;
	}

	/**
	 * 获取app Context
	 *
	 * @return Context or null
	 */
	public static Context getContext() {
		if (appContext != null) {
			return appContext;
		}
		// Reads ActivityThread.currentActivityThread().getApplication() by reflection; any
		// failure, including a null application, is printed and ends in a null return.
		try {
			Class<?> activityThread = Class.forName("android.app.ActivityThread");
			Method currentActivityThread = activityThread.getMethod("currentActivityThread");
			Object appThread = currentActivityThread.invoke(null);
			Method getApplication = activityThread.getMethod("getApplication");
			Object app = getApplication.invoke(appThread);
			if (app == null) {
				throw new NullPointerException("App should init first!");
			}
			// Once this initializes, later calls return the stored context without reflection.
			initialize((Application) app);
			return (Application) app;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	private static void initScreenMetrics(Context context){
		DisplayMetrics dm = new DisplayMetrics();
		try{
			if (context != null) {
				// 获取WindowManager
				WindowManager twm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				if (twm != null) {
					Display display = twm.getDefaultDisplay();
					if (display != null) {
						display.getMetrics(dm);
					}
				}
			}
		}catch (Throwable t){

		}

		// If the display could not be read, dm keeps the zeros of a fresh DisplayMetrics, and
		// those zeros replace the defaults, making widthScale 0.
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		screenDpi = dm.densityDpi;
		density = dm.density;

		// Example: a 1920 x 1080 display at density 1.5 gives widthScale 1920/1280 = 1.5 and
		// densityScale 1.5/1.0 = 1.5.
		widthScale = screenWidth / (float)SdkConfig.baseScreenWidth;
		densityScale = density / SdkConfig.baseScale;

		// 屏幕高度归一化为1080或720
		if (screenHeight > 900 && screenHeight < 1260) {
			// Heights 901 to 1259 snap to 1080 and 541 to 900 snap to 720, so 768 becomes 720,
			// while 480 or 1440 stay as measured; only the height is snapped, after the scales are
			// computed.
			screenHeight = 1080;
		} else if (screenHeight > 540 && screenHeight <= 900) {
			screenHeight = 720;
		}

		LogUtil.debug(LOG_TAG, "dm.toString : " + dm.toString() + " , screenDpi : " + screenDpi);
	}

	/**
	 * 初始化动态加载模块
	 */
	public static void initDynamicLoader() {
		DownloadManager.getInstance().init(getContext());
		AppUtil.resetStorage();
	}

	/**
	 * 请求EPG并注册回调
	 */
	public static void registerEpgCallbacks(){
		// Sends two GET requests with request types 1 and 2 and an empty argument; each callback
		// only logs the reply.
		JniBridge.getInstance().request("requestEpgByGet", 1, "", new EpgFirstCallback());
		JniBridge.getInstance().request("requestEpgByGet", 2, "", new EpgSecondCallback());
	}

	/**
	 * 当前返回码是否为54007
	 */
	public static boolean isReportAuthorized() {
		// Returns false when no bean is set; getBean is called once for the null check and again
		// to read the code.
		return TerminalSdk.getInstance().getBean() != null
				&& TerminalSdk.getInstance().getBean().getCode() == 54007;
	}



}
