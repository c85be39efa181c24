package cn.braletor.terminalsdk.base.utils;

import cn.braletor.terminalsdk.listener.EventListener;

import java.lang.reflect.Method;

/**
 * 在主线程调用 jar 中的 handle(String, int, EventListener)，失败只打印。
 */
public class JarInvokeTask implements Runnable {
    private final Method method;
    private final Object target;
    private final String apkPath;
    private final int code;
    private final EventListener listener;

    public JarInvokeTask(Method method, Object target, String apkPath, int code, EventListener listener) {
        this.method = method;
        this.target = target;
        this.apkPath = apkPath;
        this.code = code;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            ReflectUtil.invokeMethod(method, target, apkPath, code, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
