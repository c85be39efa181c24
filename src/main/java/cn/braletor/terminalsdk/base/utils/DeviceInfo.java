/*
 * Collects device and app facts: network MAC addresses, a persistent device ID, build strings,
 * memory, storage, screen size and package details. MAC lookups read the network interface list
 * first and fall back to sysfs address files or WifiManager, returning "", null or "unknown"
 * instead of throwing. getDeviceId searches several stores for an ID saved under deviceIdKey. When
 * none holds a usable value, it builds one from the com.a.a.c.c.a value plus a MAC or a hashed
 * random UUID. It then writes that ID back through saveDeviceIdTo, so later calls find it in an
 * earlier step.
 */
package cn.braletor.terminalsdk.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

import cn.braletor.terminalsdk.base.TerminalSdk;

/**
 * 设备信息工具类：MAC 地址、设备 ID、屏幕、内存及应用信息
 */
public class DeviceInfo {
	
	/**
	 * Created on first use by getInstance while holding the class lock.
	 */
	private static DeviceInfo instance;

    /**
     * ID treated as unusable by isInvalidId (case-insensitive match), so a store holding it is
     * skipped as if it were empty.
     */
    private final String invalidIdValue = "ffffffffffffffffffffffff";
    /**
     * Single key used to read and write the device ID in Settings.System, Settings.Global,
     * SharedPrefsUtil and TerminalSdk.globalConfig.
     */
    public final String deviceIdKey = "terminal_device_id";
    
    public DeviceInfo() {}

    /**
     * Static synchronized, so the null check and creation run under the class lock and concurrent
     * first calls get the same object.
     */
    public synchronized static DeviceInfo getInstance() {
        if (null == instance){
            instance = new DeviceInfo();
        }
        return instance;
    }

