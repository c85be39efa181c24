package cn.braletor.terminalsdk.dl;

import java.io.File;

public interface DownloadListener {

	/**
	 * 下载成功
	 * 
	 * @param url
	 * @param file
	 */
	void onSuccess(String url, File file);

	/**
	 * 下载失败
	 * 
	 * @param info
	 * @param errorCode
	 */
	void onFailure(String info, int errorCode);
}
