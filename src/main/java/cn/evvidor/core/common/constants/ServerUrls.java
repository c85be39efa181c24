/*
 * Holds server base addresses as public static non-final strings, so any code can reassign them at
 * runtime.
 */
package cn.evvidor.core.common.constants;

/**
 * 服务器配置 管理
 */
public class ServerUrls {
    public static String intranetServer = "未使用http://10.168.60.113:8080";
    public static String ipServer = "未使用http://203.0.113.10:8088";
    public static String domainServer = "未使用http://api.server.example";
}