    /**
     * Formats bytes as lowercase two-digit hex joined by colons, e.g. {0x05, 0xAA} -> "05:aa"; a
     * null array throws here.
     */
    private String bytesToHex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            int value;
            // Bytes 0..15 need a leading zero, e.g. 0x05 -> "05"; values 16..127 already print two
            // digits.
            if (bytes[i] >= 0 && bytes[i] < 16) {
                stringBuilder.append("0" + Integer.toHexString(bytes[i]));
            } else if (bytes[i] >= 16) {
                stringBuilder.append(Integer.toHexString(bytes[i]));
            } else {
                // Negative bytes are shifted into 128..255, e.g. -86 + 256 = 170 -> "aa", because
                // toHexString of a negative int prints eight digits.
                value = bytes[i] + 256;
                stringBuilder.append(Integer.toHexString(value));
            }
            if (i != bytes.length - 1) {
                stringBuilder.append(":");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Returns the MAC of the first interface whose display name is exactly "eth0", or null when
     * none matches or enumeration throws SocketException.
     */
    private String getEth0Mac() {
        String address = null;
        try {
            for (Enumeration<NetworkInterface> netInterfaces = NetworkInterface.getNetworkInterfaces(); netInterfaces.hasMoreElements();) {
                NetworkInterface ni = netInterfaces.nextElement();
                String displayName = ni.getDisplayName();
                if (displayName != null && displayName.equals("eth0")) {
                    address = bytesToHex(ni.getHardwareAddress());
                    if (address != null && address.startsWith("0:")){
                        address = "0" + address;
                    }
                    break;
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return address;
    }
    
    /**
     * Uppercases the sysfs eth0 address and keeps at most 17 characters, the length of
     * "XX:XX:XX:XX:XX:XX", which drops the trailing newline; e.g. "aa:bb:cc:dd:ee:ff\n" (18 chars)
     * becomes "AA:BB:CC:DD:EE:FF". A missing or unreadable file gives "".
     */
    private String readEth0MacFile() {
        final String eth0Mac = readFileOrNull("/sys/class/net/eth0/address");
        return eth0Mac == null ? ""
                : eth0Mac.toUpperCase().length() > 17 ? eth0Mac
                        .toUpperCase().substring(0, 17) : eth0Mac
                        .toUpperCase();
    }
    
    /**
     * Returns the eth0 MAC from the interface list (lowercase) or, when that is empty, from the
     * sysfs file (uppercase); any Throwable is printed and "" is returned.
     */
    public String getLanMac() {
    	String szAndroidID = "";
        String wlan0MacAddress = "";
        try {
            szAndroidID = "";
            if (!TextUtils.isEmpty(szAndroidID)) {
                return szAndroidID;
            } else {
                wlan0MacAddress = getEth0Mac();
                if (TextUtils.isEmpty(wlan0MacAddress)){
                	wlan0MacAddress = readEth0MacFile();
                }
            }
            if (wlan0MacAddress == null) {
                return "";
            } else {
                return wlan0MacAddress;
            }
        } catch (Throwable e) {
        	e.printStackTrace();
        }
        return szAndroidID;
    }
    
    /**
     * Same value as getWifiMac, also written to the info log; getWifiMac returns a non-null string
     * on every shown path, which Log.i needs.
     */
    public String getWifiMacForLog(Context context){
    	String wifiMac = getWifiMac(context);
    	Log.i("cibn_54007", wifiMac);
    	return wifiMac;
    }
    
    /**
     * Reads the whole file as text in 1024-char chunks; null when the file is absent or any
     * exception occurs, which callers treat as not available.
     */
    private String readFileOrNull(String fileName) {
        try {
            File file = new File(fileName);
            if (file.exists()) {
                StringBuffer stringBuffer = new StringBuffer(1000);
                BufferedReader reader = new BufferedReader(new FileReader(file));
                char[] buffer = new char[1024];
                for (int count = reader.read(buffer); count != -1; count = reader.read(buffer)) {
                    stringBuffer.append(String.valueOf(buffer, 0, count));
                }
                reader.close();
                return stringBuffer.toString();
            } else {
                return null;
            }
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Placeholder MACs rejected by isPlaceholderMac in colon and dash forms;
     * WIFI_MAC_ADDRESS_DEFAULT is also readWlan0MacFile's result when the file is missing or
     * unreadable.
     */
    private final String WIFI_MAC_ADDRESS_DEFAULT = "02:00:00:00:00:00";
    private final String ZERO_MAC_ADDRESS = "00:00:00:00:00:00";
    private final String WIFI_MAC_ADDRESS_DEFAULT_DASHED = "02-00-00-00-00-00";
    private final String ZERO_MAC_ADDRESS_DASHED = "00-00-00-00-00-00";

    /**
     * "" when there is no connection info; otherwise whatever WifiInfo reports, which getWifiMac
     * checks for empty.
     */
    private String getMacFromWifiManager(WifiManager wifiManager) {
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null){
        	return "";
        }
        String mac = info.getMacAddress();
        return mac;
    }

    /**
     * 获取机器上wifi mac地址
     */
    public String getWifiMac(Context context) {
    	// API 23 及以上不再通过 WifiManager 获取
    	if (Build.VERSION.SDK_INT >= 23) {
    		// On API 23 and above the interface list and sysfs file are used instead of
    		// WifiManager.
    		return getMacAddress();
        } else {
        	try {
	        	// A null Context or WifiManager throws inside this try and ends in "unknown".
	        	WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	            String mac = getMacFromWifiManager(wm);
	            if (!TextUtils.isEmpty(mac)){
	            	return mac;
	            }
        	} catch (Throwable e) {

        	}
        }
    	// The result is therefore never empty, so callers such as getDeviceId must also compare it
    	// against "unknown" or placeholders.
    	return "unknown";
    }

    /**
     * 获取wlan0 MAC地址，取不到时返回 "unknown"
     */
    public String getMacAddress() {
        String macAddress = null;
        // 首先默认wlan0
        macAddress = getWlan0Mac();
        if (!TextUtils.isEmpty(macAddress)) {
            return macAddress;
        }
        //若获取为空则尝试读取文件数据
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When the file is absent this returns the placeholder "02:00:00:00:00:00" rather than
            // "unknown"; an empty file gives a null line, which falls through to "unknown".
            macAddress=readWlan0MacFile();
            if (!TextUtils.isEmpty(macAddress)){
            	return macAddress;
            }
		}
        return "unknown";
    }

    /**
     * 通过文件方式获取wlan0 MAC地址
     *
     * @return String wlan0 mac地址
     */
    private String readWlan0MacFile() {
        BufferedReader br = null;
        String wlan0Mac = WIFI_MAC_ADDRESS_DEFAULT;
        try {
            File wlan0AddressFile = new File("/sys/class/net/wlan0/address");
            if (wlan0AddressFile.exists()){
                FileReader fr = new FileReader(wlan0AddressFile);
                br = new BufferedReader(fr);
                // Only the first line is taken, so no newline is included; the text is returned
                // without changing its case.
                wlan0Mac = br.readLine();
                br.close();
            }
        } catch (Throwable e) {
        	wlan0Mac = WIFI_MAC_ADDRESS_DEFAULT;
            e.printStackTrace();
        }
        return wlan0Mac;
    }

    /**
     * 通过网络接口获取wlan0 MAC地址
     *
     * @return String wlan0 mac地址
     */
    public String getWlan0Mac() {
        String mac = "";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                // Matches the interface name case-insensitively, unlike getEth0Mac, which matches
                // the display name exactly.
                if (!intf.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = intf.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder stringBuilder = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X prints a negative Byte as its unsigned value, e.g. (byte) -86 -> "AA",
                    // so each part is two uppercase digits.
                    stringBuilder.append(String.format("%02X:", b));
                }

                if (stringBuilder.length() > 0) {
                    // Removes the trailing colon that the loop leaves.
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                }

                mac = stringBuilder.toString();
                break;
            }
        } catch (Exception ex) {
        	
        }
        // mac is assigned only after the string is complete, so an exception leaves "" rather than
        // a partial address.
        return mac;
    }

    /**
     * Reads the whole file at path as text and closes the reader; IOException propagates to the
     * caller.
     */
    private String readFileText(String path) throws IOException {
        FileReader fileReader = new FileReader(path);
        String result = readReaderText(fileReader);
        fileReader.close();
        return result;
    }

    private String readReaderText(Reader reader) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        char[] buffer = new char[4096];
        int length = reader.read(buffer);
        // read returns -1 at end of stream, which ends the loop.
        while (length >= 0) {
            stringBuilder.append(buffer, 0, length);
            length = reader.read(buffer);
        }
        return stringBuilder.toString();
    }

    public String getModel() {
        String model = Build.MODEL;
        // A null build field becomes "" here, whereas getModelName and getManufacturer use
        // "unknown".
        if (model == null) {
            model = "";
        }
        return model;
    }

    public String getOsRelease() {
        String version = Build.VERSION.RELEASE;
        if (version == null) {
            version = "";
        }
        return version;
    }

    /**
     * Parses the first /proc/meminfo line, e.g. "MemTotal:  2048000 kB" splits on whitespace into
     * ["MemTotal:", "2048000", "kB"], giving 2048000 * 1024 = 2097152000 bytes; an IOException
     * leaves 0.
     */
    public long getTotalMemory() {
        String str1 = "/proc/meminfo";
        long ramSize = 0;
        try {
            FileReader localFileReader = new FileReader(str1);
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
            String str2 = localBufferedReader.readLine();
            String[] arrayOfString = str2.split("\\s+");
            ramSize = Long.valueOf(arrayOfString[1]).longValue() * 1024;
            localBufferedReader.close();
        } catch (IOException e) {
        }

        return ramSize;
    }

    /**
     * Total bytes of the data partition. Both factors are held as long, so e.g. 1000000 blocks *
     * 4096 = 4096000000 is computed without int overflow.
     */
    public long getTotalStorage() {
        File file = Environment.getDataDirectory();
        StatFs statFs = new StatFs(file.getPath());
        long blockSize = statFs.getBlockSize();
        long totalBlocks = statFs.getBlockCount();
        return (totalBlocks * blockSize);
    }

    /**
     * Uses the default display's metrics and formats them as "1920 * 1080"; getScreenSizeText uses
     * the resources' metrics and formats them as "1920X1080".
     */
    public String getScreenResolution(Context ctx) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels + " * " + metrics.heightPixels;
    }

