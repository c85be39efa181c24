/*
 * Declares the native entry points of the "sdk" library, which is loaded once when this class is
 * first initialized, and hands out one shared instance. Every native method takes a long as its
 * first argument. InitJNI, comcaMgmtGetSover, getServeTime and close return long; all the others
 * return int. Two private helpers pass a status, a data string and an app id to JniManager, one
 * synchronously and one asynchronously.
 */
package cn.braletor.terminalsdk.base.jni;

public class JNIInterface {

	static {
			// If the library cannot be found, loadLibrary throws UnsatisfiedLinkError and class
			// initialization fails, so every later use of this class also fails.
			System.loadLibrary("sdk");
	}
	
	private static JNIInterface instance;

	private JNIInterface() {
	}
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static JNIInterface getInstance() {
		if (instance == null) {
			instance = new JNIInterface();
		}
		return instance;
	}

	/**
	 * Renaming a native method or changing its parameters must be matched in the native library;
	 * otherwise the call throws UnsatisfiedLinkError.
	 */
	public native long InitJNI(long arg, String arg1, int arg2);

	public native int RequestLocalDataList(long arg,int arg1,String arg2,String arg3,int arg4,int arg5,String arg6,int arg7);

	public native int RequestLocalDataById(long arg,int arg1,String arg2,String arg3,String arg4,String arg5,int arg6);

	public native int AddLocalData(long arg,int arg1,String arg2,String arg3,String arg4,int arg5,String arg6,int arg7);

	public native int DeleteLocalData(long arg,int arg1,int arg2,String arg3,String arg4,String arg5,String arg6,int arg7);

	public native int RequestEpgByGetWithCache(long arg,int arg1,int arg2,String arg3,int arg4,String arg5,int arg6);

	public native int RequestEpgByGet(long arg,int arg1,int arg2,String arg3,int arg4,String arg5,int arg6);

	public native int RequestEpgByPost(long arg,int arg1,int arg2,String arg3,int arg4,String arg5,int arg6,String arg7,int arg8,	String arg9, int arg10);

	public native int ReportErrorLog(long arg,int arg1,String arg2,int arg3,String arg4,int arg5);

	public native int ReportPlayLog(long arg,int arg1,String arg2,int arg3);


	public native int ReportHardwareInfo(long arg,int arg1,String arg2,int arg3,String arg4,int arg5);

	public native int ReportHardwarInfo(long arg,int arg1,String arg2,int arg3,String arg4,int arg5,String arg6,int arg7);

	public native int ReportInstalledAppInfo(long arg,int arg1,String arg2,int arg3,String arg4,int arg5);

	public native int ReportNetInfo(long arg,int arg1,String arg2,int arg3);

	public native int comcaAmsAuth(long arg,int arg1,String arg2,int arg3,String arg4,int arg5);

	public native int comcaUserAmsRegister(long arg,int arg1,String arg2,int arg3,String arg4,int arg5,String arg6,int arg7);

	public native int comcaUtaskTypeList (long arg,int arg1,int arg2,int arg3,int arg4,String arg5,int arg6);

	public native int comcaUtaskGet(long arg,int arg1,long arg2,String arg3,int arg4);

	public native int comcaUtaskDel(long arg,int arg1,long arg2,String arg3,int arg4);

	public native int comcaPermissionSdkLog(long arg,int arg1,String arg2,int arg3);

	public native int comcaAppinstallSdkLog(long arg,int arg1,String arg2,int arg3);

	public native int logUtaskStatPut(long arg,int arg1,String arg2,int arg3);

	public native int promusUtaskPost(long arg,int arg1,int arg2,int arg3,String arg4,int arg5,String arg6,int arg7);

	public native int promusUtaskPushSpeed(long arg,int arg1,String arg2,int arg3,String arg4,int arg5);

	public native long comcaMgmtGetSover (long arg);
	
	public native long getServeTime (long arg);
	
	public native long close(long arg);

	public native int notifyUtermMsgResult(long arg,int arg1,String arg2,int arg3,String arg4,int arg5);

	public native int delCacheByUrl(long arg,int arg1,String arg2,int arg3,String arg4,int arg5);

	public native int getUserCheckTime(long arg);

	public native int reportRequestDataError(long arg,String arg1,int arg2);


	/**
	 * Passes appId before data, which follows JniManager.invoke's parameter order rather than this
	 * method's.
	 */
	private int callSync(int stat, String data, int appId) {
		return JniManager.getInstance().invoke(stat, appId, data);
	}

	/**
	 * Reorders the arguments in the same way, but calls invokeAsync.
	 */
	private int callAsync(int stat, String data, int appId) {
		return JniManager.getInstance().invokeAsync(stat, appId, data);
	}
}
