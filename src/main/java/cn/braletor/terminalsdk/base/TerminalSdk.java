/*
 * Brings up the SDK for the process. init resets font scaling, records the application context and
 * OS version, creates the persistent config and the download manager, initialises SystemConfig and
 * resolves the package name. It then decrypts the bundled config into SdkConfig, serialises a
 * JNIConfig2 and starts the native layer, keeping the returned handle in handleId. Device
 * registration, AMS auth, the dynamic loader and EPG callbacks start only after that native call.
 * The singleton also carries a bean and a message listener set by callers.
 */
package cn.braletor.terminalsdk.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import cn.braletor.terminalsdk.amsauth.AmsAuthManager;
import cn.braletor.terminalsdk.auth.DeviceAuthManager;
import cn.braletor.terminalsdk.base.dispatch.MessageListener;
import cn.evvidor.kaibo.jni.persistent.PersistentConfiguration;
import cn.evvidor.kaibo.jni.JNIConfig2;
import cn.braletor.terminalsdk.base.config.SdkConfig;
import cn.braletor.terminalsdk.base.config.SystemConfig;
import cn.braletor.terminalsdk.base.jni.JNIInterface;
import cn.braletor.terminalsdk.base.jni.JniManager;
import cn.braletor.terminalsdk.base.utils.DeviceInfo;
import cn.braletor.terminalsdk.base.utils.DesCipher;
import cn.braletor.terminalsdk.base.utils.LogUtil;
import cn.braletor.terminalsdk.base.utils.SharedPrefsUtil;
import cn.braletor.terminalsdk.base.utils.SystemUtils;
import cn.braletor.terminalsdk.bean.SdkBean;
import cn.braletor.terminalsdk.dl.DownloadManager;

import com.alibaba.fastjson.JSON;

import java.io.File;

public class TerminalSdk {


	/**
	 * Lazily creates the single instance on the first call; every later call returns the same
	 * object.
	 */
	public static TerminalSdk getInstance() {
		if (instance == null) {
			instance = new TerminalSdk( );
		}
		return instance;
	}
	private static final String logTag = TerminalSdk.class.getSimpleName();
	/**
	 * 取目前的SDK版本
	 */
	public static final String sdkVersion = "1.0.3.5";
	public static String sdkRegion;
	public static String sdkProfile;
	public static String packageName;
	public static final String osName = "android";
	public static  String osVersion = "";
	public static  Context appContext;
	private static TerminalSdk instance;


	/**
	 * Native handle returned by JNIInterface.InitJNI during init; it stays 0 until init runs.
	 */
	public static long handleId;


	/**
	 * 初始化SDK
	 */

	public static PersistentConfiguration globalConfig;

