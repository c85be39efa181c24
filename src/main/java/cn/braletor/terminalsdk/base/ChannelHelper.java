/*
 * Derives the host app's identity for the SDK. getPackageName settles on one package name and
 * caches it in TerminalSdk.packageName and in shared preferences; getChannelId and isHuaweiPackage
 * then map that name to a channel number or a yes/no answer. On first run, resolving the name
 * needs SystemConfig's context, so that must be set before any of these methods is used.
 */
package cn.braletor.terminalsdk.base;

import android.util.Log;

import cn.braletor.terminalsdk.base.config.SystemConfig;
import cn.braletor.terminalsdk.base.utils.DeviceInfo;
import cn.braletor.terminalsdk.base.utils.SharedPrefsUtil;

public class ChannelHelper {

	/**
	 * Last computed channel id. It starts at 10100 and only getChannelId reassigns it.
	 */
	private static long channelId = 10100;

	public static long getChannelId() {
		String pkgName = getPackageName();
		Log.i("cibn_packageName", "cibn_packageName:" + pkgName);
		// A null name skips the mapping, so the previously stored id is returned (10100 on first
		// use). Any non-null name that is not listed is given 10100.
		if (pkgName != null) {
			if (pkgName.equals("cn.braletor.ott")) {
				channelId = 10006;
			} else if (pkgName.equals("cn.krcom.tv")) {
				channelId = 10005;
			} else if (pkgName.equals("net.myvst.v2")) {
				channelId = 10004;
			} else if (pkgName.equals("com.cibn.tv")) {
				channelId = 10003;
			} else if (pkgName.equals("cn.jmake.karaoke.box")){
				channelId = 10002;
			} else if (pkgName.equals( "net.braletor.ott.sk" )) {
				channelId = 10010;
			} else if (pkgName.equals( "cn.evvidor.terminaldemo" ) || pkgName.equals( "cn.braletor.terminal" )) {
				channelId = 10009;
			} else if (pkgName.equals( "cn.braletor.paysdk" )) {
				channelId = 10008;
			} else if (pkgName.equals( "com.cibnhealth.ott" )){
				channelId = 10053;
			}else {
				channelId = 10100;
			}
		}
		return channelId;
	}

	public static boolean isHuaweiPackage(){
		String pkgName = getPackageName();
		if (pkgName.equals("com.huawei.himovie.tv")) {
			return true;
		}else {
			return false;
		}
	}

	/**
	 * 缓存是否固定放在内部存储；没有渠道要求这样做，按存储状态选择
	 */
	public static boolean useInternalCache() {
		return false;
	}

	/**
	 * 表示SDK的打包包名
	 */
	public static String getPackageName() {
		// Packages that keep whatever TerminalSdk.packageName already holds, rather than having it
		// replaced by the stored or detected name.
		String[] nes = new String[]{"cn.braletor.paysdk"};
		boolean isContains = false;
		if(TerminalSdk.packageName != null) {
			for (int i = 0; i < nes.length; i++) {
				if (TerminalSdk.packageName.equals(nes[i])) {
					isContains = true;
				}
			}
		}
		// Example: a host app on first run with nothing stored detects its own package, stores it
		// and returns it. Every later call reads that stored value instead of detecting again, so
		// from then on the stored name wins over detection.
		String packageName = SharedPrefsUtil.getString2("CIBN_PACKAGENAME", null);
		if (isContains) {
			if (packageName == null) {
				SharedPrefsUtil.putString2("CIBN_PACKAGENAME", TerminalSdk.packageName);
			}
		} else {
			if (packageName != null) {
				TerminalSdk.packageName = packageName;
			} else {
				TerminalSdk.packageName = DeviceInfo.getInstance().getAppPackageName(SystemConfig.getContext());
				SharedPrefsUtil.putString2("CIBN_PACKAGENAME", TerminalSdk.packageName);
			}
		}
		return TerminalSdk.packageName;
	}
}
