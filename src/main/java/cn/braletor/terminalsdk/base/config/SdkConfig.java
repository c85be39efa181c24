/*
 * Holds SDK-wide settings as static fields: mutable strings that callers fill at runtime, fixed
 * keys, and paths built from the app context and DownloadManager. The static final paths are
 * computed once, when the class first loads. TerminalSdk.appContext and DownloadManager must
 * therefore be ready before any SdkConfig member is touched; otherwise the class initializer
 * throws and the class stays unusable. The secret file paths are resolved in the DownloadManager
 * directory on every call.
 */
package cn.braletor.terminalsdk.base.config;

import android.content.Context;

import cn.braletor.terminalsdk.base.TerminalSdk;
import cn.braletor.terminalsdk.base.utils.DeviceInfo;
import cn.braletor.terminalsdk.base.utils.PathUtil;
import cn.braletor.terminalsdk.dl.DownloadManager;

public class SdkConfig {
	public static String sdkVersion = "";
    
	public static String sdkChannel = "";
	
	public static String deviceId = "";

	public static String serverUrl = "";
	
	public static final String encryptKey = "cibnkey1024";
	
	public static final String termTypeKey = "TERMTYPE";
	
	public static final String reportKey = "54007Report";

    public static String dlInfo = "";

	/**
	 * Fills deviceId on the first call where it is null or empty, using DeviceInfo with
	 * SystemConfig's context, and returns the cached value after that; setting it back to ""
	 * forces a refresh.
	 */
	public static String getDeviceId() {
		if (deviceId == null || deviceId.equals("")) {
			deviceId = new DeviceInfo().getAppVersionName(SystemConfig.getContext());
		}
		return deviceId;
	}

    
    public static boolean debugMode = false;
    
    public static boolean logEnabled = true;


	public static final int baseScreenWidth = 1280;// 基础分级的基准宽
	
	public static final float baseScale = 1.0f;// 基础分级的基准缩放
	
	//so库动态更新code的key
	public static final String soUpdateCodeKey = "SO_UPDATE_CODE";
	
	//jar包动态更新code的key
	public static final String jarUpdateCodeKey = "JAR_UPDATE_CODE";
	
	//jar包更新后，调用相关方法时的ClassName的key
	public static final String jarClassNameKey = "JAR_CLASS_NAME";
	
	//jar包更新后，调用相关广告方法时的ClassName的key
	public static final String jarClassNameAdKey = "JAR_CLASS_NAME_AD";
	
	public static final String jarUpdateResultKey = "JAR_UPDATE_RESULT";
	
	public static final String hardwareId = PathUtil.getCacheDirPath();
	
	/**
	 * If TerminalSdk.appContext is still null, this call throws NullPointerException while the
	 * class is loading.
	 */
	public static final String sdkDatabasePath = "/data/data/"+ PathUtil.getPackageName2(TerminalSdk.appContext.getApplicationContext()) + "/databases/sdk";
	
	public static final String jniLibraryPath = PathUtil.getPackagePath(TerminalSdk.appContext.getApplicationContext())
			+ "/base/jni/sdk/JNIInterface";

	public static final String downloadRootPath = DownloadManager.getInstance().getDirectory().toString();

    /**
     * Context.getDir creates the private directory when it is missing, so each of these getters
     * returns the path of an existing folder.
     */
    public static String getLibsDir(Context context){
        return context.getDir("libs",Context.MODE_PRIVATE).getAbsolutePath();
    }

    public static String getJarDir(Context context) {
    	return context.getDir("Jar",Context.MODE_PRIVATE).getAbsolutePath();
    }

    public static String getDexDir(Context context) {
    	return context.getDir("dex",Context.MODE_PRIVATE).getAbsolutePath();
    }
	
	/**
	 * Each secret getter passes a fixed file name to DownloadManager.getFile on every call; the
	 * temporary getters take their names from getTemporaryNameS and getTemporaryNameJ.
	 */
	public static String getSecretS() {
		return DownloadManager.getInstance().getFile("cibnsecretS").toString();
	}
	
	public static String getTemporarySecretS() {
		return DownloadManager.getInstance().getFile(SdkConfig.getTemporaryNameS()).toString();
	}
	
	public static String getSecretJ() {
		return DownloadManager.getInstance().getFile("cibnsecretJ").toString();
	}
	
	public static String getTemporarySecretJ() {
		return DownloadManager.getInstance().getFile(SdkConfig.getTemporaryNameJ()).toString();
	}
	
	public static String getTemporaryNameS() {
		return "cibntemporaryS";
	}
	
	public static String getTemporaryNameJ() {
		return "cibntemporaryJ";
	}
}
