/*
 * Static helpers for a D-pad driven UI: predicates that classify a KeyEvent by key code, a mapping
 * from arrow keys to View focus directions, APK installation through an ACTION_VIEW intent, and
 * reflective calls that start or stop a TextView's marquee. The key predicates read only the event
 * and hold no state. Both install methods choose between a file URI and a FileProvider content URI
 * by API level. The FileProvider authority must be the app package name plus ".fileProvider".
 */
package cn.evvidor.core.common.focus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import cn.evvidor.core.common.CoreManager;

import java.io.File;
import java.lang.reflect.Method;

public final class ViewUtils {
	public static boolean isVisible(View view) {
		// A null view counts as not visible, and both INVISIBLE and GONE return false.
		return view != null && view.getVisibility() == View.VISIBLE;
	}

	/**
	 * The predicates ending in Down also require ACTION_DOWN, so they match on presses and key
	 * repeats. The unsuffixed checks such as isLeftKey also match the ACTION_UP event.
	 */
	public static boolean isBackKeyDown(KeyEvent event) {
		return event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN;
	}

	public static boolean isLeftKeyDown(KeyEvent event) {
		return event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
				&& event.getAction() == KeyEvent.ACTION_DOWN;
	}

	public static boolean isRightKeyDown(KeyEvent event) {
		return event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
				&& event.getAction() == KeyEvent.ACTION_DOWN;
	}

	public static boolean isUpKeyDown(KeyEvent event) {
		return event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
				&& event.getAction() == KeyEvent.ACTION_DOWN;
	}

	public static boolean isDownKeyDown(KeyEvent event) {
		return event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
				&& event.getAction() == KeyEvent.ACTION_DOWN;
	}

	public static boolean isLeftKey(KeyEvent event) {
		return event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT;
	}

	public static boolean isRightKey(KeyEvent event) {
		return event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT;
	}

	public static boolean isUpKey(KeyEvent event) {
		return event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP;
	}

	public static boolean isDownKey(KeyEvent event) {
		return event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN;
	}

	public static boolean isDpadCenterDown(KeyEvent event) {
		return event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN;
	}

	public static boolean isEnterKeyDown(KeyEvent event) {
		return event.getKeyCode() == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN;
	}

	public static boolean isMenuKeyDown(KeyEvent event) {
		return event.getKeyCode() == KeyEvent.KEYCODE_MENU
				&& event.getAction() == KeyEvent.ACTION_DOWN;
	}

	public static boolean isMenuKey(KeyEvent event) {
		return event.getKeyCode() == KeyEvent.KEYCODE_MENU;
	}

	/**
	 * 映射方向键到View.
	 * 
	 * @param keyCode
	 * @return
	 */
	public static int mapDirectionKey(int keyCode) {
		// Maps arrow key codes to the View.FOCUS_* directions. Any other key, including
		// DPAD_CENTER, yields -1, which is none of those constants, so callers must check for it.
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			return View.FOCUS_UP;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			return View.FOCUS_DOWN;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			return View.FOCUS_LEFT;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return View.FOCUS_RIGHT;
		default:
			break;
		}
		return -1;
	}

	public static boolean isDirectionKey(KeyEvent event) {
		return event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
				|| event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
				|| event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
				|| event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN;
	}
	
	private static String parentPath(String path){
        // The path is cut at the last slash, so "/sdcard/dl/app.apk" gives "/sdcard/dl". A path
        // with no slash is returned whole.
        int start=path.lastIndexOf("/");
        if (start != -1) {
            return path.substring(0, start);
        } else {
            return path;
        }
        
    }

	/**
	 * 安装APK.
	 * 
	 * @param context
	 * @param apkPath
	 */
	public static boolean installApk(Context context, String apkPath) {
		try {
			Log.d("test", apkPath);
			File parentDir = new File(parentPath(apkPath));
			// ownerOnly is false, so the directory gets read and search permission for all users
			// and the file gets read permission, letting another app's process open the file
			// through a file URI.
			parentDir.setReadable(true, false);
			parentDir.setExecutable(true, false);
			File apkfile = new File(apkPath);
			apkfile.setReadable(true, false);
			// This check runs after the permission calls, which simply return false on a missing
			// file, so a missing APK returns false without starting anything.
			if (!apkfile.exists()) {
				return false;
			}
			Uri apkUri = Uri.fromFile(apkfile);
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
				// If no provider declares this authority, getUriForFile throws
				// IllegalArgumentException, and the catch below turns that into a false result.
				apkUri = FileProvider.getUriForFile(CoreManager.getAppContext(), CoreManager.getAppContext().getPackageName()+".fileProvider", apkfile);//在AndroidManifest中的android:authorities值
				installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
			} else {
				installIntent.setDataAndType( apkUri,
						"application/vnd.android.package-archive");
				// setFlags replaces any existing flags, and NEW_TASK lets startActivity work from
				// a non-Activity context.
				installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			// The method returns true once the installer activity starts, not when installation
			// finishes. ActivityNotFoundException or any other exception leads to false.
			context.startActivity(installIntent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	
	/**
	 * 安装APK.
	 * 
	 * @param context
	 * @param apkPath
	 */
	public static void installApkOrLog(Context context, String apkPath) {
		// Builds the same intent as installApk, but changes no permissions and catches nothing. A
		// missing file is only logged, and exceptions from getUriForFile or startActivity reach
		// the caller.
		File apkfile = new File(apkPath);
		if (!apkfile.exists()) {
			Logger.log("-----appInstall ,  apkuri 不存在！");
			return;
		}
		Uri apkUri = Uri.fromFile(apkfile);
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
			apkUri = FileProvider.getUriForFile(CoreManager.getAppContext(), CoreManager.getAppContext().getPackageName() + ".fileProvider", apkfile);//在AndroidManifest中的android:authorities值
			installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
		} else {
			installIntent.setDataAndType( apkUri,
					"application/vnd.android.package-archive");
			installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(installIntent);
	}

	public static void startMarquee(TextView titleTv) {
		Class cls = titleTv.getClass();
		// The loop climbs from the runtime subclass up to TextView itself, because
		// getDeclaredMethod only sees methods declared on that exact class.
		while (!cls.equals(TextView.class)) {
			cls = cls.getSuperclass();
		}
		try {
			// startMarquee is not public, so setAccessible is required. Any failure, such as the
			// method being absent or inaccessible on the running platform, is silently ignored.
			Method method = cls.getDeclaredMethod("startMarquee");
			method.setAccessible(true);
			method.invoke(titleTv);
		} catch (Exception e) {
		}
	}

	public static void stopMarquee(TextView titleTv) {
		Class cls = titleTv.getClass();
		while (!cls.equals(TextView.class)) {
			cls = cls.getSuperclass();
		}
		try {
			// Mirrors startMarquee for the non-public stopMarquee method and ignores failures in
			// the same way.
			Method method = cls.getDeclaredMethod("stopMarquee");
			method.setAccessible(true);
			method.invoke(titleTv);
		} catch (Exception e) {
		}
	}
}
