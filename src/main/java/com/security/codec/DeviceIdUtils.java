/*
 * Produces device identifiers. getDeviceId and getSubscriberId read TelephonyManager and, when the
 * value is empty or the lookup throws, fall back to generateToken, a 16-byte value encoded in
 * Base64.
 */
package com.security.codec;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Random;

/***************************************************************
 * 文件名称：DeviceIdUtils.java
 * 文件描述：生成设备ID工具
 ***************************************************************/
public class DeviceIdUtils {

	public static final String generateToken() {
		// Packs four ints big-endian into bytes 0-3, 4-7, 8-11 and 12-15: seconds since the epoch,
		// the low 32 bits of nanoTime, and two random ints.
		int seconds = (int) (System.currentTimeMillis() / 1000);
		int nanos = (int) (System.nanoTime());

		int random1 = new Random().nextInt();
		int random2 = new Random().nextInt();

		byte b1[] = ByteUtils.intToBytes(seconds);
		byte b2[] = ByteUtils.intToBytes(nanos);

		byte b3[] = ByteUtils.intToBytes(random1);
		byte b4[] = ByteUtils.intToBytes(random2);

		byte res[] = new byte[16];
		System.arraycopy(b1, 0, res, 0, 4);
		System.arraycopy(b2, 0, res, 4, 4);
		System.arraycopy(b3, 0, res, 8, 4);
		System.arraycopy(b4, 0, res, 12, 4);

		// NO_WRAP keeps the result on a single line.
		return Base64Utils.encodeToString(res, Base64Utils.NO_WRAP);
	}

	/**
	 * 函数描述：获取设备ID
	 * 函数名称：getDeviceId
	 * 参数：context
	 */
	public static String getDeviceId(Context context) {

		String deviceId = null;

		if (context != null) {
			try {
				TelephonyManager telephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (telephonyManager != null) {
					// Exceptions from the lookup, such as a missing permission, are swallowed and
					// lead to the fallback.
					deviceId = telephonyManager.getDeviceId();
				}
			} catch (Exception e) {

			}
		}

		// The fallback token is new on each call, so without a readable ID two calls return
		// different values.
		return StringUtils.isEmpty(deviceId) ? generateToken() : deviceId;

	}

	/**
	 * 函数描述：获取设备SubscriberId
	 * 函数名称：getSubscriberId
	 * 参数：context
	 */
	public static String getSubscriberId(Context context) {
		String subscriberId = null;

		if (context != null) {
			try {
				TelephonyManager telephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (telephonyManager != null) {
					subscriberId = telephonyManager.getSubscriberId();
				}
			} catch (Exception e) {

			}
		}

		return StringUtils.isEmpty(subscriberId) ? generateToken() : subscriberId;
	}

}
