/*
 * Annotation that pairs a native method name with its signature string.
 */
package cn.braletor.terminalsdk.base.jni;

public @interface JNIMethods {

	/**
	 * JNI方法名
	 */
	String name();
	
	/**
	 * 方法签名
	 */
	String signature();
}
