package cn.evvidor.kaibo.jni;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 按方法名异步调用 JNIRequest 的请求方法：excute("getArea", listener) 即 JNIRequest.getArea(listener)。
 * 按实参找同名方法（装箱的数值对应包装类参数）。结果由 native 经 JNIInterface.callback 回到监听器。
 */
public class HttpRequest {
    private static final String TAG = "HttpRequest";
    private static HttpRequest instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private HttpRequest() {
    }

    public static synchronized HttpRequest getInstance() {
        if (instance == null) {
            instance = new HttpRequest();
        }
        return instance;
    }

    public void excute(String methodName, Object... args) {
        executor.execute(new InvokeTask(methodName, args));
    }

    private static class InvokeTask implements Runnable {
        private final String methodName;
        private final Object[] args;

        InvokeTask(String methodName, Object[] args) {
            this.methodName = methodName;
            this.args = args;
        }

        @Override
        public void run() {
            try {
                Method m = find(methodName, args == null ? new Object[0] : args);
                Log.d(TAG, "call JNIRequest method " + methodName);
                m.setAccessible(true);
                m.invoke(JNIRequest.getInstance(), args);
            } catch (NoSuchMethodException nsme) {
                nsme.printStackTrace();
            } catch (IllegalAccessException iae) {
                iae.printStackTrace();
            } catch (InvocationTargetException ite) {
                ite.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 同名、参数个数相同且每个实参都可传入的方法；null 可传给任何对象参数。
         */
        private static Method find(String name, Object[] args) throws NoSuchMethodException {
            for (Method m : JNIRequest.class.getDeclaredMethods()) {
                Class<?>[] types = m.getParameterTypes();
                if (!m.getName().equals(name) || types.length != args.length) {
                    continue;
                }
                boolean match = true;
                for (int i = 0; i < types.length && match; i++) {
                    match = args[i] == null || types[i].isInstance(args[i]);
                }
                if (match) {
                    return m;
                }
            }
            throw new NoSuchMethodException(name);
        }
    }
}
