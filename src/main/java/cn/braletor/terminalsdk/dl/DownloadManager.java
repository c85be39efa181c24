/*
 * Runs file downloads on a pool of three threads and tracks them per URL string: one DownloadTask
 * in tasks and one list of DownloadListener in listeners, each map guarded by its own lock.
 * download() checks its arguments, then either attaches the listener to a download already running
 * for that URL or cancels any leftover task and starts a new one. The new task writes into a
 * private app directory. Tasks report back through notifySuccess or notifyFailure, which drop the
 * task entry and then call and clear its listeners. cancel() drops both without calling anyone. If
 * init() was never called, the directory lookup finds the Application by reflection.
 */
package cn.braletor.terminalsdk.dl;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {
	/** logger tag **/
	private static final String TAG = "DlManager";
	/** 单例实例 **/
	private static volatile DownloadManager instance;
	/** 并发线程池 **/
	private ExecutorService executor;
	/** 正在下载的任务列表 **/
	private Map tasks;
	/** 正在下载的任务所用到的监听器列表 **/
	private Map listeners;
	/** listeners 同步锁 **/
	private Object listenerLock;
	/** tasks 同步锁 **/
	private Object taskLock;
	/** Application Context 对象 **/
	private Context context;
	/** 文件保存路径目录名 **/
	private String directoryName = "terminal";
	/** 文件保存路径 **/
	private File directory = null;
	/** 当前下载任务 **/
	private DownloadTask currentTask;
	/** 回调列表 **/
	private List callbacks;
	
	/**
	 * 获取单例实例
	 */
	public static DownloadManager getInstance() {
		if (instance == null) {
			synchronized (DownloadManager.class) {
				if (instance == null) {
					instance = new DownloadManager();
				}
			}
		}
		return instance;
	}

	public DownloadManager() {
		tasks = new ConcurrentHashMap();
		listeners = new ConcurrentHashMap();
		listenerLock = new Object();
		taskLock = new Object();
		// At most three downloads run at once; further submitted tasks wait in the pool's queue.
		executor = Executors.newFixedThreadPool(3);
	}

	/**
	 * 初始化AppContext对象
	 */
	public void init(Context context) {
		// Set only once. An Application is kept as is, any other Context is replaced by its
		// application context, and a null argument leaves the field unset so a later call can
		// still set it.
		if (this.context == null) {
			if ((context == null) || (context instanceof Application)) {
				this.context = context;
				return;
			}
			this.context = context.getApplicationContext();
		}
	}

	/**
	 * 成功回调
	 */
	protected void notifySuccess(String url, File file) {
		// Dropping the finished task first lets a later download() for the same URL start a new
		// task instead of cancelling this one.
		synchronized (taskLock) {
			if (tasks.containsKey(url)) {
				tasks.remove(url);
			}
		}
		
		synchronized (listenerLock) {
			if (listeners.containsKey(url)) {
				callbacks = (List) listeners.get(url);
				if (callbacks != null) {
					// Walks from the end so each listener is removed right after it is called
					// without shifting unvisited indexes; the emptied list stays in the map, which
					// download() treats as no running download.
					for (int i = callbacks.size() - 1; i >= 0; i--) {
						((DownloadListener) callbacks.get(i)).onSuccess(url,
								file);
						callbacks.remove(i);
					}
				}
			}
		}
	}

	/**
	 * 失败回调
	 */
	protected void notifyFailure(String url, String reason, int error) {
		synchronized (taskLock) {
			if (tasks.containsKey(url)) {
				tasks.remove(url);
			}
		}

		synchronized (listenerLock) {
			if (listeners.containsKey(url)) {
				callbacks = (List) listeners.get(url);
				if (callbacks != null) {
					// Same walk as for success; failure listeners receive only the reason and the
					// code, not the URL.
					for (int i = callbacks.size() - 1; i >= 0; i--) {
						((DownloadListener) callbacks.get(i)).onFailure(reason,
								error);
						callbacks.remove(i);
					}
				}
			}
		}
	}

	/**
	 * 获取文件保存路径
	 */
	public File getDirectory() {
		// Recomputed when never set or when the directory no longer exists; it depends on
		// getAppContext(), which returns null when no Application can be found.
		if (directory == null || !directory.exists()) {
			Context context = getAppContext();
			File dir = new File(context.getDir(directoryName, Context.MODE_PRIVATE)
					.getAbsolutePath());
			if (!dir.exists())
				dir.mkdirs();
			directory = dir;
		}
		return directory;
	}
	
	/**
	 * 获取文件
	 */
	public File getFile(String fileName) {
		// Resolves a bare name inside the download directory; the file does not have to exist yet.
		return new File(getDirectory(), fileName);
	}

	/**
	 * 下载文件
	 */
	public void download(String urlString, String dst,DownloadListener downloadListener) {
		// Delegates with a null tag, which is only stored on the task.
		download(urlString, dst, null, downloadListener);
	}

	/**
	 * 下载文件
	 */
	public void download(String urlString, String dst,String pkn, DownloadListener downloadListener) {
		
		if(TextUtils.isEmpty(urlString)|| !(urlString.startsWith("http://") || urlString.startsWith("https://"))){
			downloadListener.onFailure(" url不合法!!! ", -1);
			return;
		}
		
		if (TextUtils.isEmpty(dst)) {
			downloadListener.onFailure(" 下载文件名称不能为空!!!  ", -1);
			return;
		}
		
		// A non-empty list means the URL is already downloading, so the new listener just joins it
		// and later gets the same result.
		synchronized (listenerLock) {
			if (listeners.containsKey(urlString)) {
				callbacks = (List) listeners.get(urlString);
				if (callbacks != null && !callbacks.isEmpty()) {
					callbacks.add(downloadListener);
					Log.d(TAG, " already exits download task ! ");
					return;
				}
			}
		}
		
		DownloadTask task;
		synchronized (taskLock) {
			// A leftover task for this URL is only flagged; its thread stops at its next check of
			// the flag.
			if (tasks.containsKey(urlString)) {
				((DownloadTask) tasks.get(urlString)).cancel();
				tasks.remove(urlString);
			}
			
			// dst is a name relative to the download directory, e.g. "a.apk" becomes
			// <directory>/a.apk.
			File targetFile = new File(getDirectory(), dst);
            
			chmodFile(targetFile);
			
			currentTask = new DownloadTask(urlString, pkn,targetFile);
			task = currentTask;
			tasks.put(urlString, currentTask);

			// Lock order here is taskLock outside listenerLock; the notify methods and cancel()
			// take the locks one at a time, and any new nesting must keep this order.
			synchronized (listenerLock) {
				listeners.remove(urlString);
				callbacks = new ArrayList();
				callbacks.add(downloadListener);
				listeners.put(urlString, callbacks);
			}
		}
		
		// Submitted outside both locks. The task reports to DownloadManager.getInstance(), so only
		// listeners registered on the singleton are called.
		executor.submit(task);
	}
	
	/**
	 * 取消当前正在进行中的下载任务
	 */
	public void cancel(String url) {
		// Flags the task and forgets its listeners without calling them; the task itself skips
		// notifying once it sees the flag.
		synchronized (taskLock) {
			if (tasks.containsKey(url)) {
				((DownloadTask) tasks.get(url)).cancel();
				tasks.remove(url);
			}
		}
		synchronized (listenerLock) {
			if (listeners.containsKey(url)) {
				callbacks = (List) listeners.remove(url);
			}
		}
	}
	
	/**
	 * 获取AppContext对象
	 */
	private Context getAppContext() {
		// Falls back to android.app.ActivityThread via reflection to fetch the current
		// Application; any error is printed and null is returned.
		if (context != null) {
			return context;
		}

		try {
			final Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
			final Method method1 = activityThreadClass.getMethod("currentActivityThread", new Class[0]);
			final Object activityThread = method1.invoke(null, new Object[0]);
			final Method method2 = activityThreadClass.getMethod("getApplication", new Class[0]);
			final Context app = (Context) method2.invoke(activityThread,
					new Object[0]);

			// This exception is caught below, so a missing application also ends in null.
			if (app == null) {
				throw new NullPointerException("App should init first!");
			}
			// Caches the application through init(), so the reflection runs only once.
			init((Application) app);
			return app;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Runs chmod 755 on the path in a child process and waits for it to exit; any failure,
	 * including a missing file, is only printed.
	 */
	private void chmodFile(File f){
		try {
			if(f!=null){
			Process p = Runtime.getRuntime().exec(new String[] { "chmod", "755", f.getAbsolutePath() });
			p.waitFor();
			p.destroy();
			}
		} catch (Throwable e1) {
			e1.printStackTrace();
		}
	}
}
