/*
 * Static helpers for a TV app: launching activities so that launch failures do not escape,
 * starting and stopping TextView marquees through reflection, reshaping strings and byte counts
 * for display, and finding mounted fat or fuse volumes so logcat can be written to a USB drive.
 * Others query the system about Wi-Fi, tasks, services, processes and RAM class, build error text
 * from two-digit codes, and classify D-pad key events. Every method works from its arguments
 * alone, and the only shared member is the log tag. logcatToUsb is the one caller of
 * getUsbMountPaths. Many failures are logged or printed and turned into a default return value
 * instead of being thrown.
 */
package cn.evvidor.tv.utils;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.evvidor.core.common.focus.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AndroidUtils {
	private static final String TAG = "Utils";			   

	/**
	 * Returns false for a null context or when no activity matches the intent; a SecurityException
	 * is handled one level down, so both kinds of failure end as false instead of propagating.
	 */
	public static boolean startActivitySafely(Context context, View v,Intent intent) {
        if (context == null) {
            return false;
        } else {
            boolean result = false;
            try {
                result = startActivityInternal(context, v, intent);
            } catch (ActivityNotFoundException e) {
                Logger.logError(TAG, "ActivityNotFoundException : " + e.getMessage());
            }
            return result;
        }
    }
    private static boolean startActivityInternal(Context context, View v,Intent intent){
            // FLAG_ACTIVITY_NEW_TASK lets the launch work from a non-Activity context such as an
            // application or service context; it is added to the caller's own Intent object, so
            // the flag stays set if that intent is reused.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return true;
            } catch (SecurityException e) {
                Logger.logError(TAG, " SecurityException : " + e.getMessage());
                return false;
            }
    }

	public static void startMarqueeReflect(TextView textView) {
        // startMarquee is declared on TextView itself, and getDeclaredMethod only sees methods
        // declared on that exact class, so the loop climbs from the runtime class's parent up to
        // TextView before the lookup.
        Class<?> curClass = textView.getClass().getSuperclass();
        while (!(curClass.equals(TextView.class))) {
            curClass = curClass.getSuperclass();
        }
        try {
            Method method = curClass.getDeclaredMethod("startMarquee");
            // setAccessible is needed because the method is not public; any reflection failure is
            // printed and the marquee simply does not start.
            method.setAccessible(true);
            method.invoke(textView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public static void stopMarqueeReflect(TextView textView) {
        // Same superclass walk as startMarqueeReflect, then invokes the non-public stopMarquee
        // instead.
        Class<?> curClass = textView.getClass().getSuperclass();
        while (!(curClass.equals(TextView.class))) {
            curClass = curClass.getSuperclass();
        }
        try {
            Method method = curClass.getDeclaredMethod("stopMarquee");
            method.setAccessible(true);
            method.invoke(textView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Keeps content up to and including the fifth occurrence of str (or the last one if there are
	 * fewer), drops the rest, then turns every semicolon into four spaces. With str ";", "a;b;c"
	 * keeps "a;b;" and returns "a    b    ". If str never occurs, the kept prefix and the result
	 * are both empty.
	 */
	public static String removeFirstOccurrences(String content, String str) {  
		    String tmp = content;  
		    int count = 0;  
		    while (tmp.indexOf(str) != -1) {  
		        ++ count;
		        // count reaches 6 only after five cuts, so at most five occurrences are consumed
		        // before the loop stops.
		        if(count > 5)
		        	break;
		        tmp = tmp.substring(tmp.indexOf(str) + str.length());  
		    }  
		    // tmp is the tail after the last consumed occurrence, so the full length minus its
		    // length is where the kept prefix ends.
		    content = content.substring(0, content.length() - tmp.length());  
		    content = content.replaceAll(";", "    ");
		    return content; 
	}
	
	/**
	 * Maps the ideographic space U+3000 to an ASCII space and the full-width forms U+FF01 to
	 * U+FF5E to ASCII 0x21 to 0x7E; every other character is left as it is.
	 */
	public static String toHalfWidth(String input) {  
		    char c[] = input.toCharArray();  
		    for (int i = 0; i < c.length; i++) {  
		        if (c[i] == '\u3000') {  
		            c[i] = ' ';  
		        } else if (c[i] > '\uff00' && c[i] < '\uff5f') {  
		            // 65248 is 0xFEE0, the distance between each full-width form and its ASCII
		            // twin: U+FF21 (full-width A) minus 65248 gives 0x41, 'A'.
		            c[i] = (char) (c[i] - 65248);  
		        }  
	   }  
		    String returnString = new String(c);  
		    return returnString;  
	}
	
	/**
	 * Returns the count from FileInputStream.available, which for a local file opened at its start
	 * is its length. A missing file is created empty and 0 is returned; any exception is printed
	 * and the size read so far (0 by default) is returned.
	 */
	public static long getFileSize(File f){
		long size = 0;
		try {
			if(f.exists()){ 
				FileInputStream fis = null;
				fis = new FileInputStream(f);
				try {
					size = fis.available();
				} finally {
					fis.close();
				}
			}else{
				f.createNewFile();
				Log.e("获取文件大小","文件不存在!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	    return size;
	}
	
	/**
	 * Picks the unit by 1024-based thresholds and prints two decimals: 500 gives "500.00B", 1536
	 * gives 1536/1024 = "1.50KB", 3145728 gives "3.00M". The quotient in every nonzero branch is
	 * at least 1, so the "#.00" pattern never has to drop a leading zero.
	 */
	public static String formatFileSize(long size){
		DecimalFormat df = new DecimalFormat("#.00");  
		
		if(size == 0){
			return "0B";
		}else if(size < (long)1024){
			return df.format(size) + "B";
		}else if(size < (long)1024 * 1024){
			return df.format((double)size / 1024) + "KB";
		}else if(size < (long)1024 * 1024 * 1024){
			return df.format((double)size / (1024 * 1024)) + "M";
		}else{
			return df.format((double)size / (1024 * 1024 * 1024)) + "GB";
		}
	}
	
	/**
	 * Runs the mount command and collects the mount point (the second space-separated field) of
	 * each line mentioning fat or fuse, one per line with a trailing newline, after skipping lines
	 * that mention secure or asec. Returns an empty string when nothing matches or reading fails.
	 */
	private static String getUsbMountPaths(){
		String results = "";
		Process process = null;
		
		try {
			// 运行mount命令，获取命令的输出，得到系统中挂载的所有目录
			process = Runtime.getRuntime().exec("mount");
			InputStream stream = process.getInputStream();
			InputStreamReader isr = new InputStreamReader(stream);
			BufferedReader brs = new BufferedReader(isr);
			String data = null;
			while ((data = brs.readLine()) != null) {
				
				// 将常见的linux分区过滤掉
				if(data.contains("secure") || data.contains("asec"))
					continue;
				
				if(data.contains("fat")){// TF卡和USB设备的格式都是 vfat
					// /dev/block/vold/179:33 /mnt/sdcard2 vfat
					String items[] = data.split(" ");
					if(items != null && items.length > 1){
						// 真实路径
						String path = items[1];
						results += path + "\n";
					}
				}else if(data.contains("fuse")){
					String items[] = data.split(" ");
					if(items != null && items.length > 1){
						// 真实路径
						String path = items[1];
						results += path + "\n";
					}
				}
			} // while
			brs.close();
		}  catch(FileNotFoundException e){
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The child process is destroyed on both the success and the failure path once reading
			// is done.
			if (process != null) {
				process.destroy();
			}
		}
		return results;
	}
	
	/**
	 * Takes the first mount point containing external_storage/sda from getUsbMountPaths and starts
	 * logcat writing there to a new file named log_ plus the current epoch milliseconds plus .txt;
	 * when no such mount exists it only logs an error.
	 */
	public static void logcatToUsb(){
		try {
			String results = getUsbMountPaths();
			if(TextUtils.isEmpty(results)){
				Logger.logError(TAG, "USB device does't exists");
				
			}else{
				String paths[] = results.split("\n");
				String usbPath = "";
				for(String path : paths){
					if(path.contains("external_storage/sda")){
						usbPath = path;
						break;
					}
				}
					
				if(TextUtils.isEmpty(usbPath)){
					Logger.logError(TAG, "USB device does't exists , log can't printout.");
				}else{
					Logger.logDebug(TAG, "usb path : " + usbPath);
					String filePath = usbPath + "/" + "log_" + System.currentTimeMillis() + ".txt";
					String execStr = "logcat -f " + filePath;
					// The returned Process is neither kept nor waited on, so logcat goes on
					// writing to the file after this method returns.
					Runtime.getRuntime().exec(execStr);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Removes every double-quote character because WifiInfo.getSSID wraps UTF-8 network names in
     * quotes; with no connection info the result is an empty string.
     */
    public static String getWifiSsid(Context context){
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        String wifiSSID = "";
        if (wifiInfo != null) {
            wifiSSID = wifiInfo.getSSID();
        }
        wifiSSID = wifiSSID.replaceAll("\"", "");
        return wifiSSID;
    }

    /**
     * Returns name=value with a null value treated as empty ("page="), and an empty string when
     * the name is empty; the value is appended without URL encoding.
     */
    public static String buildQueryParam(String paramName, String paramValue) {
        if (TextUtils.isEmpty(paramName)) {
            return "";
        }
		paramValue=(paramValue==null)?"":paramValue;
        return new StringBuilder().append(paramName).append("=")
                .append(paramValue==null?"":paramValue).toString();
    }

    public static String trimTrailingSlash(String url, String defaultVal) {
        try {
            if (TextUtils.isEmpty(url)) {
                return defaultVal;
            }
            if (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            url = defaultVal;
        }
        return url;
    }

    public static String trimTrailingSlashWithFallback(String url, String primaryFallback, String secondaryFallback) {
        try {
            if (TextUtils.isEmpty(url)) {
                return trimTrailingSlash(primaryFallback, secondaryFallback);
            }
            if (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            url = trimTrailingSlash(primaryFallback, secondaryFallback);
        }
        return url;
    }

    /**
     * Checks the front task only (the most recent one) and compares its base activity's package.
     */
    public static boolean isAppForeground(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasksInfo = am.getRunningTasks(1);
        if (tasksInfo.size() > 0) {
            for(ActivityManager.RunningTaskInfo runningTaskInfo : tasksInfo) {
                // The base activity is the root of the task, not necessarily the activity
                // currently shown on top of it.
                ComponentName topActivity = runningTaskInfo.baseActivity;
                String topPackageName = topActivity.getPackageName();
                if (topPackageName.equals(packageName)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }
    public static boolean isServiceRunning(Context mContext,String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)
                mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 100 running services returned are inspected, and a match needs the fully
        // qualified class name to be equal.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(100);
        if (!(serviceList.size()>0)) {
            return false;
        }
        for (int i=0; i<serviceList.size(); i++) {
            if ((serviceList.get(i).service.getClassName()).toString().equals(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
    /**
     * errornums must be non-null because equals is called on it. Codes "00", "01" and "02" each
     * have their own text, and any other code gets the same text as "00".
     */
    public static String getErrorMessage(String errornums){
		if (errornums .equals("00")) {
			return "数据异常";
		} else if (errornums  .equals("01")) {
			return "网络服务中断";
		} else if (errornums .equals("02")) {
			return "数据请求失败";
		}else  {
			return  "数据异常";
		}
	}

    /**
     * Codes "01", "02" and "04" share one tip, "03" has its own, and "00" shares the default tip
     * with every unknown code; errornums must be non-null.
     */
    private static String getErrorTip(String errornums){
		if (errornums .equals("00")) {
			return "请检查网络设置后重试";
		} else if (errornums  .equals("01")) {
			return "请联系客服解决";
		} else if (errornums .equals("02")) {
			return "请联系客服解决";
		}else if (errornums .equals("03")) {
			return "服务出现故障，请稍后重试";
		}else if (errornums .equals("04")) {
            return "请联系客服解决";
        }else  {
			return "请检查网络设置后重试";
		}
	}

	/**
	 * Puts the model type and the error number together after the tip: ("A", "03") gives the "03"
	 * tip followed by " (错误码:A03)".
	 */
	public static String formatErrorMessage(String modelType,String errnums){
		return getErrorTip(errnums) +" (错误码:" + modelType + errnums + ")";
	}

	/**
	 * Returns an empty string if the package manager cannot find this app's own package.
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			PackageInfo pi=context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName=pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	/**
	 * Finds this process by matching its pid against the running app process list; returns null
	 * when no entry matches or when any exception occurs, including one from a null process list.
	 */
	public static String getCurrentProcessName(Context context){
		try {
			int pid = android.os.Process.myPid();
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
				if (appProcess.pid == pid) {
					return appProcess.processName;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static boolean isLowRamDevice2(Context context){
		boolean result=true;
		// isLowRamDevice exists only from API 19 (KITKAT), so older devices are reported as
		// low-RAM by default.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			result = activityManager.isLowRamDevice();
		}
		return result;
	}

    public static boolean isSpecialDevice(){
        // The first build id is compared ignoring case and the second one exactly.
        return DeviceUtils.getBuildId().equalsIgnoreCase("LVY48C") || DeviceUtils.getBuildId().equals("CVTM358");
    }

    /**
     * Sorts the keys in natural String order and joins their values with no separator, then
     * appends appKey: {b=2, a=1} with key K gives "12K". A null value is appended as the text
     * "null".
     */
    public static String sortedValuesConcat(Map<String,String > buildParams,String appKey){
        List<String> keylist = new ArrayList<>(buildParams.keySet());
        Collections.sort(keylist);
        String rawValue="";
        for (int i = 0; i < keylist.size(); i++) {
            rawValue=rawValue+buildParams.get(keylist.get(i));
        }
        rawValue+=appKey;
        return rawValue;
    }
    /**
     * Tests whether any of the given strings contains orginText, not the reverse: ("ab", "xaby")
     * is true. A null array returns false, and a null element throws NullPointerException.
     */
    public static boolean containsAny(String orginText, String... tests) {
        if (tests == null)
            return false;
        for (String test : tests) {
            if (test.contains(orginText)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将utf-8文本截断加上省略号
     * @param content
     * @param maxByteLen
     * @return
     */
    public static String truncateUtf8WithEllipsis(String content, int maxByteLen) {
        // A non-positive limit or empty content always yields an empty string.
        if (maxByteLen <= 0 || TextUtils.isEmpty(content)) {
            return "";
        }

        try {
            // 内容如果没有超过最大值则直接返回内容
            if (content.getBytes("UTF-8").length <= maxByteLen) {
                return content;
            }
        } catch (UnsupportedEncodingException e1) {

        }

        StringBuilder sb = new StringBuilder(content);
        try {
            // 如果超过最大值则从内容尾部到头部开始截断字符直到byte数目达到最大值
            for (int i = sb.length() - 1; i >= 0; --i) {
                // Characters are removed from the end one at a time and the whole buffer is
                // encoded again after each removal. The three dots are appended after the check,
                // so the result can exceed maxByteLen by 3 bytes. Example: "你好世界" is 12 bytes, and
                // with a limit of 7 two removals leave 6 bytes, giving "你好...".
                sb.deleteCharAt(i);
                if (sb.toString().getBytes("UTF-8").length <= maxByteLen) {
                    sb.append("...");
                    return sb.toString();
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only if encoding fails: an emptied buffer is 0 bytes and maxByteLen is positive,
        // so the loop returns before this point.
        return "";
    }

    public static boolean isVisible(View view) {
        return view!=null && view.getVisibility()==View.VISIBLE;
    }

    /**
     * Each single-direction check also requires ACTION_DOWN, so one press is counted once and not
     * again on key release.
     */
    public static boolean isLeftKeyDown(KeyEvent keyEvent){
        return  keyEvent.getKeyCode()==KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction()==KeyEvent.ACTION_DOWN;
    }

    public static boolean isRightKeyDown(KeyEvent keyEvent){
        return  keyEvent.getKeyCode()==KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction()==KeyEvent.ACTION_DOWN;
    }

    public static boolean isUpKeyDown(KeyEvent keyEvent){
        return  keyEvent.getKeyCode()==KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction()==KeyEvent.ACTION_DOWN;
    }

    public static boolean isDownKeyDown(KeyEvent keyEvent){
        return  keyEvent.getKeyCode()==KeyEvent.KEYCODE_DPAD_DOWN && keyEvent.getAction()==KeyEvent.ACTION_DOWN;
    }

    public static boolean isEnterKeyDown(KeyEvent keyEvent){
        return  keyEvent.getKeyCode()==KeyEvent.KEYCODE_DPAD_CENTER && keyEvent.getAction()==KeyEvent.ACTION_DOWN;
    }

    /**
     * Unlike the single-key checks above, this ignores the action, so both down and up events of
     * the four D-pad directions match.
     */
    public static boolean isDirectionKey(KeyEvent keyEvent){
        return  keyEvent.getKeyCode()==KeyEvent.KEYCODE_DPAD_LEFT
                || keyEvent.getKeyCode()==KeyEvent.KEYCODE_DPAD_RIGHT
                || keyEvent.getKeyCode()==KeyEvent.KEYCODE_DPAD_UP
                || keyEvent.getKeyCode()==KeyEvent.KEYCODE_DPAD_DOWN;
    }

    public static void setViewBackground(View view,Drawable drawable){
        // View.setBackground was added in API 16; older releases only have setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }
    /**
     * Maps the four D-pad key codes to the matching View.FOCUS_ direction constants; any other key
     * code returns -1.
     */
    public static int keyCodeToFocusDirection(int keyCode){
        int result = -1;
        switch (keyCode){
            case  KeyEvent.KEYCODE_DPAD_UP:
                result = View.FOCUS_UP;
                break;
            case  KeyEvent.KEYCODE_DPAD_DOWN:
                result = View.FOCUS_DOWN;
                break;
            case  KeyEvent.KEYCODE_DPAD_LEFT:
                result = View.FOCUS_LEFT;
                break;
            case  KeyEvent.KEYCODE_DPAD_RIGHT:
                result = View.FOCUS_RIGHT;
                break;
        }
        return result;
    }

}