	public void init(Context context, String localCqCmConfig,String cibnKey, int appChannelId) {

		Log.i(logTag, "Terminalsdk Version:" + TerminalSdk.sdkVersion);
		JniManager.getInstance().setup( );
		Resources resources = context.getResources();
		Configuration configuration = resources.getConfiguration();
		// When the system font scale is not 1, the resources are switched to a default
		// configuration with scale 1, so SDK text is neither enlarged nor shrunk.
		if (configuration.fontScale != 1f) {//非默认值
			Configuration newConfig=new Configuration();
			newConfig.setToDefaults();//设置默认
			newConfig.fontScale=1;//新页面字体大小相对标准字体比例
			resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
			if(Build.VERSION.SDK_INT>=17){
				context.createConfigurationContext(newConfig);
			}else{
				resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
			}
		}
		TerminalSdk.appContext = context.getApplicationContext( );
		TerminalSdk.osVersion = getOsVersion( );
		// 获取系统上下文数据
		Context ctx = context;
		LogUtil.info(logTag, "------context.getName--->>" + ctx.getClass( ).getName( ));

		globalConfig = new PersistentConfiguration(ctx, ".CIBNUTSystemConfig" + File.separator + "Global", "CIBNID",
				false, true);
		JniManager.getInstance();

		DownloadManager.getInstance( ).init(TerminalSdk.appContext);

		// Must run before ChannelHelper.getPackageName below, which falls back to
		// SystemConfig.getContext() when no package name is stored yet.
		SystemConfig.initialize(appContext);
		SharedPrefsUtil.putInt2("TERMTYPE",appChannelId);
		SharedPrefsUtil.putString2("cibnkey1024",cibnKey);
		packageName = ChannelHelper.getPackageName( );
		// 加载并判断版本通道数据
		try {
			// The decrypted text must split on '&' into exactly three parts. For example, "a&b&c"
			// sets sdkVersion to a, sdkChannel to b and serverUrl to c. Any other count, or a
			// decrypt failure, leaves SdkConfig's existing values in place, and init continues.
			String cfg = DesCipher.decrypt(localCqCmConfig, "cibnkey1024");
			String[] array = cfg.split("&");
			if(array.length==3){
				SdkConfig.sdkVersion =array[0];
				SdkConfig.sdkChannel=array[1];
				SdkConfig.serverUrl=array[2];
			}
		} catch (Exception e) {
			e.printStackTrace( );
		}
		Log.i(logTag,"Device start");
		DeviceInfo deviceInfo = new DeviceInfo();
		Log.i(logTag,"Device end :" +  deviceInfo);
		// deviceId is filled with the host app's version name, which is null if the package lookup
		// fails. It reaches the native config as vercode two lines below.
		SdkConfig.deviceId = getAppVersionName(appContext);
		// jni消息配置
		JNIConfig2 jniConfig = new JNIConfig2();
		jniConfig.setPromusChnid(ChannelHelper.getChannelId());
		jniConfig.setVercode(SdkConfig.getDeviceId());
		jniConfig.setCachepath(SdkConfig.hardwareId);
		jniConfig.setSldbpath(SdkConfig.sdkDatabasePath);
		LogUtil.debug(logTag,SdkConfig.sdkDatabasePath);
		jniConfig.setAvailsize(SystemUtils.getAvailableStorageMb());

		String deviceId = deviceInfo.getDeviceId(appContext);
        LogUtil.debug(logTag,"deviceId : " + deviceId);
		jniConfig.setDevId(deviceId);
		// String.valueOf turns a missing serverUrl or sdkChannel into the text "null" rather than
		// passing null.
		jniConfig.setChnId(String.valueOf(SdkConfig.serverUrl));
		jniConfig.setMac(deviceInfo.getLanMac());
		jniConfig.setMac2(deviceInfo.getWifiMacForLog(appContext));
		jniConfig.setAppId(String.valueOf(SdkConfig.sdkChannel));
		jniConfig.setProjId(SdkConfig.sdkVersion);
		jniConfig.setCallback_class_path(SdkConfig. jniLibraryPath);
		LogUtil.debug("cibnBase", SdkConfig. jniLibraryPath);
		jniConfig.setChatmsg_method_name("messageCallback");
		String jnistr = JSON.toJSONString(jniConfig);
		LogUtil.debug(logTag,"JNIConfig = " +jnistr);
		// Passes the JSON text and its byte length, taken with the platform default charset, to
		// the native init; the result is stored in handleId.
		handleId = JNIInterface.getInstance().InitJNI(0, jnistr, jnistr.getBytes().length);
		LogUtil.debug(logTag,"jni handleId = " +handleId);
		// 设备注册状态
		DeviceAuthManager.getInstance().register();
		//ams
		AmsAuthManager.getInstance().init(appContext,null);
		//启动动态登陆器
		SystemConfig.initDynamicLoader();
		// comca添加消息回调
		SystemConfig.registerEpgCallbacks();
		LogUtil.debug(logTag, "---SOS--comcaMgmtGetSover--->>" + JniManager.getInstance().getSover());
	}

	/**
	 * Starts from the SDK_INT number as text, such as "29", and replaces it with RELEASE when
	 * RELEASE is non-empty. Any Throwable while reading RELEASE keeps the number.
	 */
	private static String getOsVersion() {
		String version = String.valueOf(android.os.Build.VERSION.SDK_INT);
		try {
			String tmpVersion = android.os.Build.VERSION.RELEASE;
			if (tmpVersion != null && !tmpVersion.equals("")) {
				version = tmpVersion;
			}
		} catch (Throwable t) {
		}
		return version;
	}

	private static String getAppVersionName(Context context) {
		String versionName;
		try {
			String pkName = context.getPackageName();
			versionName = context.getPackageManager().getPackageInfo(
					pkName, 0).versionName;
			return versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private SdkBean bean = null;
	private MessageListener callback =null;

	/**
	 * Stores the bean and the listener on this instance so that code holding getInstance() can
	 * fetch them through the getters. Both stay null until this method is called.
	 */
	public void setBeanCallback(SdkBean bean, MessageListener callback){
		this.bean= bean;
		this.callback = callback;
	}

	public SdkBean getBean(){
		return this.bean;
	}

	public MessageListener getCallback(){
		return this.callback;
	}

	private static DeviceInfo deviceInfo;

	/**
	 * Lazily builds a DeviceInfo that is shared through this getter. It is separate from the local
	 * DeviceInfo that init creates.
	 */
	public static DeviceInfo getDeviceInfo() {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo();
		}
		return deviceInfo;
	}
}
