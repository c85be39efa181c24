/*
 * Finds the process's activities and picks the one on top. The activities come from reflecting
 * into ActivityThread's mActivities map and reading each record's activity field. The strategies
 * run in order: the hidden Activity.isTopOfTask method, then the private mResumed field, then
 * ActivityManager's app tasks matched by class name. Exceptions from each strategy are swallowed
 * so the next one is tried, and null comes back when none finds an activity. The isTopOfTask
 * Method is looked up once in the static initializer, and the record class is cached on first use.
 */
package cn.evvidor.tv.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import cn.braletor.terminalsdk.base.utils.ReflectUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TopActivityUtils {

    private static final String APPLICATION_UTILS_TAG = "ApplicationUtils";

    /**
     * Set from the first record that getActivities sees, then used to read the activity field of
     * every record.
     */
    private static Class activityRecordClass;

    private static final Class ACTIVITY_CLASS = Activity.class;

    private static Method isTopOfTaskMethod;

    static {
        try {
            // If the lookup fails, isTopOfTaskMethod stays null.
            isTopOfTaskMethod = ReflectUtil.getMethod(ACTIVITY_CLASS, "isTopOfTask", new Class[0]);
        } catch (Throwable ignore) {
            // ignored
        }
    }

    /**
     * Returns null if any reflective step fails. Otherwise it returns one entry per record in
     * mActivities, in the map's iteration order.
     */
    public static List<Activity> getActivities() {
        try {
            final Class<?> activityThreadClass = ReflectUtil.loadClass("android.app.ActivityThread");
            final Method currentActivityThreadMethod =
                    ReflectUtil.getMethod(activityThreadClass, "currentActivityThread", new Class[0]);
            Object activityThread = ReflectUtil.invokeMethod(currentActivityThreadMethod, null);
            final Map<Object, Object> activities =
                    (Map<Object, Object>) ReflectUtil.getFieldValue(activityThread, activityThreadClass, "mActivities");
            final Iterator<Map.Entry<Object, Object>> iterator = activities.entrySet().iterator();
            final List<Activity> activityList = new ArrayList<Activity>();
            Map.Entry<Object, Object> entry;
            while (iterator.hasNext()) {
                entry = iterator.next();
                if (activityRecordClass == null) {
                    // Assumes every record in the map has the same class as the first.
                    activityRecordClass = entry.getValue().getClass();
                }
                final Activity activity =
                        (Activity) ReflectUtil.getFieldValue(entry.getValue(), activityRecordClass, "activity");
                activityList.add(activity);
            }
            return activityList;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Activity getTopActivity() {
        // The list is fetched once and shared by all three strategies. A null list makes the first
        // two throw when iterating, which is caught, and the third returns null.
        final List<Activity> activities = getActivities();
        try {
            final Activity activity = findTopActivityByIsTopOfTask(activities);
            if (activity != null) {
                return activity;
            }
        } catch (Throwable ignore) {
            // ignored
        }
        try {
            final Activity activity = findResumedActivity(activities);
            if (activity != null) {
                return activity;
            }
        } catch (Throwable ignore) {
            // ignored
        }

        Activity activity = null;
        try {
            activity = findTopActivityByTasks(activities);
        } catch (Throwable ignore) {
            // ignored
        }
        if (activity != null) {
            return activity;
        }
        return null;
    }

    public static Activity findTopActivityByTasks(List<Activity> activities) {
        if (activities == null || activities.isEmpty()) {
            return null;
        }
        Activity foundActivity = null;
        boolean isFounded = false;
        // 如果没有获取 ActivityManager 和 packageName，则不再进行操作
        final Context context = activities.get(0).getApplication();
        ActivityManager am = null;
        if (context != null) {
            am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }
        String packageName = null;
        if (context != null) {
            packageName = context.getPackageName();
        }

        String topClassName = null;
        // Below M no task is read, so topClassName stays null and the method returns null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final List<ActivityManager.AppTask> tasks = am != null ? am.getAppTasks() : null;
            if (tasks != null) {
                final int size = tasks.size();
                for (int i = 0; i < size; i++) {
                    // Tasks are visited from last to first and each match overwrites topClassName,
                    // so the lowest-index matching task wins. With three matching tasks, index 0
                    // is visited last and supplies the class name.
                    final ActivityManager.RecentTaskInfo taskInfo = tasks.get(size - 1 - i).getTaskInfo();
                    if (packageName != null && packageName.equals(taskInfo.baseActivity.getPackageName())) {
                        topClassName = taskInfo.topActivity.getClassName();
                    }
                }
            }
        }

        if (TextUtils.isEmpty(topClassName)) {
            return null;
        }

        if (activities != null) {
            for (Activity activity : activities) {
                if (topClassName.equals(activity.getClass().getName())) {
                    // Two live instances of the same class make the match ambiguous.
                    if (isFounded) {
                        // 在集合中找到了不止一个 Activity 满足要求，返回 null
                        return null;
                    }
                    isFounded = true;
                    foundActivity = activity;
                }
            }
        }

        return foundActivity;
    }

    /**
     * Returns the first activity in list order for which isTopOfTask returns true. Reflection
     * errors propagate to getTopActivity.
     */
    public static Activity findTopActivityByIsTopOfTask(List<Activity> activities)
            throws Exception {
        for (final Activity activity : activities) {
            if ((Boolean) ReflectUtil.invokeMethod(isTopOfTaskMethod, activity)) {
                Log.d(APPLICATION_UTILS_TAG, "Use isTopOfTask method get TopActivity successfully");
                return activity;
            }
        }
        return null;
    }

    /**
     * Reads the mResumed field declared on Activity for each activity in turn, and the first one
     * that is true wins.
     */
    public static Activity findResumedActivity(List<Activity> activities)
            throws Exception {
        for (final Activity activity : activities) {
            if ((Boolean) ReflectUtil.getFieldValue(activity, ACTIVITY_CLASS, "mResumed")) {
                Log.i(APPLICATION_UTILS_TAG, "Use mResumed field get TopActivity successfully");
                return activity;
            }
        }
        return null;
    }
}
