/*
 * Callback pair that receives a string result or an error string from a JNI request.
 */
package cn.braletor.terminalsdk.base.jni;

public interface ResponseCallback {
	
	/**
	 * JNI层请求成功回调
	 */
	void onSuccess(String arg);
	
	/**
	 * JNI层请求失败回调
	 */
	void onError(String arg);
}
