/*
 * Finds the foreground Activity of this process. getActivities reads ActivityThread's mActivities
 * map through reflection. getTopActivity then tries three tests in turn: the hidden
 * Activity.isTopOfTask method, the mResumed field, and the top activity of this package's tasks
 * from ActivityManager. It returns the first non-null answer and treats an exception from any test
 * as a miss. Two static caches are shared: the isTopOfTask Method, looked up once at class load,
 * and the record class taken from the first map entry.
 */
package cn.braletor.terminalsdk.base.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class TopActivityFinder {

    private static final String TAG = "ApplicationUtils";
    /**
     * Class declaring mResumed; it is passed to getFieldValue explicitly because each entry's
     * runtime class is a subclass.
     */
    private static final Class activityClass = Activity.class;
    /**
     * Stays null if the lookup in the static block fails. Anything findTopActivityByIsTopOfTask
     * then throws is caught by getTopActivity, which moves on to the next test.
     */
    private static Method isTopOfTaskMethod;
    /**
     * Taken from the first record seen and reused to read the activity field of every later
     * record.
     */
    private static java.lang.Class cachedActivityClass;

    static {
        try {
            isTopOfTaskMethod = ReflectUtil.getMethod(Activity.class, "isTopOfTask", new java.lang.Class[0]);
        } catch (Throwable th) {
        }
    }

    /**
     * On any failure this prints the stack trace and returns null rather than an empty list.
     */
    public static List getActivities() {
        try {
            Class activityThreadClass = ReflectUtil.loadClass("android.app.ActivityThread");
            Method currentActivityThread = ReflectUtil.getMethod(activityThreadClass, "currentActivityThread", new java.lang.Class[0]);
            Object activityThread = ReflectUtil.invoke(currentActivityThread, (Object) null);
            Object activities = ReflectUtil.getFieldValue(activityThread, activityThreadClass, "mActivities");
            Map activityrecord = (Map) activities;
            Set entrySet = activityrecord.entrySet();
            Iterator iterator = entrySet.iterator();
            List<Activity> list = new ArrayList<Activity>();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                Object record = entry.getValue();
                if(cachedActivityClass == null){
                    cachedActivityClass = record.getClass();
                }
                Object activity = ReflectUtil.getFieldValue(record, cachedActivityClass, "activity");
                list.add((Activity) activity);
            }
            return list;
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return null;
    }

    /**
     * A null activity list makes the first two tests throw and the third return null, so the
     * overall result is null.
     */
    public static Activity getTopActivity() {
        Activity activity = null;
        List activities = getActivities();
        try {
            activity = findTopActivityByIsTopOfTask(activities);
            if (activity != null) {
                return activity;
            }
        } catch (Throwable th) {

        }
        try {
            activity = findTopActivityByResumed(activities);
            if (activity != null) {
                return activity;
            }
        } catch (Throwable th) {

        }
        try {
            activity = findTopActivityByTask(activities);
        } catch (Throwable th) {

        }
        if (activity != null) {
            return activity;
        }
        return null;
    }

    /**
     * Asks ActivityManager for this app's tasks, on API 23 and up only, and takes the top activity
     * class name of a task whose base activity belongs to this package. It then returns the single
     * live Activity of that class. It returns null when there is no name or when two live
     * instances share the class.
     */
    public static Activity findTopActivityByTask(List list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        int matchCount = 0;
        Activity activity = null;
        // The Application of the first live Activity supplies both the package name and the
        // ActivityManager.
        Context context = list == null ? null : ((Activity)list.get(0)).getApplication();
        ActivityManager activityManager = null;
        if (context != null)
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = null;
        if (context != null)
            packageName = context.getPackageName();
        String tname = null;
        if (Build.VERSION.SDK_INT >= 23) {
            List appTasks = activityManager == null ? null : activityManager.getAppTasks();
            if (appTasks != null) {
                int size = appTasks.size();
                // Tasks are walked from last to first, and tname is overwritten on each match, so
                // the matching task nearest index 0 wins. For example, with three matching tasks,
                // index 0 is read last.
                for (int i = 0; i < size; i++) {
                    ActivityManager.AppTask appTask = (ActivityManager.AppTask) appTasks.get(size - 1 - i);
                    ActivityManager.RecentTaskInfo taskInfo = appTask.getTaskInfo();
                    String pkg = taskInfo.baseActivity.getPackageName();
                    if (packageName != null && packageName.equals(pkg)) {
                        tname = taskInfo.topActivity.getClassName();
                    }
                }
            }
        }
        Activity activity2 = null;
        if (!TextUtils.isEmpty(tname)) {
            if (list != null) {
                for (Iterator it = list.iterator(); it.hasNext(); ) {
                    Object arg0 = it.next();
                    Activity activity3 = (Activity) arg0;
                    if (tname.equals(activity3.getClass().getName())) {
                        // more than one instance of the top class: ambiguous
                        if (matchCount != 0) {
                            return null;
                        }
                        // The loop keeps going after a match, so a second instance of the same
                        // class can still be detected and turn the result into null.
                        activity2 = activity3;
                        matchCount = 1;
                        continue;
                    }
                }
            }
        }
        activity = activity2;
        return activity;
    }

    /**
     * Returns the first Activity, in map iteration order, whose isTopOfTask call yields true. A
     * null list throws.
     */
    public static Activity findTopActivityByIsTopOfTask(List list)
            throws IllegalAccessException, InvocationTargetException {
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            Object arg0 = it.next();
            Activity activity = (Activity) arg0;
            Object result = ReflectUtil.invoke(isTopOfTaskMethod, activity);
            if (((Boolean) result).booleanValue()) {
                Log.d(TAG, "Use isTopOfTask method get TopActivity successfully");
                return activity;
            }
        }
        return null;
    }

    /**
     * Reads the mResumed field declared on Activity for each entry and returns the first one that
     * is true, in map iteration order.
     */
    public static Activity findTopActivityByResumed(List list)
            throws IllegalAccessException, NoSuchFieldException {
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            Object arg0 = it.next();
            Activity activity = (Activity) arg0;
            Object result = ReflectUtil.getFieldValue(activity, activityClass, "mResumed");
            if (((Boolean) result).booleanValue()) {
                Log.i(TAG, "Use mResumed field get TopActivity successfully");
                return activity;
            }
        }
        return null;
    }
}
