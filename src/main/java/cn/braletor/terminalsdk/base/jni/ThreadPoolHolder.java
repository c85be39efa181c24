/*
 * Holds the JniThreadPool singleton, created during class initialization when getInstance first
 * reads it.
 */
package cn.braletor.terminalsdk.base.jni;

class ThreadPoolHolder {
    static JniThreadPool instance = new JniThreadPool();

    private ThreadPoolHolder() {
    }
}
