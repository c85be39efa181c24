/*
 * Receives the AMS outcome: a code with message, or error text.
 */
package cn.braletor.terminalsdk.amsauth;

public interface AuthCallback {
    void onResult(int error, String msg);
    void onError(String err);
}
