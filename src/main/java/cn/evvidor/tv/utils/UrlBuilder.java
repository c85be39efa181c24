package cn.evvidor.tv.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 接口地址模板填充：把模板中的每个占位符（如 {mediaid}）换成对应的值，空值换成空串
 */
public class UrlBuilder {

    public static String build(String url, LinkedHashMap<String, String> params) {
        if (url == null || params == null) {
            return url;
        }
        String result = url;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            result = result.replace(entry.getKey(), entry.getValue() != null ? entry.getValue() : "");
        }
        return result;
    }

    public static String buildUrl(String url, LinkedHashMap<String, String> params) {
        return build(url, params);
    }

    public static String applyParams(String url, LinkedHashMap<String, String> params) {
        return build(url, params);
    }
}
