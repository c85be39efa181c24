/*
 * Process-wide mutable settings held in public static fields, with defaults that applyConfig can
 * overwrite from an encrypted config string, plus fixed page sizes and timeouts.
 */
package cn.evvidor.tv.config;

import cn.evvidor.core.common.focus.CipherUtil;

/**
 * 应用配置
 */
public class AppConfig {
    //服务器地址
    public static String serverHost = "cc.evvidor.tv.kaibo";
    //构建编号（时间戳）
    public static String buildNumber = "1648884823103";
    // 渠道ID
    public static String channelId = "1089";
    //登录后的凭证
    public static String sessionToken = "";
    public static String deviceNo;
    //AppKey
    public static String appKey;
    // 最多可请求的条目数
    public static int maxItems = 100;
    //协议版本号
    public static int protocolVersionCode = 1001;
    public static int clientCode = 10001;
    // 应用程序的额外字段
    public static String extraParams = "";
    // 登录用户的 uid、token、昵称和头像地址
    public static long userId;
    public static String token;
    public static String nickname;
    public static String portraitUrl;
    // App版本名称
    public static String versionName = "1.0.0.0";
    // 页面接口的 hascard 参数（1：返回卡片数据）
    public static int VERSION_CODE = 1;
    // 原始配置
    public static String rawConfig;
    public static String referer;
    public static String userAgent;

    /**
     * Stores the raw string first, then decrypts it with CipherUtil and splits the result on '&';
     * only when field 0 matches the expected marker are fields 1 to 4 written, in order, to
     * protocolVersionCode, maxItems, clientCode and serverHost. Any exception is swallowed, so
     * writes made before it stay: for 'marker&1002&abc&...', protocolVersionCode becomes 1002
     * while maxItems, clientCode and serverHost keep their old values, and a string with fewer
     * than five fields stops partway the same way.
     */
    public static void applyConfig(String config) {
        rawConfig = config;
        try {
            String src = CipherUtil.decrypt(config, "cibnkaibo");
            String[] temp = src.split("&");
            if ("kaibo".equals(temp[0])) {
                // 写入全局参数
                protocolVersionCode = Integer.parseInt(temp[1]);
                maxItems = Integer.parseInt(temp[2]);
                clientCode = Integer.parseInt(temp[3]);
                serverHost = temp[4];
            }
        } catch (Exception ignored) {
        }
    }

    public static final int NO_LIMIT = 0;//参数值不限制

    //连接超时时间
    public static final int CONNECT_TIMEOUT = 120;

    public static final int LIST_PAGE_SIZE = 20;    //列表页的页大小
    public static final int SEARCH_PAGE_SIZE = 20;  //搜索页的页大小
    public static final int HISTORY_PAGE_SIZE = 20; //历史列表页的页大小
    public static final int MIN_PAGE_INDEX = 0;         //最小页号
    public static final int COMMENT_PAGE_SIZE = 20; //评论页的页大小
    public static final int FEED_PAGE_SIZE = 20;    //动态页的页大小
    public static final int GOODS_PAGE_SIZE = 20;   //商品页的页大小

    public static final int CACHE_TIMEOUT_SECONDS = 120;//HTTP请求的缓存超时时间
}
