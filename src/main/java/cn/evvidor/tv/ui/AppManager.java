/*
 * Keeps one process-wide list of live activities, oldest first, which callers add to with push and
 * trim with the finish, pop and remove methods, and shuts the app down through exitApp or
 * exitAndKillProcess. The list and the singleton are static, so every call works on the same list,
 * and the top of the stack is its last index. Several lookups identify an activity by the simple
 * class name cut from its toString text, between the last '.' and the '@'. removeActivity only
 * drops the reference, while the finish methods also call Activity.finish.
 */
package cn.evvidor.tv.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.evvidor.core.common.AsyncHandler;
import cn.evvidor.kaibo.jni.JNIInterface;
import cn.evvidor.tv.AppInitializer;
import cn.evvidor.tv.db.BraleTorDatabases;
import cn.braletor.downloadsdk.download.DownloadService;
import cn.evvidor.core.common.focus.Logger;
import cn.braletor.terminalsdk.base.jni.JniThreadPool;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 */ 
public class AppManager 
{
	/**
	 * Index 0 is the first activity pushed and the last index is the top. The for-each loops in
	 * finishActivitiesOf and finishActivitiesExcept remove entries while iterating; this works
	 * because a CopyOnWriteArrayList iterator walks a snapshot taken when the loop starts.
	 */
	private static CopyOnWriteArrayList<Activity> activityStack;
	private static AppManager instance;
	public static Class<?> activityClass;
	private static final String TAG = "AppManager";
	private AppManager() {}

