/*
 * Queries connectivity state, probes hosts with the system ping command and estimates download
 * throughput. The ping methods start a child process and block until its output ends, so they
 * belong off the main thread. getDownloadSpeed keeps the previous KB total and timestamp in static
 * fields, so its result depends on the time since the previous call from anywhere in the process.
 */
package cn.evvidor.tv.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.telephony.TelephonyManager;

import cn.evvidor.tv.AppInitializer;
import cn.evvidor.core.common.focus.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class NetworkUtils {
	public static int getNetworkType(Context context) {  
	     ConnectivityManager connManager = (ConnectivityManager) context  
	             .getSystemService(Context.CONNECTIVITY_SERVICE);  
	     NetworkInfo networkInfo = connManager == null ? null : connManager.getActiveNetworkInfo();  
	     // Returns -1 when the service or the active network is absent, otherwise a
	     // ConnectivityManager type constant such as TYPE_WIFI.
	     return networkInfo == null ? -1 : networkInfo.getType();
	} 
	      
	

	/**
	 * 判断当前网络是否可用
	 */
	public static boolean isConnected(Context context) {
		boolean status = false;
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			// Any network in CONNECTED state counts, not only the active one.
			NetworkInfo netInfo[] = connectivity.getAllNetworkInfo();
			if (netInfo != null) {
				for (int i = 0; i < netInfo.length; i++) {
					if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						status = true;
						break;
					}
				}
			}
		}

		return status;
	}
	
	public static boolean isNetworkAvailable(Context context){
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // True when the active network is connected, or when the telephony network type is UMTS
        // even without an active connection.
        return (manager.getActiveNetworkInfo() != null && manager.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED) || telManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS;
    }

	/**
	 * 判断当前网络是否是wifi网络
	 */
	public static boolean isWifi(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetInfo = connectivity.getActiveNetworkInfo(); // 获取网络的连接情况
		return wifiNetInfo != null && wifiNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 判断能否ping通主机。注意：该网络测试不可以执行在主线程中！
	 * @param domainOrIp 域名，或Ip地址
	 * @return 能ping通返回true，否则返回false。
	 */
	public static final boolean pingHost(String domainOrIp) {
		boolean result = false;
		Process p = null;
		String result_content = null;
		try {
			// The host string is appended directly to the command, and -c 1 sends a single echo
			// request; exit code 0 from waitFor means a reply arrived.
			p = Runtime.getRuntime().exec("ping -c 1 -w 100 " + domainOrIp);
			InputStream s = p.getInputStream();
			BufferedReader bf=new BufferedReader(new InputStreamReader(s));
			StringBuffer buffer = new StringBuffer();
			String text = null;
			while((text=bf.readLine()) != null){
				   buffer.append(text);
			}
			Logger.logDebug("------ping-----", "result content : " + buffer.toString());
			if(p.waitFor()==0){
				result = true;
				result_content = "success";
			}else{
				result = false;
				result_content = "failed";
			}
		} catch (IOException e) {
			result = false;
			result_content = "IOException";
		} catch (InterruptedException e) {
			result = false;
			result_content = "InterruptedException";
		}finally{
			if (p != null) {
				p.destroy();
			}
			Logger.logDebug("----result---", "result = " + result_content);
		}
		return result;
	}
	
	public static final String pingOutput(String domainOrIp){
		Process p = null;
		try {
			p = Runtime.getRuntime().exec("ping -c 1 -w 100 " + domainOrIp);
			InputStream s = p.getInputStream();
			BufferedReader bf=new BufferedReader(new InputStreamReader(s));
			StringBuffer buffer = new StringBuffer();
			String text = null;
			while((text=bf.readLine()) != null){
				   buffer.append(text);
			}
			Logger.logDebug("------ping-----", "result content : " + buffer.toString());
			return  buffer.toString();
		} catch (Exception e) {
			// Failures return this marker text rather than null, so callers must compare against
			// it.
			return "-----Exception!!!----";
		} finally {
			if (p != null) {
				p.destroy();
			}
		}
		
	}

	private static long lastTotalRxBytes = 0;
	private static long lastTimeStamp = 0;
	public static long getTotalRxKb(){
		Context context = AppInitializer.getInstance().requireContext();
		// Yields 0 when per-uid counters are unsupported for this app's uid; otherwise it reports
		// bytes received on all interfaces of the device, divided into KB.
		long rxBytes = TrafficStats.getUidRxBytes(context.getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);//转为KB  
		return  rxBytes;
	}

    /**
     * Returns KB per second since the previous call: 2048 KB more over 2000 ms gives 2048 * 1000 /
     * 2000 = 1024. On the first call both fields are 0, so the whole total is divided by the epoch
     * time and the result is near 0. Two calls in the same millisecond return 0 and leave the
     * fields unchanged.
     */
    public static long getDownloadSpeed() {
		long speed=0;
		long totalBytes=getTotalRxKb();
		long nowTimeStamp = System.currentTimeMillis();
		if(nowTimeStamp-lastTimeStamp==0){
			return 0;
		}
		if(nowTimeStamp-lastTimeStamp!=0) {
			try {
				speed = ((totalBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));//毫秒转换
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		lastTimeStamp = nowTimeStamp;
		lastTotalRxBytes = totalBytes;
		return speed;
    }
}
