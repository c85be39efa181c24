/*
 * Listener that receives a result either as an object or as text.
 */
package cn.braletor.terminalsdk.base.jni;

public interface ResultListener {
    void onResult(Object value);
    void onResultText(String value);
}