	/*** 单一实例*/
	public static AppManager getInstance() {
		// Created lazily on the first call, with no locking, so it is meant to be reached from one
		// thread.
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/*** 入栈 */
	public void push(Activity activity) {
		// The list only exists after the first push; finishAllActivities and popActivities check
		// it for null, while the other methods expect push to have run first.
		if(activityStack == null) {
			activityStack = new CopyOnWriteArrayList<Activity>();
		}
		activityStack.add(activity);
		printStack();
	}

	/*** 获取当前Activity（堆栈中最后一个压入的） */
	public Activity getTopActivity() {
		// A size of 0 gives -1 here, so an empty stack returns null rather than reading an index.
		if (activityStack.size() - 1 < 0) {
			return null;
		}
		return activityStack.get(activityStack.size() - 1);
	}
	
	/**
	 * Example: with three activities this returns index 1, the one just under the top; with fewer
	 * than two it returns null.
	 */
	public Activity getSecondActivity() {
		if (activityStack.size() - 2 < 0) {
			return null;
		}
		return activityStack.get(activityStack.size() - 2);
	}
	
	public boolean isTopActivity(Activity activity) {
		// The toString texts match when both refer to the same instance, because the text carries
		// the class name and the hash code.
		Activity topActivity = activityStack.get(activityStack.size() - 1);
		String topActivityStr = topActivity.toString();
		String currentActivityStr = activity.toString();
		return currentActivityStr.equals(topActivityStr);
	}	
	
	public boolean isSingleTopActivity(Activity currentActivity) {
		// An empty stack counts as true, a HomeActivity argument as false, and any failure while
		// cutting the names falls through to false.
		if (activityStack.isEmpty()) {
			return true;
		}
		try {
			String activityStr = currentActivity.toString();
			// Example: "cn.evvidor.tv.ui.detail.DetailActivity@1a2b" gives "DetailActivity". The text
			// needs both '.' and '@'.
			activityStr = activityStr.substring(activityStr.lastIndexOf(".") + 1, activityStr.indexOf("@"));
			if (activityStr.equals("HomeActivity")) {
				return false;
			}

			// Index 0 is the oldest entry, so the name is compared with the first activity pushed,
			// not the last.
			Activity topActivity = activityStack.get(0);
			String topStr = topActivity.toString();
			topStr = topStr.substring(topStr.lastIndexOf(".") + 1, topStr.indexOf("@"));

			Logger.logInfo(TAG, "------isSingleTopActivity -- currentActivity : " + activityStr
					+ " , topActivity : " + topStr);

			return topStr.equals(activityStr);
		} catch (Exception e) {
		}
		
		return false;
	}
	
	public int size() {
		return activityStack.size();
	}

	/*** 出栈 */
	public void popTopActivity() {
		// The top is taken by index and then removed by value; finishActivity then finishes it.
		Activity activity = activityStack.get(activityStack.size() - 1);
		activityStack.remove(activity);
		finishActivity(activity);
	}
	
	/*** 结束指定activity */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			activity.finish();
		}
	}

	/*** 移除指定的Activity,并不执行finish操作 */
	public void removeActivity(Activity activity) {
		// The stack is printed before the removal, so the log still shows the activity being
		// removed.
		printStack();
		if (activity != null){            
			activityStack.remove(activity);
		}
	}

	/*** 结束指定activity以上的所有Activity  */
	public void finishActivitiesAbove(Activity activity) {
		if(activity != null) {
			// Example: with [A, B, C, D] and activity B, beginIndex is 1 and endIndex 3, so D and
			// then C are removed and finished, leaving [A, B]. An activity that is not in the
			// stack gives beginIndex -1, so every entry is removed and finished.
			int beginIndex = activityStack.indexOf(activity);
			int endIndex = activityStack.size() - 1;
			while(endIndex > beginIndex){
				Activity a = activityStack.remove(endIndex);
				if(a != null) {
					a.finish();
				}
				endIndex--;
			}
		}
		
		printStack();
	}

	/*** 打印出堆栈的所有Activity */
	public void printStack() {
		// Only builds the text when debug logging is on; the result starts with " , " and lists
		// the simple class names from oldest to top.
		if(Logger.debugEnabled) {
			String allActivityStr = "";
			for (Activity activity : activityStack) {
				String str = activity.toString();
				str = str.substring(str.lastIndexOf(".")+1,str.indexOf("@"));
				allActivityStr += " , "+str;
			}
			System.out.println("--------------当前activity堆栈 : "+allActivityStr);
		}
	}

	/*** 结束指定类名的所有Activity */
	public void finishActivitiesOf(Class<?> cls) {
		for (Activity activity : activityStack) {
			// Matches the exact class only, so a subclass of cls stays in the stack.
			if (activity.getClass().equals(cls) ) {
				activityStack.remove(activity);
				activity.finish();
			}
		}
	}

	/** 结束所有Activity */
	public void finishAllActivities() {
		try{
			if(activityStack != null){
				// Every activity is finished first and the list is cleared afterwards; any
				// Throwable is caught so that the exit methods carry on with their later steps.
				for ( int i = 0; i < activityStack.size(); i++) {
					if (activityStack.get(i) != null){
						activityStack.get(i).finish();
					}
				}
				activityStack.clear();
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
	}
	
	public void popActivities(int count){
		if(activityStack != null){
			// Pops count activities from the top, one popTopActivity call each, so each popped
			// activity is finished.
			for(int i = 0;i < count;i ++){
				popTopActivity();
			}
		}
	}

	/*** 结束非指定类的所有Activity */
	public void finishActivitiesExcept(Class<?> cls) {
		for (Activity activity : activityStack) {
			// Every instance of cls stays, whatever its position; all other activities are removed
			// and finished.
			if (!activity.getClass().equals(cls)) {
				activityStack.remove(activity);
				activity.finish();
			}
		}
	}

	/*** 退出应用程序 */
	public void exitApp(Context context) {
		// Order of shutdown: close the database, stop the download service, finish all activities,
		// shut down the JNI thread pool, post the JNI close and AsyncHandler release to its worker
		// thread, then call System.exit(0).
		try {
			Log.e("zgzbj", "AppExit");
			BraleTorDatabases.getInstance(context).close();
			stopDownloadService(context);
			finishAllActivities();
			JniThreadPool.getInstance().shutdown();
			AsyncHandler.getInstance().runOnWorkerThread(new Runnable() {
				public void run() {
					JNIInterface.getInstance().close(AppInitializer.jniHandle);
					AsyncHandler.getInstance().release();
				}
			});
			System.exit(0);
		}catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same steps as exitApp, except that activities are finished before the download service is
	 * stopped, and the process is killed by pid before System.exit is reached.
	 */
	public void exitAndKillProcess(Context context) {
		try {
			BraleTorDatabases.getInstance(context).close();
			finishAllActivities();
			stopDownloadService(context);
			JniThreadPool.getInstance().shutdown();
			AsyncHandler.getInstance().runOnWorkerThread(new Runnable() {
				public void run() {
					JNIInterface.getInstance().close(AppInitializer.jniHandle);
					AsyncHandler.getInstance().release();
				}
			});
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	private void restartApp() {
		// Schedules the package's launcher activity through AlarmManager 200 ms after now (RTC
		// wall-clock time), with request code 0 and FLAG_CANCEL_CURRENT replacing any earlier
		// pending restart. It then finishes all activities but does not end the process itself.
		Intent mStartActivity = new Intent(Intent.ACTION_MAIN);
		mStartActivity.addCategory(Intent.CATEGORY_LAUNCHER);
		mStartActivity.setPackage(AppInitializer.getInstance().requireContext().getPackageName());
		int mPendingIntentId = 0;
		PendingIntent mPendingIntent = PendingIntent.getActivity(AppInitializer.getInstance().requireContext(), mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager mgr = (AlarmManager)AppInitializer.getInstance().requireContext().getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 200, mPendingIntent);
		finishAllActivities();
	}
	
	private void stopDownloadService(Context context){
		try{
			// Errors are caught so that both exit paths still run their later steps.
			context.stopService(new Intent(context,DownloadService.class));
		}catch(Throwable e){
			e.printStackTrace();
		}
	}

	public void finishExtraActivitiesOf(Class<?> cls) {

		// Walks from the top down to index 1 and keeps the topmost instance of cls, finishing
		// every lower one. Example: [A, X, B, X, X] becomes [A, B, X]. Removing at i while moving
		// downward leaves the lower indices unchanged, and index 0 is never visited.
		int startIndex = activityStack.size() - 1;
		boolean leaveOne = true;
		Activity activity;
		for(int i = startIndex; i > 0; i--) {
			activity = activityStack.get(i);
			if(activity.getClass().equals(cls)) {
				if(leaveOne) {
					leaveOne = false;
				} else {
					activityStack.remove(i);
					activity.finish();
				}
			}
		}
	}

	public Activity getHomeActivity() {
		if (activityStack.isEmpty()) {
			return null;
		}

        // Returns the oldest activity whose simple class name is HomeActivity, or null if none.
        for (Activity activity : activityStack) {
            String str = activity.toString();
            if (str.substring(str.lastIndexOf(".") + 1, str.indexOf("@")).equals("HomeActivity")) {
                return activity;
            }
        }

		return null;
	}

	public boolean isEmpty() {
	    return activityStack.isEmpty();
    }
	
}
