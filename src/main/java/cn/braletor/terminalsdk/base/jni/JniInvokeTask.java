/*
 * Runnable that calls a JniManager method by name on the shared instance through reflection, so a
 * request can run on a pool thread. Parameter types are rebuilt from each argument's runtime
 * class, with callback objects mapped to their interfaces. Every failure is printed and swallowed.
 */
package cn.braletor.terminalsdk.base.jni;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class JniInvokeTask  implements Runnable {
	private String methodName;
	private Object[] args;

	/**
	 * 构造函数注入外部类引用
	 * */
	final JniBridge dispatcher;

	public JniInvokeTask(JniBridge target, String methodName, Object[] args) {
		this.dispatcher = target;
		this.methodName = methodName;
		this.args = args;

	}

	@Override
	public void run() {
		try {

			if (args == null) {
				Method m = JniManager.class.getDeclaredMethod(methodName);
				Log.d("HttpRequest", "call JNIRequest method "+methodName);
				m.setAccessible(true);
				m.invoke(JniManager.getInstance());
			}else {
				Class[] pramType = new Class[args.length];
				for (int i=0;i<args.length;i++){
					// Callback arguments are concrete or anonymous classes, so their interface is
					// used to match the declared parameter; ResponseCallback is checked first.
					if (args[i] instanceof ResponseCallback){
						pramType[i] = ResponseCallback.class;
					}else if (args[i] instanceof ResultListener){
						pramType[i] = ResultListener.class;
					}else {
						// Any other argument matches only by its exact runtime class, so an
						// Integer finds an Integer parameter but not an int; a null element throws
						// here and is caught below.
						pramType[i] = args[i].getClass();
					}
				}

				Method m = JniManager.class.getDeclaredMethod(methodName, pramType);
				Log.d("HttpRequest", "call JNIRequest method "+methodName);
				m.setAccessible(true);
				m.invoke(JniManager.getInstance(), args);
			}
		} catch (NoSuchMethodException nsme) {
			nsme.printStackTrace();
		} catch (IllegalAccessException iae) {
			iae.printStackTrace();
		} catch (InvocationTargetException ite) {
			ite.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		}
	}
}
