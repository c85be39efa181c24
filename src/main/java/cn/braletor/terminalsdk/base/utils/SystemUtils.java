/*
 * Process-wide helpers. The first finishes every live Activity by reading the ActivityThread's
 * activity map through ReflectUtil. getActivities resolves that map, and toActivityList unwraps
 * each record's activity field. finishAllActivities swallows every failure, so it never throws.
 * The second reports free storage in megabytes.
 */
package cn.braletor.terminalsdk.base.utils;

import android.app.Activity;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SystemUtils {

	@SuppressWarnings("unchecked")
	public static void finishAllActivities() {
		try {
			// If reflection yields null, the loop throws NullPointerException and the catch below
			// swallows it, so nothing is finished.
			List<Activity> activities = getActivities();
			for (Activity activity : activities) {
				activity.finish();
			}
		} catch (Throwable th) {
		}
	}
	
	@SuppressWarnings("rawtypes")
	public static List getActivities() throws ReflectUtil.ReflectException {
		return toActivityList(ReflectUtil.resolvePath(null, "android.app.ActivityThread#currentActivityThread().mActivities"));
	}
	
	@SuppressWarnings("rawtypes")
	public static List toActivityList(Object activities)
            throws ReflectUtil.ReflectException {
        // Null input gives null rather than an empty list, and input that is not a Map gives an
        // empty list.
        if (activities == null) {
            return null;
        }
        List<Activity> activityList = new ArrayList<Activity>();
        if (activities instanceof Map) {
            Map activityrecord = (Map) activities;
            Set entrySet = activityrecord.entrySet();
            Iterator iterator = entrySet.iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                Object typeactivity = entry.getValue();
                // Each map value is a record object whose activity field holds the Activity
                // itself.
                Object ca = ReflectUtil.resolvePath(typeactivity, "activity");
                activityList.add((Activity) ca);
            }
        }
        return activityList;
    }
	
	
    /**
     * 获取SD卡剩余存储空间
     */
    @SuppressWarnings("deprecation")
    public static long getAvailableStorageMb() {
        // Result is free blocks times block size in MB, e.g. 51200 blocks of 4096 bytes give 200.
        // Mounted external storage is measured; otherwise the system root directory is measured,
        // and any exception yields -1.
        long result = 0;
        try {
            File path;
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                path = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(path.getPath());
                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
                // Integer division truncates, so less than 1 MB free reports 0.
                result = availableBlocks * blockSize / 1024l / 1024l;
            } else {
                LogUtil.error("ApolllUtils", "the device hasn't avaible sdcard . ");
                path = Environment.getRootDirectory();

                StatFs stat = new StatFs(path.getPath());
                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
                result = availableBlocks * blockSize / 1024l / 1024l;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        }

        return result;
    }
	
}
