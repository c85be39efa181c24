/*
 * Holds the redirect limit and the negative error codes that download tasks report to failure
 * listeners.
 */
package cn.braletor.terminalsdk.dl;

public final class DownloadConstants {

    /** 最大重定向次数 **/
    public static final int MAX_REDIRECTS = 5;
    /** 下载失败,URL不合法 **/
    public static final int ERROR_MALFORMED_URL = -1000;
    /** 下载失败,IO异常 **/
    public static final int ERROR_IO = -1001;
    /** 下载失败，主动取消 **/
    public static final int ERROR_CANCELLED = -1002;
}
