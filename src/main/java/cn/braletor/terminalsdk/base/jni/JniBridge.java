package cn.braletor.terminalsdk.base.jni;

/**
 * 按方法名在线程池里调用 JniManager 的请求方法，见 JniInvokeTask。
 */
public class JniBridge {
    private static JniBridge instance;

    private JniBridge() {
    }

    public static synchronized JniBridge getInstance() {
        if (instance == null) {
            instance = new JniBridge();
        }
        return instance;
    }

    public void request(String methodName, Object... args) {
        JniThreadPool.getInstance().execute(new JniInvokeTask(this, methodName, args));
    }
}
