/*
 * The method body is empty, so each call records and sends nothing.
 */
package cn.evvidor.tv.utils;

public class ErrorLogger {
    public static void sendEvent(String msg, String errorMsg, String operation) {
    }
}