    public String getVersionCode(Context ctx) {
				// "1" is returned for a null ctx, and also when the package lookup fails.
				if(ctx==null)return "1"; 
        PackageManager pm = ctx.getPackageManager();
        int versionCode = 1;
        try {
            PackageInfo info = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (NameNotFoundException ex) {
            ex.printStackTrace();
        }
        return String.valueOf(versionCode);
    }

    public int getSdkInt() {
        int version = 0;
        try {
            // Parses the string field Build.VERSION.SDK; 0 if parsing fails.
            version = Integer.valueOf(Build.VERSION.SDK).intValue();
        } catch (Exception e) {
        }
        return version;
    }

    /**
     * Concatenates "epg" with alternating length digits and raw build strings; e.g. BOARD
     * "msm8953" (7 chars) adds "7" before HOST. A null HOST, BRAND, MANUFACTURER or CPU_ABI2 is
     * appended as "null" by StringBuilder.
     */
    public String getBuildFingerprint() {
        StringBuilder sb = new StringBuilder();
        sb.append("epg");
        
        sb.append(lengthDigit(Build.BOARD));
        sb.append(Build.HOST);
        
        sb.append(lengthDigit(Build.MODEL));
        sb.append(Build.BRAND);
        
        sb.append(lengthDigit(Build.DEVICE));
        sb.append(Build.MANUFACTURER);
        
        sb.append(lengthDigit(Build.CPU_ABI));
        sb.append(Build.CPU_ABI2);
        
        sb.append(lengthDigit(Build.PRODUCT));
        
        return sb.toString();
    }
    
    /**
     * Last decimal digit of the length, e.g. a 12-char value gives 2; null or empty gives 0.
     */
    private int lengthDigit(final String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        return value.length()%10;
    }

    private final boolean isInvalidId(String id) {
        return invalidIdValue.equalsIgnoreCase(id);
    }
    
    /**
     * Tries the stores in order and runs each later step only while the ID is still empty or equal
     * to invalidIdValue.
     */
    public String getDeviceId(Context ctx) {
        String deviceId = "";
        try {

            // Reading Settings.System is gated on WRITE_SETTINGS.
            if (ctx.checkCallingOrSelfPermission("android.permission.WRITE_SETTINGS") == PackageManager.PERMISSION_GRANTED) {
                try {
                    deviceId = Settings.System.getString(ctx.getContentResolver(), deviceIdKey);
                    System.out.println("CIBN DEVICEID from Settings.System = " + (TextUtils.isEmpty(deviceId) ? "" : deviceId));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            try {
                // Settings.Global is tried only above API 16 and only with WRITE_SECURE_SETTINGS.
                if ((TextUtils.isEmpty(deviceId) || isInvalidId(deviceId)) && Build.VERSION.SDK_INT > 16) {
                    if (ctx.checkCallingOrSelfPermission("android.permission.WRITE_SECURE_SETTINGS") == PackageManager.PERMISSION_GRANTED) {
                        deviceId = Settings.Global.getString(ctx.getContentResolver(), deviceIdKey);
                        System.out.println("CIBN DEVICEID from Settings.Global = " + (TextUtils.isEmpty(deviceId) ? "" : deviceId));
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(deviceId) || isInvalidId(deviceId)) {
                deviceId = SharedPrefsUtil.getString2(deviceIdKey, "");
                System.out.println("CIBN DEVICEID from SharePrefUtils = " + (TextUtils.isEmpty(deviceId) ? "" : deviceId));
            }
            if (TextUtils.isEmpty(deviceId) || isInvalidId(deviceId)) {
            	try{
	                deviceId = TerminalSdk.globalConfig.getString(deviceIdKey);
	                System.out.println("CIBN DEVICEID from persistentConfig = " + (TextUtils.isEmpty(deviceId) ? "" : deviceId));
	                // An ID found in globalConfig is copied to the settings stores and shared
	                // prefs; false keeps globalConfig from being rewritten with its own value.
	                saveDeviceIdTo(ctx, deviceId, false);
            	}catch(Throwable t){
            		t.printStackTrace();
            	}
            }

            if (TextUtils.isEmpty(deviceId) || isInvalidId(deviceId)) {
                // The com.a.a.c.c.a(ctx) value is the prefix of every ID generated below; empty or
                // null becomes "".
                String utdid = com.a.a.c.c.a(ctx);
                if (TextUtils.isEmpty(utdid))
                    utdid = "";
 
				System.out.println("CIBN utdid = " + utdid);
				
                LogUtil.debug("utdid : "+utdid);
           	 	// First choice for the suffix is the eth0 MAC from getLanMac.
           	 	String tmpDeviceId = getLanMac();
                if (!TextUtils.isEmpty(tmpDeviceId)) {
                    deviceId = utdid + tmpDeviceId;
                     System.out.println("CIBN DEVICEID(utdid+lanmac) = " + tmpDeviceId);
                    // saveDeviceId writes every store, including globalConfig, so the next call
                    // returns this ID from an earlier step.
                    saveDeviceId(ctx, deviceId);
                    return deviceId;
                }

                // This returns "unknown" rather than "" when nothing is found, so "unknown" passes
                // the checks below and is used as the suffix. The API 23+ file fallback can yield
                // "02:00:00:00:00:00", which isPlaceholderMac rejects.
                tmpDeviceId = getWifiMacForLog(ctx);
                if (!TextUtils.isEmpty(tmpDeviceId) && !isPlaceholderMac(tmpDeviceId)) {
                    deviceId = utdid + tmpDeviceId;
                     System.out.println("CIBN DEVICEID(utdid+wifimac) = " + deviceId);
                    saveDeviceId(ctx, deviceId);
                    return deviceId;
                }
                // Last resort: the MD5 of a random UUID. It differs on every call, so only the
                // save keeps the ID stable.
                deviceId = utdid + Md5Util.stringMd5(UUID.randomUUID().toString());
                 System.out.println("CIBN DEVICEID(utdid+UUID) = " + deviceId);
                saveDeviceId(ctx, deviceId);
                return deviceId;
            }
            System.out.println("CIBN DEVICEID = " + deviceId);
        } catch (Throwable e) {
            e.printStackTrace();
            // Any unexpected Throwable gives an ID without the prefix, just the MD5 of a random
            // UUID, which is saved the same way.
            deviceId = Md5Util.stringMd5(UUID.randomUUID().toString());
             System.out.println("CIBN DEVICEID(java.util.UUID.randomUUID) = " + (deviceId));
            saveDeviceId(ctx, deviceId);
            return deviceId;
        }
        return deviceId;
    }
    
    private void saveDeviceId(Context ctx, String deviceId) {
        saveDeviceIdTo(ctx, deviceId, true);
    }

    /**
     * Writes Settings.System with WRITE_SETTINGS, and Settings.Global with WRITE_SECURE_SETTINGS
     * above API 16. It writes globalConfig only when saveToPersistence is true, and
     * SharedPrefsUtil on every call. A failure in a settings or globalConfig write is only
     * printed, so the later stores are still written.
     */
    private void saveDeviceIdTo(Context ctx, String deviceId, boolean saveToPersistence) {
        try {
            if (ctx.checkCallingOrSelfPermission("android.permission.WRITE_SETTINGS") == PackageManager.PERMISSION_GRANTED) {
                Settings.System.putString(ctx.getContentResolver(), deviceIdKey, deviceId);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (ctx.checkCallingOrSelfPermission("android.permission.WRITE_SECURE_SETTINGS") == PackageManager.PERMISSION_GRANTED) {
            try {
                if (Build.VERSION.SDK_INT > 16) {
                    Settings.Global.putString(ctx.getContentResolver(), deviceIdKey, deviceId);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        
        if (saveToPersistence) {
            try {
                TerminalSdk.globalConfig.putString(deviceIdKey, deviceId);
                TerminalSdk.globalConfig.commit();
            }catch(Throwable t){
                t.printStackTrace();
            }
        }
        
        SharedPrefsUtil.putString2(deviceIdKey, deviceId);
    }

    private boolean isPlaceholderMac(String mac) {
        // Case-insensitive match against the four placeholder constants.
        return mac.equalsIgnoreCase(WIFI_MAC_ADDRESS_DEFAULT) || mac.equalsIgnoreCase(ZERO_MAC_ADDRESS)
                || mac.equalsIgnoreCase(WIFI_MAC_ADDRESS_DEFAULT_DASHED) || mac.equalsIgnoreCase(ZERO_MAC_ADDRESS_DASHED);
    }

    /**
     * Values for which isSupportedBoard is true; they are compared with Build.MODEL through
     * getModelName, exactly and case-sensitively.
     */
    private ArrayList supportedBoards = new ArrayList(Arrays.asList(new String[] { "rtd299x_tv030" }));

    public String getModelName() {
        String modelName = Build.MODEL != null ? Build.MODEL : "unknown";
        return modelName;
    }

    public String getProductName() {
        String productName = Build.PRODUCT != null ? Build.PRODUCT : "unknown";
        return productName;
    }

    public boolean isSupportedBoard() {
        return supportedBoards.contains(getModelName());
    }

    /**
     * 遍历所有网络接口，返回最后一个有硬件地址的接口的MAC
     */
    public String getAnyInterfaceMac() {
        String mac = null;
        try {
            for (Enumeration interfaces = NetworkInterface.getNetworkInterfaces(); interfaces.hasMoreElements();) {
                NetworkInterface intf = (NetworkInterface) interfaces.nextElement();
                byte[] macBytes = intf.getHardwareAddress();

                // Interfaces with a null or empty hardware address are skipped. The result is null
                // when none has one, and an exception keeps whatever was found before it.
                if ((macBytes != null) && macBytes.length > 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (byte b : macBytes) {
                        stringBuilder.append(String.format("%02X:", b));
                    }

                    if (stringBuilder.length() > 0) {
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                        mac = stringBuilder.toString();
                    }
                }
            }
        } catch (Exception ex) {
        }
        return mac;
    }

    public String getMacWithFallback(Context ctx) {
        // Falls back from the eth0 MAC to the Wi-Fi MAC and then to any interface's MAC, moving on
        // only when the previous result is null or "".
        String mac = getLanMac();
        if (mac == null || mac.equals("")) {
            mac = getWifiMacForLog(ctx);
            if (mac == null || mac.equals("")) {
                mac = getAnyInterfaceMac();
            }
        }
        return mac;
    }

    public String getAndroidId(Context ctx) {
        String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER != null ? Build.MANUFACTURER : "unknown";
    }

    public String getScreenSizeText(Context ctx) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        displayMetrics = ctx.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels + "X" + displayMetrics.heightPixels;
    }

    /**
     * Tries loadLabel, then the labelRes string, then getApplicationLabel, then the labelRes from
     * PackageInfo, then applicationInfo.name. Any exception, such as getString on a labelRes of 0
     * throwing Resources.NotFoundException, ends the chain with "".
     */
    public synchronized String getAppLabel(Context ctx) {
        try {
            PackageManager packageManager = ctx.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), 0);
            CharSequence label = applicationInfo.loadLabel(packageManager);
            String strLabel = label != null ? String.valueOf(label) : null;
            if (strLabel == null || strLabel.equals("")) {
                label = ctx.getString(ctx.getApplicationInfo().labelRes);
                strLabel = label != null ? String.valueOf(label) : null;
            }
            if (strLabel == null || strLabel.equals("")) {
                label = packageManager.getApplicationLabel(applicationInfo);
                strLabel = label != null ? String.valueOf(label) : null;
            }
            if (strLabel == null || strLabel.equals("")) {
                PackageInfo packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
                int labelRes = packageInfo.applicationInfo.labelRes;

                Resources resources = ctx.getResources();
                strLabel = resources.getString(labelRes);
            }
            if (strLabel != null) {
                return strLabel;
            }

            if (applicationInfo.name != null) {
                return applicationInfo.name;
            }
            return "";
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Synchronized on the instance; null when the package lookup fails.
     */
    public synchronized String getAppVersionName(Context ctx) {
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Synchronized on the instance; null when the package lookup fails.
     */
    public synchronized String getAppPackageName(Context ctx) {
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public String getOsVersionSafe() {
        // Prefers the release string, e.g. "9", and falls back to the API level as text, e.g.
        // "28", when the release is null or empty.
        String osVersion = String.valueOf(Build.VERSION.SDK_INT);
        try {
            if (Build.VERSION.RELEASE != null && !Build.VERSION.RELEASE.equals("")) {
                osVersion = Build.VERSION.RELEASE;
            }
        } catch (Throwable ex) {
        }
        return osVersion;
    }
}
